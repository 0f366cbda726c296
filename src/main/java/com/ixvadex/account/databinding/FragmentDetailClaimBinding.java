/*
 * Gives typed, checked access to the views of the claim detail layout. inflate builds the tree
 * from the layout resource and passes it to bind. bind finds each of the eight required children
 * by ID and stops at the first one that is missing. If all are present, it passes them to the
 * private constructor, and the instance then holds fixed references to that one tree.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentDetailClaimBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageButton backBtn;
    @NonNull
    public final ImageView imgClaim;
    @NonNull
    public final ConstraintLayout mainStatus;
    @NonNull
    public final RecyclerView rvStatusList;
    @NonNull
    public final TextView tickeStatus;
    @NonNull
    public final TextView ticketNumber;
    @NonNull
    public final TextView titleDetail;
    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked every
     * one of these arguments for null.
     */
    private FragmentDetailClaimBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backBtn,
            @NonNull ImageView imgClaim, @NonNull ConstraintLayout mainStatus,
            @NonNull RecyclerView rvStatusList, @NonNull TextView tickeStatus,
            @NonNull TextView ticketNumber, @NonNull TextView titleDetail, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.imgClaim = imgClaim;
        this.mainStatus = mainStatus;
        this.rvStatusList = rvStatusList;
        this.tickeStatus = tickeStatus;
        this.ticketNumber = ticketNumber;
        this.titleDetail = titleDetail;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailClaimBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the layout_ attributes on the root element are ignored, and the
        // caller must add the returned root to a container before it can be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailClaimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, even when attaching is requested, so that root stays the
        // inflated layout and not the parent. The parent is still used to build the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.fragment_detail_claim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailClaimBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break out of this block leaves id naming the
        // view that was not found.
        missingId: {
            id = R.id.backBtn;
            // Lookup order is fixed, so when several views are missing, only the first one in this
            // sequence appears in the error.
            ImageButton backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.imgClaim;
            ImageView imgClaim = rootView.findViewById(id);
            if (imgClaim == null) {
                break missingId;
            }

            id = R.id.mainStatus;
            ConstraintLayout mainStatus = rootView.findViewById(id);
            if (mainStatus == null) {
                break missingId;
            }

            id = R.id.rvStatusList;
            RecyclerView rvStatusList = rootView.findViewById(id);
            if (rvStatusList == null) {
                break missingId;
            }

            id = R.id.tickeStatus;
            TextView tickeStatus = rootView.findViewById(id);
            if (tickeStatus == null) {
                break missingId;
            }

            id = R.id.ticketNumber;
            TextView ticketNumber = rootView.findViewById(id);
            if (ticketNumber == null) {
                break missingId;
            }

            id = R.id.titleDetail;
            TextView titleDetail = rootView.findViewById(id);
            if (titleDetail == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Unlike the selfie binding, the cast of the root happens only here, after every
            // lookup. A tree whose root is not a ConstraintLayout passes all the checks and then
            // fails with ClassCastException.
            return new FragmentDetailClaimBinding((ConstraintLayout) rootView, backBtn, imgClaim, mainStatus,
                    rvStatusList, tickeStatus, ticketNumber, titleDetail, toolbarTitle);
        }
        // Resolves the ID to its package:id/name form, so the exception names the view, for
        // example package:id/rvStatusList if the list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so no caller ever holds a binding with an empty field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
