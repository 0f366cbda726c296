/*
 * Binds the item_promo_loading layout: a CardView root with two child views, exposed as plain View
 * fields. inflate creates the tree and passes it to bind. bind returns a binding only when both
 * ids are found, and otherwise throws, naming the first missing one.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemPromoLoadingBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed as plain View, so callers get only View methods such as visibility and background. No
     * narrower cast is applied at lookup, so any widget class under these ids binds.
     */
    @NonNull
    public final View imageHeader;

    @NonNull
    public final View textTitle;

    private ItemPromoLoadingBinding(@NonNull CardView rootView, @NonNull View imageHeader,
                                    @NonNull View textTitle) {
        this.rootView = rootView;
        this.imageHeader = imageHeader;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPromoLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPromoLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent only supplies layout params, and it is attached afterwards only when
        // attachToRoot is true.
        View root = inflater.inflate(R.layout.item_promo_loading, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPromoLoadingBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.imageHeader;
            View imageHeader = rootView.findViewById(id);
            if (imageHeader == null) {
                break missingId;
            }

            id = R.id.textTitle;
            View textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            // rootView must itself be a CardView, or the cast throws ClassCastException.
            return new ItemPromoLoadingBinding((CardView) rootView, imageHeader, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
