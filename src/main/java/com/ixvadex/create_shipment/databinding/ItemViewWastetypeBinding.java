/*
 * Binds the item_view_wastetype layout, whose root is a LinearLayout, and exposes a plain View
 * named divider and a TextView named textWasteType as final fields. inflate delegates to bind,
 * which finds both views by id in that order and throws naming the first missing one.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemViewWastetypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textWasteType;

  private ItemViewWastetypeBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView textWasteType) {
    this.rootView = rootView;
    this.divider = divider;
    this.textWasteType = textWasteType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewWastetypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewWastetypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given; attachToParent true then adds the
    // root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_wastetype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewWastetypeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // If divider is absent the search stops there and textWasteType is never looked up, so the
    // message names id/divider even when both are missing.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textWasteType;
      TextView textWasteType = rootView.findViewById(R.id.textWasteType);
      if (textWasteType == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of any other type throws ClassCastException
      // after both lookups succeed.
      return new ItemViewWastetypeBinding((LinearLayout) rootView, divider, textWasteType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
