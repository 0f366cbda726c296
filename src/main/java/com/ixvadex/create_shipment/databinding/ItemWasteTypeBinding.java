/*
 * Binds the item_waste_type layout and exposes two ImageButtons, an ImageView and two TextViews
 * with the ConstraintLayout root as final fields. inflate creates the tree and calls bind, which
 * looks up btnMinus, btnPlus, imgWaste, textWaste and textWeight in that order. bind returns the
 * binding only when all five are found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemWasteTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup in bind assigns straight to ImageButton, so a view with this id of an unrelated
   * type would throw ClassCastException rather than be reported as missing.
   */
  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageView imgWaste;

  @NonNull
  public final TextView textWaste;

  @NonNull
  public final TextView textWeight;

  private ItemWasteTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnPlus, @NonNull ImageView imgWaste, @NonNull TextView textWaste,
      @NonNull TextView textWeight) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.imgWaste = imgWaste;
    this.textWaste = textWaste;
    this.textWeight = textWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWasteTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWasteTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call; a true attachToParent is served by addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_waste_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWasteTypeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Example: with both buttons and imgWaste present but textWaste absent, the break leaves id at
    // R.id.textWaste and textWeight is never searched.
    missingId: {
      id = R.id.btnMinus;
      ImageButton btnMinus = rootView.findViewById(R.id.btnMinus);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageButton btnPlus = rootView.findViewById(R.id.btnPlus);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.imgWaste;
      ImageView imgWaste = rootView.findViewById(R.id.imgWaste);
      if (imgWaste == null) {
        break missingId;
      }

      id = R.id.textWaste;
      TextView textWaste = rootView.findViewById(R.id.textWaste);
      if (textWaste == null) {
        break missingId;
      }

      id = R.id.textWeight;
      TextView textWeight = rootView.findViewById(R.id.textWeight);
      if (textWeight == null) {
        break missingId;
      }

      return new ItemWasteTypeBinding((ConstraintLayout) rootView, btnMinus, btnPlus, imgWaste,
          textWaste, textWeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
