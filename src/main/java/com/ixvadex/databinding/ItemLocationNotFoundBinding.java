/*
 * Holds the views of the item_location_not_found layout: the root, which is also exposed as
 * imgNoAddress, an image, a description and a title. inflate creates the tree and calls bind,
 * which finds each text and image child by ID. bind throws a NullPointerException for the first
 * child that is missing; otherwise it returns a binding with no null fields.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemLocationNotFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a child view.
   */
  @NonNull
  public final ConstraintLayout imgNoAddress;

  @NonNull
  public final ImageView imgNotFound;

  @NonNull
  public final TextView notFoundDesc;

  @NonNull
  public final TextView notFoundTitle;

  private ItemLocationNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imgNoAddress, @NonNull ImageView imgNotFound,
      @NonNull TextView notFoundDesc, @NonNull TextView notFoundTitle) {
    this.rootView = rootView;
    this.imgNoAddress = imgNoAddress;
    this.imgNotFound = imgNotFound;
    this.notFoundDesc = notFoundDesc;
    this.notFoundTitle = notFoundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here. The addView below attaches the view and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationNotFoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast is the first step in the block. A root of another type throws ClassCastException
      // before any child is checked, and id is still unassigned at this point.
      ConstraintLayout imgNoAddress = (ConstraintLayout) rootView;

      id = R.id.imgNotFound;
      ImageView imgNotFound = rootView.findViewById(R.id.imgNotFound);
      if (imgNotFound == null) {
        break missingId;
      }

      // The resource entry names use underscores. A missing description therefore produces a
      // message ending in not_found_desc, not the field name notFoundDesc.
      id = R.id.not_found_desc;
      TextView notFoundDesc = rootView.findViewById(R.id.not_found_desc);
      if (notFoundDesc == null) {
        break missingId;
      }

      // Reached only after imgNotFound and the description are found, so the title is reported
      // only when it alone is missing.
      id = R.id.not_found_title;
      TextView notFoundTitle = rootView.findViewById(R.id.not_found_title);
      if (notFoundTitle == null) {
        break missingId;
      }

      return new ItemLocationNotFoundBinding((ConstraintLayout) rootView, imgNoAddress, imgNotFound,
          notFoundDesc, notFoundTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
