/*
 * Wraps the activity_seller_setting layout, whose root is a FrameLayout and whose children are not
 * referenced, so the binding holds only that root. inflate inflates the layout, optionally adds it
 * to a parent, then calls bind, which checks and casts the root.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivitySellerSettingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivitySellerSettingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySellerSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySellerSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not the parent, reaches bind; attaching
        // is done by addView.
        View root = inflater.inflate(R.layout.activity_seller_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySellerSettingBinding bind(@NonNull View rootView) {
        // Casting null to FrameLayout would succeed, so without this check a null root would reach
        // the constructor; the message is only the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        return new ActivitySellerSettingBinding((FrameLayout) rootView);
    }
}
