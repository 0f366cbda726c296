/*
 * Gives typed access to the activity_settings layout's container FrameLayout and its
 * tutorialLayout, a TutorialParentLayout. inflate inflates the layout and passes the root to bind,
 * which looks up container and then tutorialLayout. If both are found it builds the binding around
 * the ConstraintLayout root; otherwise it throws a NullPointerException naming the first id that
 * was missing. All references are final and set once.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;
import com.ixvadex.pages.tutorial.TutorialParentLayout;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TutorialParentLayout tutorialLayout;

    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container, @NonNull TutorialParentLayout tutorialLayout) {
        this.rootView = rootView;
        this.container = container;
        this.tutorialLayout = tutorialLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching happens through addView so inflate
        // returns the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // Reached only if container was found, so when both views are missing only container
            // is reported.
            id = R.id.tutorialLayout;
            TutorialParentLayout tutorialLayout = rootView.findViewById(id);
            if (tutorialLayout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ActivitySettingsBinding((ConstraintLayout) rootView, container,
                    tutorialLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
