/*
 * Wraps the views of the item_quick_address layout so callers read them from final fields instead
 * of looking them up. Both inflate overloads inflate the layout and hand the result to bind. bind
 * finds the two TextViews by id and returns a binding holding them with the ConstraintLayout root,
 * or throws naming the first id that is absent.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemQuickAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textName;

  private ItemQuickAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textAddress, @NonNull TextView textName) {
    this.rootView = rootView;
    this.textAddress = textAddress;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for, so the layout_
    // attributes on the root element are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and is done by hand below, so a true attachToParent needs a non-null
    // parent or addView fails.
    View root = inflater.inflate(R.layout.item_quick_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickAddressBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      id = R.id.textAddress;
      TextView textAddress = rootView.findViewById(R.id.textAddress);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = rootView.findViewById(R.id.textName);
      if (textName == null) {
        break missingId;
      }

      return new ItemQuickAddressBinding((ConstraintLayout) rootView, textAddress, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
