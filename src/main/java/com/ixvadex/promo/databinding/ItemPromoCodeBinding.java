/*
 * Gives typed access to five views of the item_promo_code layout, including a nested
 * ConstraintLayout, under a ConstraintLayout root. inflate builds the tree and passes it to bind.
 * bind returns a binding only when every lookup succeeds; otherwise it throws, naming the first
 * missing id.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemPromoCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final ImageView imageCheck;

    /**
     * mainLayout is found by id like the other views. findViewById also checks the view it is
     * called on, so the root itself would be returned if it carried this id.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final TextView textDiscount;

    @NonNull
    public final TextView titleText;

    private ItemPromoCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorText,
                                 @NonNull ImageView imageCheck, @NonNull ConstraintLayout mainLayout,
                                 @NonNull TextView textDiscount, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.imageCheck = imageCheck;
        this.mainLayout = mainLayout;
        this.textDiscount = textDiscount;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.item_promo_code, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPromoCodeBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // Snake-case resource ids such as error_text are held in camelCase fields such as
            // errorText, so renaming the id in the layout changes the constant used here but not
            // the field.
            id = R.id.error_text;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.imageCheck;
            ImageView imageCheck = rootView.findViewById(id);
            if (imageCheck == null) {
                break missingId;
            }

            id = R.id.mainLayout;
            ConstraintLayout mainLayout = rootView.findViewById(id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.textDiscount;
            TextView textDiscount = rootView.findViewById(id);
            if (textDiscount == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout; otherwise the cast throws
            // ClassCastException after all five lookups have passed.
            return new ItemPromoCodeBinding((ConstraintLayout) rootView, errorText, imageCheck,
                    mainLayout, textDiscount, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails here with a named id, rather than leaving a null field that would
        // fail later in code that touches the view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
