/*
 * Binds the thirteen required children of the claim form layout to typed, final fields. Callers
 * either inflate the layout resource, which hands the new tree to bind, or call bind on a tree
 * they already have. bind looks up each child by ID in a fixed order and aborts with a named error
 * at the first one that is absent. Only a complete set reaches the private constructor, so every
 * field of an instance refers to a real view of the same tree.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentFormClaimBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView awbTitle;
    @NonNull
    public final Button btnFilterDate;
    @NonNull
    public final Button btnFilterStatus;
    @NonNull
    public final ImageButton btnSearchHistoryClaim;
    @NonNull
    public final TextView claimHistoryTitle;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final LinearLayout filterSection;
    /**
     * Declared as CardView, so the element with this ID must be a CardView or a subclass.
     * Otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CardView inputLayout;
    @NonNull
    public final RecyclerView listClaimHistory;
    @NonNull
    public final Button submitBtn;
    @NonNull
    public final EditText textInputAwb;
    @NonNull
    public final EditText textInputHistoryClaimAwbSearch;
    /**
     * Typed as plain View, so any kind of view with this ID satisfies bind. Callers that need
     * methods of a more specific type must cast it themselves.
     */
    @NonNull
    public final View toolbar;

    /**
     * Private, so instances come only from bind, after each of the thirteen views has been found.
     */
    private FragmentFormClaimBinding(@NonNull ConstraintLayout rootView, @NonNull TextView awbTitle,
            @NonNull Button btnFilterDate, @NonNull Button btnFilterStatus,
            @NonNull ImageButton btnSearchHistoryClaim, @NonNull TextView claimHistoryTitle,
            @NonNull TextView errorText, @NonNull LinearLayout filterSection, @NonNull CardView inputLayout,
            @NonNull RecyclerView listClaimHistory, @NonNull Button submitBtn,
            @NonNull EditText textInputAwb, @NonNull EditText textInputHistoryClaimAwbSearch,
            @NonNull View toolbar) {
        this.rootView = rootView;
        this.awbTitle = awbTitle;
        this.btnFilterDate = btnFilterDate;
        this.btnFilterStatus = btnFilterStatus;
        this.btnSearchHistoryClaim = btnSearchHistoryClaim;
        this.claimHistoryTitle = claimHistoryTitle;
        this.errorText = errorText;
        this.filterSection = filterSection;
        this.inputLayout = inputLayout;
        this.listClaimHistory = listClaimHistory;
        this.submitBtn = submitBtn;
        this.textInputAwb = textInputAwb;
        this.textInputHistoryClaimAwbSearch = textInputHistoryClaimAwbSearch;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFormClaimBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching. The root's layout_ attributes are then
        // not applied, and the caller is responsible for placing the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormClaimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so the parent only supplies layout parameters and the returned
        // view is the inflated root, which bind needs. Attaching, when requested, is done below.
        View root = inflater.inflate(R.layout.fragment_form_claim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFormClaimBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID that was just
        // tried, which the error path uses.
        missingId: {
            id = R.id.awbTitle;
            // findViewById also matches the root and any descendant. It returns null when no view
            // has the ID, and that null is the only signal of a missing view.
            TextView awbTitle = rootView.findViewById(id);
            if (awbTitle == null) {
                break missingId;
            }

            id = R.id.btnFilterDate;
            Button btnFilterDate = rootView.findViewById(id);
            if (btnFilterDate == null) {
                break missingId;
            }

            id = R.id.btnFilterStatus;
            Button btnFilterStatus = rootView.findViewById(id);
            if (btnFilterStatus == null) {
                break missingId;
            }

            id = R.id.btnSearchHistoryClaim;
            ImageButton btnSearchHistoryClaim = rootView.findViewById(id);
            if (btnSearchHistoryClaim == null) {
                break missingId;
            }

            id = R.id.claimHistoryTitle;
            TextView claimHistoryTitle = rootView.findViewById(id);
            if (claimHistoryTitle == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.filterSection;
            LinearLayout filterSection = rootView.findViewById(id);
            if (filterSection == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            CardView inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.listClaimHistory;
            RecyclerView listClaimHistory = rootView.findViewById(id);
            if (listClaimHistory == null) {
                break missingId;
            }

            id = R.id.submitBtn;
            Button submitBtn = rootView.findViewById(id);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.textInputAwb;
            // Both EditText fields are separate views with their own IDs, and each must be present
            // for bind to succeed.
            EditText textInputAwb = rootView.findViewById(id);
            if (textInputAwb == null) {
                break missingId;
            }

            id = R.id.textInputHistoryClaimAwbSearch;
            EditText textInputHistoryClaimAwbSearch = rootView.findViewById(id);
            if (textInputHistoryClaimAwbSearch == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view. The cast of the root comes
            // last, so a root that is not a ConstraintLayout fails here with ClassCastException
            // rather than with the missing-view error.
            return new FragmentFormClaimBinding((ConstraintLayout) rootView, awbTitle, btnFilterDate,
                    btnFilterStatus, btnSearchHistoryClaim, claimHistoryTitle, errorText, filterSection,
                    inputLayout, listClaimHistory, submitBtn, textInputAwb, textInputHistoryClaimAwbSearch,
                    toolbar);
        }
        // Converts the failing ID to a name in the package:id/entry form. For example, a layout
        // without the submit button produces package:id/submitBtn.
        String missingId = rootView.getResources().getResourceName(id);
        // The binding is never built partly filled. Any mismatch between the layout and these
        // lookups surfaces here, at bind time, instead of later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
