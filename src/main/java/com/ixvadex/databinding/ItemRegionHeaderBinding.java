/*
 * Wraps the item_region_header layout, holding its ConstraintLayout root and one header TextView.
 * inflate creates the tree, and bind finds titleHeader by id, returning the binding or throwing an
 * exception that names the id when it is absent.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemRegionHeaderBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleHeader;

  private ItemRegionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleHeader) {
    this.rootView = rootView;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so an attachToParent of true relies on the
    // addView call below and a non-null parent.
    View root = inflater.inflate(R.layout.item_region_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionHeaderBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      id = R.id.titleHeader;
      // findViewById also checks the root itself, so the lookup succeeds even if the root carries
      // the titleHeader id.
      TextView titleHeader = rootView.findViewById(id);
      if (titleHeader == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given view is not a ConstraintLayout.
      return new ItemRegionHeaderBinding((ConstraintLayout) rootView, titleHeader);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
