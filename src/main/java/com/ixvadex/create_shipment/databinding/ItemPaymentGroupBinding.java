/*
 * Binds item_payment_group: a ConstraintLayout root with an arrow image, two text views and a
 * FlexboxLayout from the flexbox library. inflate builds and optionally attaches the tree, then
 * bind looks up the four children by id. It returns a binding only if all four exist; otherwise it
 * throws with the name of the first one missing.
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

import com.google.android.flexbox.FlexboxLayout;
import com.ixvadex.create_shipment.R;

public final class ItemPaymentGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView desc;

  /**
   * Typed as FlexboxLayout, so the layout's iconLayout view must be one, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final FlexboxLayout iconLayout;

  @NonNull
  public final TextView title;

  private ItemPaymentGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView desc, @NonNull FlexboxLayout iconLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.desc = desc;
    this.iconLayout = iconLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a true attachToParent then calls addView on it, so
    // that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      FlexboxLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs last; a root that is not a ConstraintLayout throws a ClassCastException
      // here.
      return new ItemPaymentGroupBinding((ConstraintLayout) rootView, arrow, desc, iconLayout,
          title);
    }
    // Example: with arrow present and desc missing, id holds R.id.desc and the message ends in
    // :id/desc; later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
