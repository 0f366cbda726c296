/*
 * Holds typed references to the fragment_delete_acconut_confirm_logging_out layout: a button
 * container, an OK button, an exit image, a scroll view, two texts and a LinearLayout caution
 * block, all under a ConstraintLayout root. inflate inflates the layout and passes the root to
 * bind, which looks up the seven children in declaration order. bind builds the binding only if
 * all are found; otherwise it throws a NullPointerException naming the first missing id. The
 * fields are final and never null once an instance exists.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentDeleteAcconutConfirmLoggingOutBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnLyt;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final ImageView exitImg;

    @NonNull
    public final ScrollView layoutScroll;

    @NonNull
    public final TextView loggingOutContents;

    @NonNull
    public final LinearLayout redCautionLyt;

    @NonNull
    public final TextView titleLoggingOut;

    /**
     * Private, so bind is the only source of instances and each one holds seven non-null children.
     */
    private FragmentDeleteAcconutConfirmLoggingOutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnLyt, @NonNull Button btnOk, @NonNull ImageView exitImg,
            @NonNull ScrollView layoutScroll, @NonNull TextView loggingOutContents,
            @NonNull LinearLayout redCautionLyt, @NonNull TextView titleLoggingOut) {
        this.rootView = rootView;
        this.btnLyt = btnLyt;
        this.btnOk = btnOk;
        this.exitImg = exitImg;
        this.layoutScroll = layoutScroll;
        this.loggingOutContents = loggingOutContents;
        this.redCautionLyt = redCautionLyt;
        this.titleLoggingOut = titleLoggingOut;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeleteAcconutConfirmLoggingOutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeleteAcconutConfirmLoggingOutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root rather than the parent,
        // which would fail the ConstraintLayout cast in bind.
        View root = inflater.inflate(R.layout.fragment_delete_acconut_confirm_logging_out, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeleteAcconutConfirmLoggingOutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Example: if btnLyt, btnOk and exitImg exist but layoutScroll does not, the fourth lookup
        // sets id to R.id.layoutScroll and breaks; the three views already found are discarded and
        // the message names layoutScroll.
        missingId: {
            id = R.id.btnLyt;
            ConstraintLayout btnLyt = rootView.findViewById(id);
            if (btnLyt == null) {
                break missingId;
            }

            id = R.id.btnOk;
            Button btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.exitImg;
            ImageView exitImg = rootView.findViewById(id);
            if (exitImg == null) {
                break missingId;
            }

            id = R.id.layoutScroll;
            // findViewById searches the whole subtree; a view with this id that is not a
            // ScrollView throws ClassCastException here.
            ScrollView layoutScroll = rootView.findViewById(id);
            if (layoutScroll == null) {
                break missingId;
            }

            id = R.id.loggingOutContents;
            TextView loggingOutContents = rootView.findViewById(id);
            if (loggingOutContents == null) {
                break missingId;
            }

            id = R.id.redCautionLyt;
            LinearLayout redCautionLyt = rootView.findViewById(id);
            if (redCautionLyt == null) {
                break missingId;
            }

            id = R.id.titleLoggingOut;
            TextView titleLoggingOut = rootView.findViewById(id);
            if (titleLoggingOut == null) {
                break missingId;
            }

            // Reached only after all seven lookups; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new FragmentDeleteAcconutConfirmLoggingOutBinding((ConstraintLayout) rootView,
                    btnLyt, btnOk, exitImg, layoutScroll, loggingOutContents, redCautionLyt,
                    titleLoggingOut);
        }
        // getResourceName gives a package:id/entry name, so the message shows which layout id is
        // missing rather than a raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
