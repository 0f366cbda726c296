/*
 * Binds the camera_spinner_text layout, whose root is itself a TextView, so getRoot returns that
 * TextView and bind does no child lookups. inflate inflates the layout, optionally adds it to a
 * parent, and passes the root to bind.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class CameraSpinnerTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private CameraSpinnerTextBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the TextView itself rather than the parent.
        View root = inflater.inflate(R.layout.camera_spinner_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraSpinnerTextBinding bind(@NonNull View rootView) {
        // A null cast to TextView would pass, so this check stops a null root before it reaches
        // the constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a TextView throws ClassCastException.
        return new CameraSpinnerTextBinding((TextView) rootView);
    }
}
