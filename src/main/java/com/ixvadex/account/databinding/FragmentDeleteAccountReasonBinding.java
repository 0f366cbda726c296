/*
 * Gives typed access to the fragment_delete_account_reason layout, whose root is a RelativeLayout:
 * a continue button, a header view, a reason container, a RadioGroup, an EditText for another
 * reason, and four texts. inflate inflates the layout and hands the root to bind, which looks up
 * the nine children in declaration order. It builds the binding only when every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first missing id. All references are final
 * and set once in the private constructor.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentDeleteAccountReasonBinding implements ViewBinding {
    /**
     * The root here is a RelativeLayout, not a ConstraintLayout, so getRoot returns that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnContinue;

    /**
     * Plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View header;

    @NonNull
    public final RelativeLayout layoutReason;

    @NonNull
    public final RadioGroup reasonGroup;

    @NonNull
    public final EditText reasonOther;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textMaxCharOther;

    @NonNull
    public final TextView textMaxCharOtherTitle;

    @NonNull
    public final TextView textTitle;

    /**
     * Private, so every instance comes from bind with nine non-null children.
     */
    private FragmentDeleteAccountReasonBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnContinue, @NonNull View header, @NonNull RelativeLayout layoutReason,
            @NonNull RadioGroup reasonGroup, @NonNull EditText reasonOther,
            @NonNull TextView textDesc, @NonNull TextView textMaxCharOther,
            @NonNull TextView textMaxCharOtherTitle, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.header = header;
        this.layoutReason = layoutReason;
        this.reasonGroup = reasonGroup;
        this.reasonOther = reasonOther;
        this.textDesc = textDesc;
        this.textMaxCharOther = textMaxCharOther;
        this.textMaxCharOtherTitle = textMaxCharOtherTitle;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeleteAccountReasonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeleteAccountReasonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the RelativeLayout root; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_delete_account_reason, parent, false);
        // parent must be non-null when this is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeleteAccountReasonBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Example: if btnContinue, header and layoutReason exist but reasonGroup does not, the
        // fourth lookup breaks with id set to R.id.reasonGroup, the message names reasonGroup, and
        // the remaining five ids are never checked.
        missingId: {
            id = R.id.btnContinue;
            Button btnContinue = rootView.findViewById(id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.layoutReason;
            RelativeLayout layoutReason = rootView.findViewById(id);
            if (layoutReason == null) {
                break missingId;
            }

            id = R.id.reasonGroup;
            RadioGroup reasonGroup = rootView.findViewById(id);
            if (reasonGroup == null) {
                break missingId;
            }

            id = R.id.reasonOther;
            // A view with this id that is not an EditText throws ClassCastException on this
            // assignment rather than being reported as missing.
            EditText reasonOther = rootView.findViewById(id);
            if (reasonOther == null) {
                break missingId;
            }

            id = R.id.textDesc;
            TextView textDesc = rootView.findViewById(id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.textMaxCharOther;
            TextView textMaxCharOther = rootView.findViewById(id);
            if (textMaxCharOther == null) {
                break missingId;
            }

            id = R.id.textMaxCharOtherTitle;
            TextView textMaxCharOtherTitle = rootView.findViewById(id);
            if (textMaxCharOtherTitle == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            // Runs only after all nine lookups; a root that is not a RelativeLayout throws
            // ClassCastException here.
            return new FragmentDeleteAccountReasonBinding((RelativeLayout) rootView, btnContinue,
                    header, layoutReason, reasonGroup, reasonOther, textDesc, textMaxCharOther,
                    textMaxCharOtherTitle, textTitle);
        }
        // getResourceName turns the failed int id into its package:id/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
