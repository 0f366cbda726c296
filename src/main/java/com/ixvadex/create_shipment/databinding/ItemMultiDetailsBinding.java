/*
 * Holds direct references to the views of the item_multi_details layout so callers avoid repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds each
 * required child by id and returns a binding only when all five are present; otherwise it throws,
 * naming the first missing id. The root must be a LinearLayout, and getRoot returns it for adding
 * to a parent or list row.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemMultiDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textName;

  private ItemMultiDetailsBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout mainLayout, @NonNull View separator, @NonNull TextView textCost,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.divider = divider;
    this.mainLayout = mainLayout;
    this.separator = separator;
    this.textCost = textCost;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes get params from it. Attaching is
    // always left to the next step, so attachToParent true needs a non-null parent, or addView
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.item_multi_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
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

      // The cast runs only after every lookup succeeded, so a root that is not a LinearLayout
      // fails here with a ClassCastException, not the missing-id exception.
      return new ItemMultiDetailsBinding((LinearLayout) rootView, divider, mainLayout, separator,
          textCost, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
