/*
 * Gives typed access to the views of the delete-account selfie layout, so callers do not have to
 * look each one up. Callers get an instance from inflate, which builds the view tree and passes it
 * to bind, or they call bind directly on a tree they already have. bind finds every required child
 * by ID and only then runs the private constructor. Every field is final and set once, so an
 * instance reflects the single tree it was bound to and must be rebuilt if that tree is replaced.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentDeleteAccountSelfieBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout SelfieDisplayFragment;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final ConstraintLayout btnLyt;
    @NonNull
    public final TextView btnRetakeSelfie;
    @NonNull
    public final Button btnTakeSelfie;
    @NonNull
    public final LinearLayout btnTakeSelfieLyt;
    @NonNull
    public final View header;
    @NonNull
    public final ScrollView layoutScroll;
    @NonNull
    public final LinearLayout retakeLyt;
    @NonNull
    public final TextView textSelfieDesc;
    @NonNull
    public final TextView textSelfieTitle;
    @NonNull
    public final ImageView userSelfieImg;

    /**
     * Private, so every instance comes through bind, which has already checked that none of these
     * views is null.
     */
    private FragmentDeleteAccountSelfieBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout SelfieDisplayFragment, @NonNull Button btnContinue,
            @NonNull ConstraintLayout btnLyt, @NonNull TextView btnRetakeSelfie, @NonNull Button btnTakeSelfie,
            @NonNull LinearLayout btnTakeSelfieLyt, @NonNull View header, @NonNull ScrollView layoutScroll,
            @NonNull LinearLayout retakeLyt, @NonNull TextView textSelfieDesc, @NonNull TextView textSelfieTitle,
            @NonNull ImageView userSelfieImg) {
        this.rootView = rootView;
        this.SelfieDisplayFragment = SelfieDisplayFragment;
        this.btnContinue = btnContinue;
        this.btnLyt = btnLyt;
        this.btnRetakeSelfie = btnRetakeSelfie;
        this.btnTakeSelfie = btnTakeSelfie;
        this.btnTakeSelfieLyt = btnTakeSelfieLyt;
        this.header = header;
        this.layoutScroll = layoutScroll;
        this.retakeLyt = retakeLyt;
        this.textSelfieDesc = textSelfieDesc;
        this.textSelfieTitle = textSelfieTitle;
        this.userSelfieImg = userSelfieImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeleteAccountSelfieBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater cannot build layout parameters for the root, so the layout_
        // attributes on the layout's root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeleteAccountSelfieBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent is used only to build the root's layout
        // parameters and the returned view is the inflated layout itself, not the parent.
        // Attaching happens separately below.
        View root = inflater.inflate(R.layout.fragment_delete_account_selfie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeleteAccountSelfieBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. id always
        // holds the last ID tried, so after a break it names the missing view.
        missingId: {
            // The root view is the SelfieDisplayFragment view itself. This cast throws
            // ClassCastException before any lookup if the root is not a RelativeLayout.
            RelativeLayout SelfieDisplayFragment = (RelativeLayout) rootView;
            id = R.id.btnContinue;
            // findViewById searches the root and its descendants and returns null when nothing
            // matches. Lookups run in this fixed order, so when several views are absent only the
            // first one in this sequence is reported.
            Button btnContinue = rootView.findViewById(id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.btnLyt;
            ConstraintLayout btnLyt = rootView.findViewById(id);
            if (btnLyt == null) {
                break missingId;
            }

            id = R.id.btnRetakeSelfie;
            TextView btnRetakeSelfie = rootView.findViewById(id);
            if (btnRetakeSelfie == null) {
                break missingId;
            }

            id = R.id.btnTakeSelfie;
            Button btnTakeSelfie = rootView.findViewById(id);
            if (btnTakeSelfie == null) {
                break missingId;
            }

            id = R.id.btnTakeSelfieLyt;
            LinearLayout btnTakeSelfieLyt = rootView.findViewById(id);
            if (btnTakeSelfieLyt == null) {
                break missingId;
            }

            id = R.id.header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.layoutScroll;
            ScrollView layoutScroll = rootView.findViewById(id);
            if (layoutScroll == null) {
                break missingId;
            }

            id = R.id.retakeLyt;
            LinearLayout retakeLyt = rootView.findViewById(id);
            if (retakeLyt == null) {
                break missingId;
            }

            id = R.id.textSelfieDesc;
            TextView textSelfieDesc = rootView.findViewById(id);
            if (textSelfieDesc == null) {
                break missingId;
            }

            id = R.id.textSelfieTitle;
            TextView textSelfieTitle = rootView.findViewById(id);
            if (textSelfieTitle == null) {
                break missingId;
            }

            id = R.id.userSelfieImg;
            ImageView userSelfieImg = rootView.findViewById(id);
            if (userSelfieImg == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed, which is what backs the non-null
            // annotations on the fields.
            return new FragmentDeleteAccountSelfieBinding((RelativeLayout) rootView, SelfieDisplayFragment,
                    btnContinue, btnLyt, btnRetakeSelfie, btnTakeSelfie, btnTakeSelfieLyt, header, layoutScroll,
                    retakeLyt, textSelfieDesc, textSelfieTitle, userSelfieImg);
        }
        // Turns the numeric ID into its resource name, in the form package:id/btnContinue when
        // that button is absent, so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a binding with empty fields, so the layout and
        // these lookups must change together.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
