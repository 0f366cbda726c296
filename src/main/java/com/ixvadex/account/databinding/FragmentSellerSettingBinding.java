/*
 * Binds the seller settings layout to typed references, so callers reach its balance row, its two
 * titles, the arrow icon and the toolbar without their own lookups. Either inflate overload builds
 * the view tree from the layout resource and hands its root to bind. bind finds each required
 * child by ID and passes them all to the private constructor. It can also be called alone on a
 * tree inflated elsewhere. The references are final, so a binding always points at the one tree it
 * was built from.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSellerSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icSellerBalanceRightImageView;

  @NonNull
  public final ConstraintLayout sellerBalanceContainer;

  @NonNull
  public final TextView sellerBalanceTitleTextView;

  @NonNull
  public final TextView settingsTitleTextView;

  @NonNull
  public final View toolbar;

  private FragmentSellerSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icSellerBalanceRightImageView,
      @NonNull ConstraintLayout sellerBalanceContainer,
      @NonNull TextView sellerBalanceTitleTextView, @NonNull TextView settingsTitleTextView,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.icSellerBalanceRightImageView = icSellerBalanceRightImageView;
    this.sellerBalanceContainer = sellerBalanceContainer;
    this.sellerBalanceTitleTextView = sellerBalanceTitleTextView;
    this.settingsTitleTextView = settingsTitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from parent's layout params
    // without attaching it. Attaching is done by hand below, and a true flag with a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_seller_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.icSellerBalanceRightImageView;
      ImageView icSellerBalanceRightImageView = rootView.findViewById(id);
      if (icSellerBalanceRightImageView == null) {
        break missingId;
      }

      id = R.id.sellerBalanceContainer;
      ConstraintLayout sellerBalanceContainer = rootView.findViewById(id);
      if (sellerBalanceContainer == null) {
        break missingId;
      }

      id = R.id.sellerBalanceTitleTextView;
      TextView sellerBalanceTitleTextView = rootView.findViewById(id);
      if (sellerBalanceTitleTextView == null) {
        break missingId;
      }

      id = R.id.settingsTitleTextView;
      TextView settingsTitleTextView = rootView.findViewById(id);
      if (settingsTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSellerSettingBinding((ConstraintLayout) rootView,
          icSellerBalanceRightImageView, sellerBalanceContainer, sellerBalanceTitleTextView,
          settingsTitleTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
