/*
 * Binds the item_package_size layout, keeping its ConstraintLayout root and six view fields, one
 * of which, boxMain, is the root itself. inflate builds the tree, optionally attaches it, and
 * passes it to bind. bind checks the image and four text views by id and fills boxMain with the
 * root. Any absent view makes bind throw with that view's resource name instead of returning.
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

public final class ItemPackageSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView boxImage;

  /**
   * Refers to the same view as the root, not a separate child.
   */
  @NonNull
  public final ConstraintLayout boxMain;

  @NonNull
  public final TextView boxPrice;

  @NonNull
  public final TextView boxSize;

  @NonNull
  public final TextView boxTitle;

  @NonNull
  public final TextView boxTitleNew;

  private ItemPackageSizeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView boxImage,
      @NonNull ConstraintLayout boxMain, @NonNull TextView boxPrice, @NonNull TextView boxSize,
      @NonNull TextView boxTitle, @NonNull TextView boxTitleNew) {
    this.rootView = rootView;
    this.boxImage = boxImage;
    this.boxMain = boxMain;
    this.boxPrice = boxPrice;
    this.boxSize = boxSize;
    this.boxTitle = boxTitle;
    this.boxTitleNew = boxTitleNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching is done next with addView, so a true flag
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_package_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackageSizeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.box_image;
      ImageView boxImage = rootView.findViewById(id);
      if (boxImage == null) {
        break missingId;
      }

      // Cast here, after the image lookup. A missing box_image still yields the missing-id
      // exception, while a wrong root type with box_image present fails with a ClassCastException.
      ConstraintLayout boxMain = (ConstraintLayout) rootView;

      id = R.id.box_price;
      TextView boxPrice = rootView.findViewById(id);
      if (boxPrice == null) {
        break missingId;
      }

      id = R.id.box_size;
      TextView boxSize = rootView.findViewById(id);
      if (boxSize == null) {
        break missingId;
      }

      id = R.id.box_title;
      TextView boxTitle = rootView.findViewById(id);
      if (boxTitle == null) {
        break missingId;
      }

      id = R.id.box_title_new;
      TextView boxTitleNew = rootView.findViewById(id);
      if (boxTitleNew == null) {
        break missingId;
      }

      return new ItemPackageSizeBinding((ConstraintLayout) rootView, boxImage, boxMain, boxPrice,
          boxSize, boxTitle, boxTitleNew);
    }
    // Ids in the layout use underscores, so a missing box_title_new yields a message ending in
    // :id/box_title_new even though the field is boxTitleNew.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
