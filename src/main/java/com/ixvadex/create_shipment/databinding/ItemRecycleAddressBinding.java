/*
 * Gives typed access to the item_recycle_address layout, whose root is a CardView rather than a
 * ConstraintLayout. inflate creates the tree and delegates to bind. bind searches the root in
 * declaration order for four TextViews and one nested ConstraintLayout, viewBankWaste, and keeps
 * them as final fields. A missing view stops the search and surfaces as a NullPointerException
 * naming that id.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemRecycleAddressBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressDetail;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView txtDistance;

  /**
   * A child container found by id; it is distinct from the root, which getRoot returns as a
   * CardView.
   */
  @NonNull
  public final ConstraintLayout viewBankWaste;

  private ItemRecycleAddressBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull TextView addressDetail, @NonNull TextView distance, @NonNull TextView txtDistance,
      @NonNull ConstraintLayout viewBankWaste) {
    this.rootView = rootView;
    this.address = address;
    this.addressDetail = addressDetail;
    this.distance = distance;
    this.txtDistance = txtDistance;
    this.viewBankWaste = viewBankWaste;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecycleAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecycleAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false even when a parent is supplied; any attaching is
    // the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycle_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecycleAddressBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Five lookups, each guarded: with address, addressDetail and distance present but txtDistance
    // absent, the break leaves id at R.id.txtDistance and viewBankWaste is not searched.
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(R.id.address);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressDetail;
      TextView addressDetail = rootView.findViewById(R.id.addressDetail);
      if (addressDetail == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(R.id.distance);
      if (distance == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = rootView.findViewById(R.id.txtDistance);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.viewBankWaste;
      ConstraintLayout viewBankWaste = rootView.findViewById(R.id.viewBankWaste);
      if (viewBankWaste == null) {
        break missingId;
      }

      // bind therefore only accepts a CardView root; passing any other view type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ItemRecycleAddressBinding((CardView) rootView, address, addressDetail, distance,
          txtDistance, viewBankWaste);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
