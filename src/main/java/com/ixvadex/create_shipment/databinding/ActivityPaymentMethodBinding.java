/*
 * Wraps the activity_payment_method layout, whose root is a LinearLayout; no views below the root
 * are bound, so the binding only carries the root returned by getRoot.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

import java.util.Objects;

public final class ActivityPaymentMethodBinding implements ViewBinding {

    private final LinearLayout rootView;

    private ActivityPaymentMethodBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPaymentMethodBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached by hand so that root stays the layout's own view; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no views to look up, bind only rejects a null root, throwing NullPointerException with
     * the message rootView, and throws ClassCastException if the root is not a LinearLayout.
     */
    public static ActivityPaymentMethodBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityPaymentMethodBinding((LinearLayout) rootView);
    }
}
