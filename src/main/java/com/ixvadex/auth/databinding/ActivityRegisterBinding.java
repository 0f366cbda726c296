/*
 * Holds direct references to the thirty child views of the activity_register layout plus its
 * ConstraintLayout root, so an activity can reach them without repeated lookups. inflate creates
 * the view tree from the layout and hands its root to bind. bind finds each child by id in a fixed
 * order and passes them to the private constructor only when all thirty are present. A missing
 * view stops bind at the first gap with a NullPointerException carrying that view's resource name,
 * so an instance never exists with a null field.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;

public final class ActivityRegisterBinding implements ViewBinding {
    /**
     * Kept private and returned only through getRoot. It is the same view bind received, which
     * must be a ConstraintLayout for the cast in bind to succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout btmSheetSignUpCaller;

    /**
     * Filled from R.id.checkboxConcent. The layout must keep a CheckBox or subclass under that
     * exact id, because bind assigns the result to a CheckBox variable and a view of another class
     * fails there with ClassCastException.
     */
    @NonNull
    public final CheckBox checkboxConcent;

    /**
     * checkboxLayout, contentLyt, flagBtn, inputLayout and signUpCnLyt are all typed
     * ConstraintLayout. Changing any of them to another layout class in the XML makes bind throw
     * ClassCastException rather than return.
     */
    @NonNull
    public final ConstraintLayout checkboxLayout;

    @NonNull
    public final ConstraintLayout contentLyt;

    @NonNull
    public final TextView errorText;

    /**
     * The four TextInputEditText fields follow the same rule: each id must resolve to that
     * Material class or a subclass of it.
     */
    @NonNull
    public final TextInputEditText etFullNameSignUp;

    @NonNull
    public final TextInputEditText etPhone;

    @NonNull
    public final TextInputEditText etReferralCodeSignUp;

    @NonNull
    public final TextInputEditText etUserNameSignUp;

    @NonNull
    public final ImageView facebookBtnImg;

    @NonNull
    public final ConstraintLayout flagBtn;

    @NonNull
    public final ImageView flagIcon;

    @NonNull
    public final ImageView googleBtnImg;

    @NonNull
    public final ImageView imageButton;

    @NonNull
    public final ConstraintLayout inputLayout;

    @NonNull
    public final TextView loginText;

    @NonNull
    public final TextView phoneCodeText;

    @NonNull
    public final Button registerBtn;

    @NonNull
    public final ConstraintLayout signUpCnLyt;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView textTnc;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleFullNameSignUp;

    @NonNull
    public final TextView titleReferralSignUp;

    @NonNull
    public final TextView titleUserNameSignUp;

    /**
     * Typed as plain View, so any view class under R.id.toolbar passes bind. Code that needs
     * methods of a narrower class must cast it and takes on the risk of that cast itself.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final TextView tvErrorFullNameSignUp;

    @NonNull
    public final TextView tvErrorReferralCodeSignUp;

    @NonNull
    public final TextView tvErrorUserNameSignUp;

    @NonNull
    public final TextView tvOrSignUp;

    /**
     * Private, so bind is the only producer and all thirty arguments arrive already checked for
     * null. Their order here must match the argument order of the new call at the end of bind.
     * Many neighbours share a type, so a swap would still compile but put views into the wrong
     * fields.
     */
    private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull LinearLayout btmSheetSignUpCaller,
                                    @NonNull CheckBox checkboxConcent,
                                    @NonNull ConstraintLayout checkboxLayout,
                                    @NonNull ConstraintLayout contentLyt,
                                    @NonNull TextView errorText,
                                    @NonNull TextInputEditText etFullNameSignUp,
                                    @NonNull TextInputEditText etPhone,
                                    @NonNull TextInputEditText etReferralCodeSignUp,
                                    @NonNull TextInputEditText etUserNameSignUp,
                                    @NonNull ImageView facebookBtnImg,
                                    @NonNull ConstraintLayout flagBtn,
                                    @NonNull ImageView flagIcon,
                                    @NonNull ImageView googleBtnImg,
                                    @NonNull ImageView imageButton,
                                    @NonNull ConstraintLayout inputLayout,
                                    @NonNull TextView loginText,
                                    @NonNull TextView phoneCodeText,
                                    @NonNull Button registerBtn,
                                    @NonNull ConstraintLayout signUpCnLyt,
                                    @NonNull TextView subtitle,
                                    @NonNull TextView textTnc,
                                    @NonNull TextView title,
                                    @NonNull TextView titleFullNameSignUp,
                                    @NonNull TextView titleReferralSignUp,
                                    @NonNull TextView titleUserNameSignUp,
                                    @NonNull View toolbar,
                                    @NonNull TextView tvErrorFullNameSignUp,
                                    @NonNull TextView tvErrorReferralCodeSignUp,
                                    @NonNull TextView tvErrorUserNameSignUp,
                                    @NonNull TextView tvOrSignUp) {
        this.rootView = rootView;
        this.btmSheetSignUpCaller = btmSheetSignUpCaller;
        this.checkboxConcent = checkboxConcent;
        this.checkboxLayout = checkboxLayout;
        this.contentLyt = contentLyt;
        this.errorText = errorText;
        this.etFullNameSignUp = etFullNameSignUp;
        this.etPhone = etPhone;
        this.etReferralCodeSignUp = etReferralCodeSignUp;
        this.etUserNameSignUp = etUserNameSignUp;
        this.facebookBtnImg = facebookBtnImg;
        this.flagBtn = flagBtn;
        this.flagIcon = flagIcon;
        this.googleBtnImg = googleBtnImg;
        this.imageButton = imageButton;
        this.inputLayout = inputLayout;
        this.loginText = loginText;
        this.phoneCodeText = phoneCodeText;
        this.registerBtn = registerBtn;
        this.signUpCnLyt = signUpCnLyt;
        this.subtitle = subtitle;
        this.textTnc = textTnc;
        this.title = title;
        this.titleFullNameSignUp = titleFullNameSignUp;
        this.titleReferralSignUp = titleReferralSignUp;
        this.titleUserNameSignUp = titleUserNameSignUp;
        this.toolbar = toolbar;
        this.tvErrorFullNameSignUp = tvErrorFullNameSignUp;
        this.tvErrorReferralCodeSignUp = tvErrorReferralCodeSignUp;
        this.tvErrorUserNameSignUp = tvErrorUserNameSignUp;
        this.tvOrSignUp = tvOrSignUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so layout parameters on the XML root have no container type to be
        // resolved against. Use the three-argument form when the view goes into a known container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true, because with true
        // LayoutInflater returns the parent instead of the new view, and bind would then search
        // the wrong root. The parent is still passed so the root's layout parameters are built for
        // it. The addView afterwards requires parent to be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets every failed lookup jump to one shared error path with a single
        // break, instead of a separate throw after each findViewById. The throw below runs only
        // after such a break, since a full pass returns from inside the block.
        missingId:
        {
            // Each step stores the id in the shared variable before the lookup, so after a break
            // id names the missing view. Lookups run in alphabetical order of the ids, matching
            // the field order. If the layout had neither etPhone nor registerBtn, the break at
            // etPhone happens first and only etPhone is reported.
            id = R.id.btmSheetSignUpCaller;
            // findViewById checks rootView itself and then its descendants, returning the first
            // view with a matching id. If two views in this layout shared an id, whichever the
            // search reached first would be bound.
            LinearLayout btmSheetSignUpCaller = rootView.findViewById(id);
            if (btmSheetSignUpCaller == null) {
                break missingId;
            }

            id = R.id.checkboxConcent;
            CheckBox checkboxConcent = rootView.findViewById(id);
            if (checkboxConcent == null) {
                break missingId;
            }

            id = R.id.checkboxLayout;
            ConstraintLayout checkboxLayout = rootView.findViewById(id);
            if (checkboxLayout == null) {
                break missingId;
            }

            id = R.id.contentLyt;
            ConstraintLayout contentLyt = rootView.findViewById(id);
            if (contentLyt == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.etFullNameSignUp;
            TextInputEditText etFullNameSignUp = rootView.findViewById(id);
            if (etFullNameSignUp == null) {
                break missingId;
            }

            id = R.id.etPhone;
            TextInputEditText etPhone = rootView.findViewById(id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.etReferralCodeSignUp;
            TextInputEditText etReferralCodeSignUp = rootView.findViewById(id);
            if (etReferralCodeSignUp == null) {
                break missingId;
            }

            id = R.id.etUserNameSignUp;
            TextInputEditText etUserNameSignUp = rootView.findViewById(id);
            if (etUserNameSignUp == null) {
                break missingId;
            }

            id = R.id.facebookBtnImg;
            ImageView facebookBtnImg = rootView.findViewById(id);
            if (facebookBtnImg == null) {
                break missingId;
            }

            id = R.id.flagBtn;
            ConstraintLayout flagBtn = rootView.findViewById(id);
            if (flagBtn == null) {
                break missingId;
            }

            id = R.id.flagIcon;
            ImageView flagIcon = rootView.findViewById(id);
            if (flagIcon == null) {
                break missingId;
            }

            id = R.id.googleBtnImg;
            ImageView googleBtnImg = rootView.findViewById(id);
            if (googleBtnImg == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageView imageButton = rootView.findViewById(id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            ConstraintLayout inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.loginText;
            TextView loginText = rootView.findViewById(id);
            if (loginText == null) {
                break missingId;
            }

            id = R.id.phoneCodeText;
            TextView phoneCodeText = rootView.findViewById(id);
            if (phoneCodeText == null) {
                break missingId;
            }

            id = R.id.registerBtn;
            Button registerBtn = rootView.findViewById(id);
            if (registerBtn == null) {
                break missingId;
            }

            id = R.id.signUpCnLyt;
            ConstraintLayout signUpCnLyt = rootView.findViewById(id);
            if (signUpCnLyt == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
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

            id = R.id.titleFullNameSignUp;
            TextView titleFullNameSignUp = rootView.findViewById(id);
            if (titleFullNameSignUp == null) {
                break missingId;
            }

            id = R.id.titleReferralSignUp;
            TextView titleReferralSignUp = rootView.findViewById(id);
            if (titleReferralSignUp == null) {
                break missingId;
            }

            id = R.id.titleUserNameSignUp;
            TextView titleUserNameSignUp = rootView.findViewById(id);
            if (titleUserNameSignUp == null) {
                break missingId;
            }

            // No narrower class is required for this lookup, so unlike most others it can fail
            // only by the id being absent, never by a ClassCastException.
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvErrorFullNameSignUp;
            TextView tvErrorFullNameSignUp = rootView.findViewById(id);
            if (tvErrorFullNameSignUp == null) {
                break missingId;
            }

            id = R.id.tvErrorReferralCodeSignUp;
            TextView tvErrorReferralCodeSignUp = rootView.findViewById(id);
            if (tvErrorReferralCodeSignUp == null) {
                break missingId;
            }

            id = R.id.tvErrorUserNameSignUp;
            TextView tvErrorUserNameSignUp = rootView.findViewById(id);
            if (tvErrorUserNameSignUp == null) {
                break missingId;
            }

            id = R.id.tvOrSignUp;
            TextView tvOrSignUp = rootView.findViewById(id);
            if (tvOrSignUp == null) {
                break missingId;
            }

            // Reached only after all thirty checks pass. The cast of rootView throws
            // ClassCastException if the root of the bound view is not a ConstraintLayout; the
            // NullPointerException path below does not cover that case.
            return new ActivityRegisterBinding((ConstraintLayout) rootView, btmSheetSignUpCaller,
                    checkboxConcent, checkboxLayout, contentLyt, errorText, etFullNameSignUp, etPhone,
                    etReferralCodeSignUp, etUserNameSignUp, facebookBtnImg, flagBtn, flagIcon, googleBtnImg,
                    imageButton, inputLayout, loginText, phoneCodeText, registerBtn, signUpCnLyt, subtitle,
                    textTnc, title, titleFullNameSignUp, titleReferralSignUp, titleUserNameSignUp, toolbar,
                    tvErrorFullNameSignUp, tvErrorReferralCodeSignUp, tvErrorUserNameSignUp, tvOrSignUp);
        }
        // getResourceName turns the numeric id into its full package, type and entry name, such as
        // one ending in id/etPhone, so the message names the view instead of a bare integer.
        // Callers that catch this exception get no binding at all.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
