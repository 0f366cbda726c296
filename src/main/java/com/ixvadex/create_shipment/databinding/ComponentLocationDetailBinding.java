/*
 * Gives typed access to the views of the location detail component layout: sender and recipient
 * rows, pickup and arrival time sections, a delivery instruction area and a quick address list.
 * inflate builds the layout and hands its root to bind. bind looks each required id up under that
 * root and throws a NullPointerException naming the first one missing, so an instance exists only
 * when all are present. Unlike the child views, locationSection is not looked up: it is the root
 * itself, cast to ConstraintLayout, so it and getRoot refer to the same object.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

/**
 * Implements ViewBinding so generic code can reach the component's root through getRoot.
 */
public final class ComponentLocationDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as a TextView, so a different class at this id throws ClassCastException in bind.
     */
    @NonNull
    public final TextView buttonDeliveryIntruction;

    @NonNull
    public final ImageButton buttonInfoArrival;

    @NonNull
    public final ImageButton buttonInfoPickup;

    @NonNull
    public final View divider;

    @NonNull
    public final View dividerArrivalTimeTop;

    @NonNull
    public final View dividerPickupTime;

    @NonNull
    public final View dividerSenderDestination;

    @NonNull
    public final ConstraintLayout layoutArrivalTime;

    @NonNull
    public final ConstraintLayout layoutPickupTime;

    /**
     * Not a separate child: bind assigns the root view itself here, so changes to it affect the
     * whole component.
     */
    @NonNull
    public final ConstraintLayout locationSection;

    /**
     * Only located here; no adapter or layout manager is set by this class, so the list shows
     * nothing until a caller supplies them.
     */
    @NonNull
    public final RecyclerView quickAddressList;

    @NonNull
    public final TextView recipientAddressText;

    @NonNull
    public final TextView recipientEmptyText;

    @NonNull
    public final TextView recipientNameText;

    @NonNull
    public final ImageView recipientPointIcon;

    @NonNull
    public final LinearLayout recipientWrapper;

    @NonNull
    public final TextView senderAddressText;

    @NonNull
    public final TextView senderNameText;

    @NonNull
    public final ImageView senderPointIcon;

    @NonNull
    public final LinearLayout senderWrapper;

    @NonNull
    public final TextView textArrivalTimeTitle;

    @NonNull
    public final TextView textDeliveryInstruction;

    @NonNull
    public final TextView textPickupTimeTitle;

    @NonNull
    public final TextView textSelectedArrivalTime;

    @NonNull
    public final TextView textSelectedPickupTime;

    /**
     * Private; bind is the only caller, and it passes the root twice, as rootView and as
     * locationSection.
     */
    private ComponentLocationDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView buttonDeliveryIntruction,
            @NonNull ImageButton buttonInfoArrival, @NonNull ImageButton buttonInfoPickup,
            @NonNull View divider, @NonNull View dividerArrivalTimeTop,
            @NonNull View dividerPickupTime, @NonNull View dividerSenderDestination,
            @NonNull ConstraintLayout layoutArrivalTime,
            @NonNull ConstraintLayout layoutPickupTime,
            @NonNull ConstraintLayout locationSection, @NonNull RecyclerView quickAddressList,
            @NonNull TextView recipientAddressText, @NonNull TextView recipientEmptyText,
            @NonNull TextView recipientNameText, @NonNull ImageView recipientPointIcon,
            @NonNull LinearLayout recipientWrapper, @NonNull TextView senderAddressText,
            @NonNull TextView senderNameText, @NonNull ImageView senderPointIcon,
            @NonNull LinearLayout senderWrapper, @NonNull TextView textArrivalTimeTitle,
            @NonNull TextView textDeliveryInstruction, @NonNull TextView textPickupTimeTitle,
            @NonNull TextView textSelectedArrivalTime, @NonNull TextView textSelectedPickupTime) {
        // Plain assignments; rootView and locationSection receive the same reference from bind.
        this.rootView = rootView;
        this.buttonDeliveryIntruction = buttonDeliveryIntruction;
        this.buttonInfoArrival = buttonInfoArrival;
        this.buttonInfoPickup = buttonInfoPickup;
        this.divider = divider;
        this.dividerArrivalTimeTop = dividerArrivalTimeTop;
        this.dividerPickupTime = dividerPickupTime;
        this.dividerSenderDestination = dividerSenderDestination;
        this.layoutArrivalTime = layoutArrivalTime;
        this.layoutPickupTime = layoutPickupTime;
        this.locationSection = locationSection;
        this.quickAddressList = quickAddressList;
        this.recipientAddressText = recipientAddressText;
        this.recipientEmptyText = recipientEmptyText;
        this.recipientNameText = recipientNameText;
        this.recipientPointIcon = recipientPointIcon;
        this.recipientWrapper = recipientWrapper;
        this.senderAddressText = senderAddressText;
        this.senderNameText = senderNameText;
        this.senderPointIcon = senderPointIcon;
        this.senderWrapper = senderWrapper;
        this.textArrivalTimeTitle = textArrivalTimeTitle;
        this.textDeliveryInstruction = textDeliveryInstruction;
        this.textPickupTimeTitle = textPickupTimeTitle;
        this.textSelectedArrivalTime = textSelectedArrivalTime;
        this.textSelectedPickupTime = textSelectedPickupTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root, the same object held in locationSection.
        return rootView;
    }

    @NonNull
    public static ComponentLocationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes are not applied until it is
        // added to a parent that supplies params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentLocationDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachToRoot is false so the returned view
        // is this component's root, which is then attached below if asked.
        View root = inflater.inflate(R.layout.component_location_detail, parent, false);
        // attachToParent true with a null parent fails at addView; the view is attached before
        // bind checks its children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentLocationDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A labeled block: each failed lookup breaks out with id naming it, skipping the return,
        // and the code after the block throws. Only a full set of views reaches the constructor.
        missingId: {
            // Order matters only for the report: with both buttonInfoArrival and senderNameText
            // missing, buttonInfoArrival is named because it is checked earlier.
            id = R.id.buttonDeliveryIntruction;
            TextView buttonDeliveryIntruction = rootView.findViewById(id);
            if (buttonDeliveryIntruction == null) {
                break missingId;
            }

            id = R.id.buttonInfoArrival;
            ImageButton buttonInfoArrival = rootView.findViewById(id);
            if (buttonInfoArrival == null) {
                break missingId;
            }

            id = R.id.buttonInfoPickup;
            ImageButton buttonInfoPickup = rootView.findViewById(id);
            if (buttonInfoPickup == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.dividerArrivalTimeTop;
            View dividerArrivalTimeTop = rootView.findViewById(id);
            if (dividerArrivalTimeTop == null) {
                break missingId;
            }

            id = R.id.dividerPickupTime;
            View dividerPickupTime = rootView.findViewById(id);
            if (dividerPickupTime == null) {
                break missingId;
            }

            // Resource ids in this layout mix camelCase and snake_case while the field names are
            // camelCase either way, so renaming an id in the layout means changing the R.id
            // reference here, not the field.
            id = R.id.divider_sender_destination;
            View dividerSenderDestination = rootView.findViewById(id);
            if (dividerSenderDestination == null) {
                break missingId;
            }

            id = R.id.layoutArrivalTime;
            ConstraintLayout layoutArrivalTime = rootView.findViewById(id);
            if (layoutArrivalTime == null) {
                break missingId;
            }

            id = R.id.layoutPickupTime;
            ConstraintLayout layoutPickupTime = rootView.findViewById(id);
            if (layoutPickupTime == null) {
                break missingId;
            }

            // No null check is needed because a null root would already have failed at the first
            // findViewById; the cast runs before the remaining lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException here, not at the constructor call.
            ConstraintLayout locationSection = (ConstraintLayout) rootView;

            // quick_address_list must be a RecyclerView or a subclass; anything else fails the
            // cast on assignment.
            id = R.id.quick_address_list;
            RecyclerView quickAddressList = rootView.findViewById(id);
            if (quickAddressList == null) {
                break missingId;
            }

            id = R.id.recipient_address_text;
            TextView recipientAddressText = rootView.findViewById(id);
            if (recipientAddressText == null) {
                break missingId;
            }

            id = R.id.recipient_empty_text;
            TextView recipientEmptyText = rootView.findViewById(id);
            if (recipientEmptyText == null) {
                break missingId;
            }

            id = R.id.recipient_name_text;
            TextView recipientNameText = rootView.findViewById(id);
            if (recipientNameText == null) {
                break missingId;
            }

            id = R.id.recipient_point_icon;
            ImageView recipientPointIcon = rootView.findViewById(id);
            if (recipientPointIcon == null) {
                break missingId;
            }

            id = R.id.recipient_wrapper;
            LinearLayout recipientWrapper = rootView.findViewById(id);
            if (recipientWrapper == null) {
                break missingId;
            }

            id = R.id.sender_address_text;
            TextView senderAddressText = rootView.findViewById(id);
            if (senderAddressText == null) {
                break missingId;
            }

            id = R.id.sender_name_text;
            TextView senderNameText = rootView.findViewById(id);
            if (senderNameText == null) {
                break missingId;
            }

            id = R.id.sender_point_icon;
            ImageView senderPointIcon = rootView.findViewById(id);
            if (senderPointIcon == null) {
                break missingId;
            }

            id = R.id.sender_wrapper;
            LinearLayout senderWrapper = rootView.findViewById(id);
            if (senderWrapper == null) {
                break missingId;
            }

            id = R.id.textArrivalTimeTitle;
            TextView textArrivalTimeTitle = rootView.findViewById(id);
            if (textArrivalTimeTitle == null) {
                break missingId;
            }

            id = R.id.textDeliveryInstruction;
            TextView textDeliveryInstruction = rootView.findViewById(id);
            if (textDeliveryInstruction == null) {
                break missingId;
            }

            id = R.id.textPickupTimeTitle;
            TextView textPickupTimeTitle = rootView.findViewById(id);
            if (textPickupTimeTitle == null) {
                break missingId;
            }

            id = R.id.textSelectedArrivalTime;
            TextView textSelectedArrivalTime = rootView.findViewById(id);
            if (textSelectedArrivalTime == null) {
                break missingId;
            }

            // Last required lookup; if it passes, every view the constructor needs is non-null.
            id = R.id.textSelectedPickupTime;
            TextView textSelectedPickupTime = rootView.findViewById(id);
            if (textSelectedPickupTime == null) {
                break missingId;
            }

            // rootView is cast a second time for the first argument and also passed as
            // locationSection, so both arguments end up as the same object.
            return new ComponentLocationDetailBinding((ConstraintLayout) rootView,
                    buttonDeliveryIntruction, buttonInfoArrival, buttonInfoPickup, divider,
                    dividerArrivalTimeTop, dividerPickupTime, dividerSenderDestination,
                    layoutArrivalTime, layoutPickupTime, locationSection, quickAddressList,
                    recipientAddressText, recipientEmptyText, recipientNameText, recipientPointIcon,
                    recipientWrapper, senderAddressText, senderNameText, senderPointIcon,
                    senderWrapper, textArrivalTimeTitle, textDeliveryInstruction,
                    textPickupTimeTitle, textSelectedArrivalTime, textSelectedPickupTime);
        }
        // id holds the lookup that failed; getResourceName expands it to the package:type/entry
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so it leaves bind and the inflate overloads without a throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
