/*
 * Gives typed access to the ImageView and TextView of the item_no_promo layout, whose root is a
 * RelativeLayout. inflate builds the tree and hands it to bind. bind either returns a binding with
 * both fields set or throws, naming the first id it could not find.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemNoPromoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageNoArticle;

    @NonNull
    public final TextView labelTitle;

    private ItemNoPromoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageNoArticle,
                               @NonNull TextView labelTitle) {
        this.rootView = rootView;
        this.imageNoArticle = imageNoArticle;
        this.labelTitle = labelTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNoPromoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNoPromoBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.item_no_promo, parent, false);
        // attachToRoot true needs a non-null parent, because addView is called on it directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNoPromoBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.imageNoArticle;
            ImageView imageNoArticle = rootView.findViewById(id);
            if (imageNoArticle == null) {
                break missingId;
            }

            id = R.id.labelTitle;
            TextView labelTitle = rootView.findViewById(id);
            if (labelTitle == null) {
                break missingId;
            }

            // Reached only after both lookups succeed. rootView must itself be a RelativeLayout,
            // or the cast throws ClassCastException.
            return new ItemNoPromoBinding((RelativeLayout) rootView, imageNoArticle, labelTitle);
        }
        // getResourceName turns the numeric id into its full package:type/name form, so the
        // exception message names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
