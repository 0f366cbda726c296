/*
 * Binds the background_splash layout, exposing only its root ConstraintLayout, since the binding
 * has no child views to look up. inflate builds the layout and passes its root to bind, which
 * checks it for null and casts it.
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

public final class BackgroundSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BackgroundSplashBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.background_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundSplashBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation; casting null succeeds in
    // Java, so without it getRoot could return null despite its annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout's root is not a ConstraintLayout.
    return new BackgroundSplashBinding((ConstraintLayout) rootView);
  }
}
