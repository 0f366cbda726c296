/*
 * Binds the item_quick_address_v2 layout, exposing its ConstraintLayout root and the two TextViews
 * textAddress and textName as final fields. Callers either inflate through one of the overloads,
 * which funnel into bind, or call bind on a root they already inflated. bind returns the binding
 * or throws a NullPointerException carrying the resource name of the missing view.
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

public final class ItemQuickAddressV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textName;

  private ItemQuickAddressV2Binding(@NonNull ConstraintLayout rootView,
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
  public static ItemQuickAddressV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickAddressV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quick_address_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickAddressV2Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path; reaching
    // the return means both views were found.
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

      // The cast requires the view given to bind to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new ItemQuickAddressV2Binding((ConstraintLayout) rootView, textAddress, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
