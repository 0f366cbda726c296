/*
 * Collects fifteen child views of the activity_register_email layout and its ConstraintLayout root
 * into one object. inflate builds the tree and passes its root to bind, which finds each child by
 * id in alphabetical order. bind calls the private constructor only when no view is null;
 * otherwise it throws a NullPointerException naming the first missing id. Four of the fields use
 * CustomTextInputLayout from com.ixvadex.component, so the layout must declare that class or a
 * subclass under those ids.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;
import com.ixvadex.component.CustomTextInputLayout;

public final class ActivityRegisterEmailBinding implements ViewBinding {
    /**
     * Returned only through getRoot, and typed ConstraintLayout because bind casts the root to
     * that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final ConstraintLayout checkboxLayout;

    @NonNull
    public final Button continueBtn;

    @NonNull
    public final TextInputEditText email;

    /**
     * emailLayout, fullNameLayout, referralLayout and usernameLayout are all read as
     * CustomTextInputLayout. A view under these ids that is not that class or a subclass makes
     * bind fail with ClassCastException.
     */
    @NonNull
    public final CustomTextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText fullName;

    @NonNull
    public final CustomTextInputLayout fullNameLayout;

    @NonNull
    public final TextInputEditText referral;

    @NonNull
    public final CustomTextInputLayout referralLayout;

    @NonNull
    public final TextView textTnc;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleReferral;

    /**
     * Only View is required here, so this lookup can fail only on a missing id, not on the view's
     * class.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final TextInputEditText username;

    @NonNull
    public final CustomTextInputLayout usernameLayout;

    /**
     * Private, so only bind creates instances. The argument order must stay in step with the new
     * call in bind: email, fullName, referral and username are all TextInputEditText, so swapping
     * two of them would compile yet bind the wrong views.
     */
    private ActivityRegisterEmailBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull CheckBox checkbox,
                                         @NonNull ConstraintLayout checkboxLayout,
                                         @NonNull Button continueBtn,
                                         @NonNull TextInputEditText email,
                                         @NonNull CustomTextInputLayout emailLayout,
                                         @NonNull TextInputEditText fullName,
                                         @NonNull CustomTextInputLayout fullNameLayout,
                                         @NonNull TextInputEditText referral,
                                         @NonNull CustomTextInputLayout referralLayout,
                                         @NonNull TextView textTnc,
                                         @NonNull TextView title,
                                         @NonNull TextView titleReferral,
                                         @NonNull View toolbar,
                                         @NonNull TextInputEditText username,
                                         @NonNull CustomTextInputLayout usernameLayout) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.checkboxLayout = checkboxLayout;
        this.continueBtn = continueBtn;
        this.email = email;
        this.emailLayout = emailLayout;
        this.fullName = fullName;
        this.fullNameLayout = fullNameLayout;
        this.referral = referral;
        this.referralLayout = referralLayout;
        this.textTnc = textTnc;
        this.title = title;
        this.titleReferral = titleReferral;
        this.toolbar = toolbar;
        this.username = username;
        this.usernameLayout = usernameLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves parent null, so the XML root's layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterEmailBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root that bind expects rather
        // than the parent. Attaching is done by addView afterwards, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_register_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterEmailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // One break target serves all fifteen checks; the throw after the block runs only when a
        // break happened.
        missingId:
        {
            // id is overwritten before each lookup, so at a break it holds the failing id. With
            // both email and username missing, email is checked earlier and is the one reported.
            id = R.id.checkbox;
            CheckBox checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.checkboxLayout;
            ConstraintLayout checkboxLayout = rootView.findViewById(id);
            if (checkboxLayout == null) {
                break missingId;
            }

            id = R.id.continueBtn;
            Button continueBtn = rootView.findViewById(id);
            if (continueBtn == null) {
                break missingId;
            }

            id = R.id.email;
            TextInputEditText email = rootView.findViewById(id);
            if (email == null) {
                break missingId;
            }

            id = R.id.emailLayout;
            CustomTextInputLayout emailLayout = rootView.findViewById(id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.fullName;
            TextInputEditText fullName = rootView.findViewById(id);
            if (fullName == null) {
                break missingId;
            }

            id = R.id.fullNameLayout;
            CustomTextInputLayout fullNameLayout = rootView.findViewById(id);
            if (fullNameLayout == null) {
                break missingId;
            }

            id = R.id.referral;
            TextInputEditText referral = rootView.findViewById(id);
            if (referral == null) {
                break missingId;
            }

            id = R.id.referralLayout;
            CustomTextInputLayout referralLayout = rootView.findViewById(id);
            if (referralLayout == null) {
                break missingId;
            }

            id = R.id.textTnc;
            TextView textTnc = rootView.findViewById(id);
            if (textTnc == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.titleReferral;
            TextView titleReferral = rootView.findViewById(id);
            if (titleReferral == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.username;
            TextInputEditText username = rootView.findViewById(id);
            if (username == null) {
                break missingId;
            }

            id = R.id.usernameLayout;
            CustomTextInputLayout usernameLayout = rootView.findViewById(id);
            if (usernameLayout == null) {
                break missingId;
            }

            // Reached only after all fifteen checks pass. The cast fails with ClassCastException,
            // not the NullPointerException below, if the root is not a ConstraintLayout.
            return new ActivityRegisterEmailBinding((ConstraintLayout) rootView, checkbox, checkboxLayout,
                    continueBtn, email, emailLayout, fullName, fullNameLayout, referral, referralLayout,
                    textTnc, title, titleReferral, toolbar, username, usernameLayout);
        }
        // getResourceName yields the full package, type and entry name of id, so the message ends
        // in something like id/email instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
