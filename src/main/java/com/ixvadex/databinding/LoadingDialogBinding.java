/*
 * Binds the loading_dialog layout, whose only required child is a Lottie animation view. The
 * inflate overloads create the layout and pass the root to bind, which checks for the animation
 * view and wraps the pair in a new binding, or throws a NullPointerException naming the missing
 * id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;
import com.ixvadex.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView splashGif;

  private LoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView splashGif) {
    this.rootView = rootView;
    this.splashGif = splashGif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching, if asked, is done by the
    // next step.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // With a single lookup, the id named in an error can only be R.id.splash_gif.
    missingId: {
      id = R.id.splash_gif;
      LottieAnimationView splashGif = rootView.findViewById(R.id.splash_gif);
      if (splashGif == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new LoadingDialogBinding((ConstraintLayout) rootView, splashGif);
    }
    // This point is reached only through the break, so id is set before it is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
