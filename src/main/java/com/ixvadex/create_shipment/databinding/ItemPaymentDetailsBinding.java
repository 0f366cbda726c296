/*
 * Keeps the item_payment_details views reachable as fields: a LinearLayout root, an info image, a
 * divider and three text views. Inflation feeds bind, which resolves each child by id in field
 * order. It builds the binding only when all five are found; otherwise it throws with the first
 * missing id's resource name.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemPaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView, so the view with this id must be an ImageView or a subclass, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textShipmentType;

  private ItemPaymentDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnInfo,
      @NonNull View divider, @NonNull TextView textCost, @NonNull TextView textName,
      @NonNull TextView textShipmentType) {
    this.rootView = rootView;
    this.btnInfo = btnInfo;
    this.divider = divider;
    this.textCost = textCost;
    this.textName = textName;
    this.textShipmentType = textShipmentType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form neither attaches the root nor supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from it without attaching.
    // The flag is handled by addView afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btnInfo;
      ImageView btnInfo = rootView.findViewById(id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textCost;
      TextView textCost = rootView.findViewById(id);
      if (textCost == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textShipmentType;
      TextView textShipmentType = rootView.findViewById(id);
      if (textShipmentType == null) {
        break missingId;
      }

      // The root is cast only here, so a root other than a LinearLayout passes all lookups and
      // then fails with a ClassCastException.
      return new ItemPaymentDetailsBinding((LinearLayout) rootView, btnInfo, divider, textCost,
          textName, textShipmentType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
