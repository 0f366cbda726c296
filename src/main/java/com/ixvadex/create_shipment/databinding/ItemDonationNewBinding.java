/*
 * Binds R.layout.item_donation_new, rooted in a ConstraintLayout, to six public views: two
 * ImageViews, a divider View and three TextViews. The inflate overloads create the tree and
 * delegate to bind. bind resolves every child by id in a fixed order and calls the private
 * constructor only when all of them exist, so fields are never null.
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

public final class ItemDonationNewBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMin;

  @NonNull
  public final ImageView btnPlus;

  /**
   * Declared as plain View, so the divider may be any view class as long as it carries
   * R.id.dividerDonation.
   */
  @NonNull
  public final View dividerDonation;

  @NonNull
  public final TextView textDonationCount;

  @NonNull
  public final TextView textDonationName;

  @NonNull
  public final TextView textDonationPrice;

  /**
   * Only bind constructs instances; the constructor stores the given references without checking
   * them.
   */
  private ItemDonationNewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnMin,
      @NonNull ImageView btnPlus, @NonNull View dividerDonation,
      @NonNull TextView textDonationCount, @NonNull TextView textDonationName,
      @NonNull TextView textDonationPrice) {
    this.rootView = rootView;
    this.btnMin = btnMin;
    this.btnPlus = btnPlus;
    this.dividerDonation = dividerDonation;
    this.textDonationCount = textDonationCount;
    this.textDonationName = textDonationName;
    this.textDonationPrice = textDonationPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no container-derived layout parameters and is not
   * attached.
   */
  @NonNull
  public static ItemDonationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is then called on it.
   */
  @NonNull
  public static ItemDonationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_donation_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. The typed assignments throw
   * ClassCastException when the view under an id is not of the declared class.
   */
  @NonNull
  public static ItemDonationNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checking follows this order, so with btnMin and textDonationPrice both absent, only btnMin
      // is reported.
      id = R.id.btnMin;
      ImageView btnMin = rootView.findViewById(id);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageView btnPlus = rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.dividerDonation;
      View dividerDonation = rootView.findViewById(id);
      if (dividerDonation == null) {
        break missingId;
      }

      id = R.id.textDonationCount;
      TextView textDonationCount = rootView.findViewById(id);
      if (textDonationCount == null) {
        break missingId;
      }

      id = R.id.textDonationName;
      TextView textDonationName = rootView.findViewById(id);
      if (textDonationName == null) {
        break missingId;
      }

      id = R.id.textDonationPrice;
      TextView textDonationPrice = rootView.findViewById(id);
      if (textDonationPrice == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded; rootView must itself be a ConstraintLayout.
      return new ItemDonationNewBinding((ConstraintLayout) rootView, btnMin, btnPlus,
          dividerDonation, textDonationCount, textDonationName, textDonationPrice);
    }
    // getResourceName gives the full package:id/entry name for the id that failed, for example
    // package:id/dividerDonation when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
