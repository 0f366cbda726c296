/*
 * Wraps R.layout.item_donation_loading, whose root is a ShimmerFrameLayout from the Facebook
 * Shimmer library, and exposes one child, textTitle. Inflation ends in bind, which finds that
 * child by id before constructing the binding.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.create_shipment.R;

public final class ItemDonationLoadingBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Typed as plain View, so any widget class carrying R.id.textTitle is accepted without a cast
   * failure.
   */
  @NonNull
  public final View textTitle;

  private ItemDonationLoadingBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static ItemDonationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with attachToParent true fails at parent.addView.
   */
  @NonNull
  public static ItemDonationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_donation_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationLoadingBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the failure path can turn it into a resource name
    // for the exception.
    int id;
    missingId: {
      id = R.id.textTitle;
      View textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a ShimmerFrameLayout or this cast throws ClassCastException.
      return new ItemDonationLoadingBinding((ShimmerFrameLayout) rootView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
