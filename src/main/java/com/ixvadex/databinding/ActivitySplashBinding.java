/*
 * Holds typed references to the views of the activity_splash layout, whose root is a
 * CoordinatorLayout. Either inflate overload leads to bind, which finds four ids in order and
 * passes the views to the private constructor. Unlike the other layouts, nothing here is wrapped
 * in a nested binding. A missing view stops construction with a NullPointerException that names
 * its id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View blackTransparent;

  @NonNull
  public final View bottomNavigation;

  /**
   * A LottieAnimationView from the Lottie library. bind finds it under R.id.splash_gif, the only
   * id in this class whose spelling differs from its field name.
   */
  @NonNull
  public final LottieAnimationView splashGif;

  @NonNull
  public final TextView version;

  private ActivitySplashBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View blackTransparent, @NonNull View bottomNavigation,
      @NonNull LottieAnimationView splashGif, @NonNull TextView version) {
    this.rootView = rootView;
    this.blackTransparent = blackTransparent;
    this.bottomNavigation = bottomNavigation;
    this.splashGif = splashGif;
    this.version = version;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      View bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.splash_gif;
      LottieAnimationView splashGif = rootView.findViewById(id);
      if (splashGif == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout after every lookup succeeds. A root of another type
      // throws a ClassCastException.
      return new ActivitySplashBinding((CoordinatorLayout) rootView, blackTransparent,
          bottomNavigation, splashGif, version);
    }
    // Reached only by a break. The numeric id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
