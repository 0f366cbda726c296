/*
 * Wraps the claim-form layout, whose root is a FrameLayout, in a ViewBinding that exposes only
 * that root; no child views are looked up.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivityFormClaimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityFormClaimBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_form_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormClaimBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the cast below are the only validation, so bind
    // succeeds for any FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws a ClassCastException here.
    return new ActivityFormClaimBinding((FrameLayout) rootView);
  }
}
