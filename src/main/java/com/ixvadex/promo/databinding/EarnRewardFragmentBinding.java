/*
 * Binds the earn-reward fragment layout, whose root is a NestedScrollView, to its one
 * RecyclerView, earnList. inflate inflates R.layout.earn_reward_fragment and passes the root to
 * bind. bind returns the binding, or throws NullPointerException naming earnList's id if that view
 * is absent.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class EarnRewardFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView earnList;

  private EarnRewardFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView earnList) {
    this.rootView = rootView;
    this.earnList = earnList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnRewardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnRewardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the NestedScrollView root itself comes back for bind. Attaching, if
    // requested, happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.earn_reward_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnRewardFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.earnList;
      RecyclerView earnList = rootView.findViewById(id);
      if (earnList == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after earnList is found, so a layout rooted in
      // another type throws ClassCastException here.
      return new EarnRewardFragmentBinding((NestedScrollView) rootView, earnList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
