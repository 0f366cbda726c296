/*
 * Binds the item_donation_loading_parent layout, a ShimmerFrameLayout root around one title
 * placeholder view. inflate inflates and defers to bind, which checks that the placeholder exists
 * before building the binding.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.R;

public final class ItemDonationLoadingParentBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View textTitle;

  private ItemDonationLoadingParentBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDonationLoadingParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationLoadingParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and addView does so only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_donation_loading_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationLoadingParentBinding bind(@NonNull View rootView) {
    // textTitle is kept as a plain View, so there is no cast and a view of any type with this id
    // is accepted.
    View textTitle = rootView.findViewById(R.id.textTitle);
    if (textTitle == null) {
      // With only one lookup there is no label block, and the id is named directly in the message.
      String missingId = rootView.getResources().getResourceName(R.id.textTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException unless the root is a ShimmerFrameLayout.
    return new ItemDonationLoadingParentBinding((ShimmerFrameLayout) rootView, textTitle);
  }
}
