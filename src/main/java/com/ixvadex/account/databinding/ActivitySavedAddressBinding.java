/*
 * Holds typed references to the views of the activity_saved_address layout: the address list, the
 * home and other address rows with their titles, arrows and dividers, and the title and toolbar
 * views. Callers get an instance from inflate, which inflates the layout and hands its root to
 * bind, or from bind on a tree inflated elsewhere. bind looks up all fifteen children under the
 * root in a fixed order and either builds the binding or throws a NullPointerException naming the
 * first id it could not find. Every field is final, so one binding stays tied to one view tree.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivitySavedAddressBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object that was passed to
     * bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is filled from the matching R.id lookup in bind, and bind never constructs
     * a binding with a null child, so callers can use these fields without null checks.
     */
    @NonNull
    public final RecyclerView addressRv;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView fromIcon;

    @NonNull
    public final TextView homeAddress;

    @NonNull
    public final ConstraintLayout homeAddressBtn;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View homeDivider;

    @NonNull
    public final TextView homeTitle;

    @NonNull
    public final TextView otherAddress;

    @NonNull
    public final ConstraintLayout otherAddressBtn;

    @NonNull
    public final ImageView otherArrow;

    @NonNull
    public final View otherDivider;

    @NonNull
    public final TextView otherTitle;

    @NonNull
    public final View titleDivider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View toolbar;

    /**
     * Private, so bind is the only way to create an instance, and every instance has passed all of
     * bind's lookups.
     */
    private ActivitySavedAddressBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView addressRv, @NonNull ImageView arrow, @NonNull ImageView fromIcon,
            @NonNull TextView homeAddress, @NonNull ConstraintLayout homeAddressBtn,
            @NonNull View homeDivider, @NonNull TextView homeTitle, @NonNull TextView otherAddress,
            @NonNull ConstraintLayout otherAddressBtn, @NonNull ImageView otherArrow,
            @NonNull View otherDivider, @NonNull TextView otherTitle, @NonNull View titleDivider,
            @NonNull TextView titleText, @NonNull View toolbar) {
        this.rootView = rootView;
        this.addressRv = addressRv;
        this.arrow = arrow;
        this.fromIcon = fromIcon;
        this.homeAddress = homeAddress;
        this.homeAddressBtn = homeAddressBtn;
        this.homeDivider = homeDivider;
        this.homeTitle = homeTitle;
        this.otherAddress = otherAddress;
        this.otherAddressBtn = otherAddressBtn;
        this.otherArrow = otherArrow;
        this.otherDivider = otherDivider;
        this.otherTitle = otherTitle;
        this.titleDivider = titleDivider;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySavedAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has no ViewGroup to build layout params for the root, and
        // the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySavedAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params built for it, but attachToRoot is
        // always false so that inflate returns the layout's own root rather than the parent; bind
        // must receive that root.
        View root = inflater.inflate(R.layout.activity_saved_address, parent, false);
        // If attachToParent is true and parent is null, addView throws a NullPointerException
        // before any binding is made.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing view throws while the root is already inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivitySavedAddressBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // A successful pass returns from inside the block, so the lines after it run only when a
        // lookup broke out, with id still holding the failed lookup's id. Example: if addressRv,
        // arrow and fromIcon exist but homeAddress does not, the fourth lookup sets id to
        // R.id.homeAddress and breaks, and the message names homeAddress.
        missingId: {
            id = R.id.addressRv;
            // findViewById searches the root and its descendants; the result is cast to the
            // declared type, so a view with this id but another class throws ClassCastException
            // instead of breaking out.
            RecyclerView addressRv = rootView.findViewById(id);
            if (addressRv == null) {
                break missingId;
            }

            id = R.id.arrow;
            ImageView arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.fromIcon;
            ImageView fromIcon = rootView.findViewById(id);
            if (fromIcon == null) {
                break missingId;
            }

            id = R.id.homeAddress;
            TextView homeAddress = rootView.findViewById(id);
            if (homeAddress == null) {
                break missingId;
            }

            id = R.id.homeAddressBtn;
            ConstraintLayout homeAddressBtn = rootView.findViewById(id);
            if (homeAddressBtn == null) {
                break missingId;
            }

            id = R.id.homeDivider;
            View homeDivider = rootView.findViewById(id);
            if (homeDivider == null) {
                break missingId;
            }

            id = R.id.homeTitle;
            TextView homeTitle = rootView.findViewById(id);
            if (homeTitle == null) {
                break missingId;
            }

            id = R.id.otherAddress;
            TextView otherAddress = rootView.findViewById(id);
            if (otherAddress == null) {
                break missingId;
            }

            id = R.id.otherAddressBtn;
            ConstraintLayout otherAddressBtn = rootView.findViewById(id);
            if (otherAddressBtn == null) {
                break missingId;
            }

            id = R.id.otherArrow;
            ImageView otherArrow = rootView.findViewById(id);
            if (otherArrow == null) {
                break missingId;
            }

            id = R.id.otherDivider;
            View otherDivider = rootView.findViewById(id);
            if (otherDivider == null) {
                break missingId;
            }

            id = R.id.otherTitle;
            TextView otherTitle = rootView.findViewById(id);
            if (otherTitle == null) {
                break missingId;
            }

            id = R.id.titleDivider;
            View titleDivider = rootView.findViewById(id);
            if (titleDivider == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeed; a root that is not a
            // ConstraintLayout still fails here with ClassCastException.
            return new ActivitySavedAddressBinding((ConstraintLayout) rootView, addressRv, arrow,
                    fromIcon, homeAddress, homeAddressBtn, homeDivider, homeTitle, otherAddress,
                    otherAddressBtn, otherArrow, otherDivider, otherTitle, titleDivider, titleText,
                    toolbar);
        }
        // getResourceName returns the full name in the form package:id/entry, which is clearer in
        // the exception than the raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
