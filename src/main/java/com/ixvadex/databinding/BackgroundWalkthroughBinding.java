/*
 * Binds the background_walkthrough layout, exposing only its root ConstraintLayout, since the
 * binding has no child views. inflate builds the layout and passes the root to bind, which checks
 * it for null and casts it.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class BackgroundWalkthroughBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BackgroundWalkthroughBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.background_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundWalkthroughBinding bind(@NonNull View rootView) {
    // This null check is the only validation here, because a cast of null succeeds and would
    // otherwise leave getRoot returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the inflated root is not a ConstraintLayout.
    return new BackgroundWalkthroughBinding((ConstraintLayout) rootView);
  }
}
