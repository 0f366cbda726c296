/*
 * Wraps the Button, ImageView and TextView of the item_promo layout, under a ConstraintLayout
 * root, in one object with final fields. inflate builds the tree and forwards it to bind. bind
 * looks up each id in turn and returns a binding only when all three are present; otherwise it
 * throws.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemPromoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each view field is set once in the constructor and never changes, and the binding stores no
     * listeners or data for these views.
     */
    @NonNull
    public final Button buttonUse;

    @NonNull
    public final ImageView imgHeader;

    @NonNull
    public final TextView textTitle;

    private ItemPromoBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonUse,
                             @NonNull ImageView imgHeader, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.buttonUse = buttonUse;
        this.imgHeader = imgHeader;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPromoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPromoBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is passed only so the root gets matching layout params. Attaching happens
        // afterwards, and only when attachToRoot is true.
        View root = inflater.inflate(R.layout.item_promo, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPromoBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        // Control leaves the block either through the return, with a complete binding, or through
        // a break. After a break, id still holds the constant of the lookup that failed, and the
        // exception below reports it.
        missingId: {
            id = R.id.buttonUse;
            Button buttonUse = rootView.findViewById(id);
            if (buttonUse == null) {
                break missingId;
            }

            id = R.id.imgHeader;
            ImageView imgHeader = rootView.findViewById(id);
            if (imgHeader == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            return new ItemPromoBinding((ConstraintLayout) rootView, buttonUse, imgHeader,
                    textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
