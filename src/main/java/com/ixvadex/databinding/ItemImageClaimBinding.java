/*
 * Binds the item_image_claim layout, a ConstraintLayout root holding an image button, an image, a
 * name text, an error text and an inner ConstraintLayout. inflate builds the tree and calls bind,
 * which resolves the five children by id in field order. bind stops at the first one missing and
 * throws with its resource name, otherwise it returns a binding whose final fields give direct
 * typed access.
 */
package com.ixvadex.databinding;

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

import com.ixvadex.R;

public final class ItemImageClaimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnImgItem;

  @NonNull
  public final TextView errorItem;

  @NonNull
  public final TextView imageItemName;

  @NonNull
  public final ImageView imgItem;

  @NonNull
  public final ConstraintLayout itemLayout;

  private ItemImageClaimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnImgItem, @NonNull TextView errorItem,
      @NonNull TextView imageItemName, @NonNull ImageView imgItem,
      @NonNull ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.btnImgItem = btnImgItem;
    this.errorItem = errorItem;
    this.imageItemName = imageItemName;
    this.imgItem = imgItem;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageClaimBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The manual addView handles attachToParent and
    // throws if parent is null.
    View root = inflater.inflate(R.layout.item_image_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageClaimBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null the break carries out the
    // id of the view that was not found.
    missingId: {
      id = R.id.btnImgItem;
      // The view with this id must be an ImageButton, otherwise the cast throws
      // ClassCastException.
      ImageButton btnImgItem = (ImageButton) rootView.findViewById(id);
      if (btnImgItem == null) {
        break missingId;
      }

      id = R.id.errorItem;
      TextView errorItem = (TextView) rootView.findViewById(id);
      if (errorItem == null) {
        break missingId;
      }

      id = R.id.imageItemName;
      TextView imageItemName = (TextView) rootView.findViewById(id);
      if (imageItemName == null) {
        break missingId;
      }

      id = R.id.imgItem;
      ImageView imgItem = (ImageView) rootView.findViewById(id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      // itemLayout is found by id. It is the root itself only if the root carries this id, since
      // findViewById also checks the view it is called on.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, separately from the itemLayout lookup.
      return new ItemImageClaimBinding((ConstraintLayout) rootView, btnImgItem, errorItem,
          imageItemName, imgItem, itemLayout);
    }
    // Converts the numeric id into its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
