/*
 * Holds the views of an address list row: a title, an address text and an arrow image under a
 * ConstraintLayout root. The inflate overloads load item_add_new_address and delegate to bind.
 * bind finds the three children by id and either returns a full binding or throws, naming the
 * first one not found.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemAddNewAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView otherAddress;

  @NonNull
  public final ImageView otherArrow;

  @NonNull
  public final TextView otherTitle;

  private ItemAddNewAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView otherAddress, @NonNull ImageView otherArrow, @NonNull TextView otherTitle) {
    this.rootView = rootView;
    this.otherAddress = otherAddress;
    this.otherArrow = otherArrow;
    this.otherTitle = otherTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddNewAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddNewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the row itself; addView runs only when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_new_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddNewAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order address, arrow, title; that order decides which id the error
      // reports when several are missing.
      id = R.id.otherAddress;
      TextView otherAddress = (TextView) rootView.findViewById(id);
      if (otherAddress == null) {
        break missingId;
      }

      id = R.id.otherArrow;
      ImageView otherArrow = (ImageView) rootView.findViewById(id);
      if (otherArrow == null) {
        break missingId;
      }

      id = R.id.otherTitle;
      TextView otherTitle = (TextView) rootView.findViewById(id);
      if (otherTitle == null) {
        break missingId;
      }

      // All three children were found; the root cast throws ClassCastException if the layout's top
      // view is not a ConstraintLayout.
      return new ItemAddNewAddressBinding((ConstraintLayout) rootView, otherAddress, otherArrow,
          otherTitle);
    }
    // getResourceName maps the stored id to a readable name such as package:id/otherArrow for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
