/*
 * Wraps the views of the activity_new_user_promo layout in one object. inflate builds the view
 * tree, bind looks up five child views by id under its root, and the private constructor keeps
 * them as final fields. Every field is filled only after all five lookups succeed, so callers can
 * use the views without null checks. If a view is missing, bind throws a NullPointerException
 * naming its id instead.
 */
package com.ixvadex.auth.databinding;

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

import com.ixvadex.auth.R;

public final class ActivityNewUserPromoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonCreateShipment;

    @NonNull
    public final Button buttonSkip;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView textPromo;

    @NonNull
    public final TextView textTitle;

    /**
     * Private, so bind is the only way to get an instance, and every view passed in here has
     * already been checked for null.
     */
    private ActivityNewUserPromoBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull Button buttonCreateShipment,
                                        @NonNull Button buttonSkip,
                                        @NonNull ImageView image,
                                        @NonNull TextView textPromo,
                                        @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.buttonCreateShipment = buttonCreateShipment;
        this.buttonSkip = buttonSkip;
        this.image = image;
        this.textPromo = textPromo;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewUserPromoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewUserPromoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Always inflates with attachToRoot false so the returned view is the layout's own root,
        // which bind needs, and not the parent. The parent still lets the root's layout parameters
        // be built for it. When attachToParent is true the view is added by hand, which needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.activity_new_user_promo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewUserPromoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            // id is set before each lookup so that after a break it still holds the id that
            // failed, and getResourceName turns it into a full name ending in, for example,
            // id/buttonSkip. Only the first missing view in this order is reported.
            id = R.id.buttonCreateShipment;
            Button buttonCreateShipment = rootView.findViewById(id);
            if (buttonCreateShipment == null) {
                break missingId;
            }

            id = R.id.buttonSkip;
            Button buttonSkip = rootView.findViewById(id);
            if (buttonSkip == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.textPromo;
            TextView textPromo = rootView.findViewById(id);
            if (textPromo == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view. The cast throws ClassCastException,
            // not the NullPointerException below, if the root is not a ConstraintLayout.
            return new ActivityNewUserPromoBinding((ConstraintLayout) rootView, buttonCreateShipment,
                    buttonSkip, image, textPromo, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
