/*
 * Binds R.layout.item_extra_packaging, whose root must be a ConstraintLayout, to seven public
 * views: two ImageButtons, a View and four TextViews. Inflation creates the tree and passes it to
 * bind. bind resolves each child by id in a set order and constructs the binding only after every
 * one is found. A returned instance has no null fields, and each instance refers to exactly one
 * view tree.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemExtraPackagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These are ImageButton, unlike the ImageView steppers in the donation item layouts, so the
   * layout must use ImageButton or a subclass for both ids.
   */
  @NonNull
  public final ImageButton imgBtnMin;

  @NonNull
  public final ImageButton imgBtnPlus;

  /**
   * Declared as plain View, so any view class may carry R.id.includeDivider.
   */
  @NonNull
  public final View includeDivider;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textExtraPackagingName;

  @NonNull
  public final TextView textExtraPackagingPrice;

  @NonNull
  public final TextView textExtraPackagingSize;

  /**
   * Private; reached only from bind after all seven lookups succeed, and it stores the references
   * unchecked.
   */
  private ItemExtraPackagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imgBtnMin, @NonNull ImageButton imgBtnPlus,
      @NonNull View includeDivider, @NonNull TextView textCount,
      @NonNull TextView textExtraPackagingName, @NonNull TextView textExtraPackagingPrice,
      @NonNull TextView textExtraPackagingSize) {
    this.rootView = rootView;
    this.imgBtnMin = imgBtnMin;
    this.imgBtnPlus = imgBtnPlus;
    this.includeDivider = includeDivider;
    this.textCount = textCount;
    this.textExtraPackagingName = textExtraPackagingName;
    this.textExtraPackagingPrice = textExtraPackagingPrice;
    this.textExtraPackagingSize = textExtraPackagingSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without parent-derived layout
   * parameters.
   */
  @NonNull
  public static ItemExtraPackagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static ItemExtraPackagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_extra_packaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById matches rootView or any descendant. Each typed assignment throws
   * ClassCastException if the found view has a different class.
   */
  @NonNull
  public static ItemExtraPackagingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first absent view in this order is the one reported; with imgBtnMin present and both
      // textCount and textExtraPackagingSize absent, only textCount appears in the message.
      id = R.id.imgBtnMin;
      ImageButton imgBtnMin = rootView.findViewById(id);
      if (imgBtnMin == null) {
        break missingId;
      }

      id = R.id.imgBtnPlus;
      ImageButton imgBtnPlus = rootView.findViewById(id);
      if (imgBtnPlus == null) {
        break missingId;
      }

      id = R.id.includeDivider;
      View includeDivider = rootView.findViewById(id);
      if (includeDivider == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textExtraPackagingName;
      TextView textExtraPackagingName = rootView.findViewById(id);
      if (textExtraPackagingName == null) {
        break missingId;
      }

      id = R.id.textExtraPackagingPrice;
      TextView textExtraPackagingPrice = rootView.findViewById(id);
      if (textExtraPackagingPrice == null) {
        break missingId;
      }

      id = R.id.textExtraPackagingSize;
      TextView textExtraPackagingSize = rootView.findViewById(id);
      if (textExtraPackagingSize == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; a root other than a ConstraintLayout
      // fails this cast.
      return new ItemExtraPackagingBinding((ConstraintLayout) rootView, imgBtnMin, imgBtnPlus,
          includeDivider, textCount, textExtraPackagingName, textExtraPackagingPrice,
          textExtraPackagingSize);
    }
    // id still holds the last id tried, which is the one that failed, and getResourceName expands
    // it to its package:id/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
