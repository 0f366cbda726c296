/*
 * Holds typed references to the views of the activity_success layout: two buttons, three text
 * views, a logo group and the nested toolbar binding. Either inflate overload leads to bind, which
 * finds ten ids in a fixed order and passes them to the private constructor. An instance exists
 * only when every view was found. Otherwise a NullPointerException naming the first missing id
 * stops construction.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;

public final class ActivitySuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button createBtn;

  @NonNull
  public final TextView descText;

  /**
   * A ConstraintLayout nested inside the root. It is a separate view from the one getRoot returns,
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout layoutLogo;

  @NonNull
  public final RelativeLayout layoutLogoIcon;

  /**
   * The animated Lottie view. The static logo is the separate ImageView logoImage, and both are
   * looked up independently in bind.
   */
  @NonNull
  public final LottieAnimationView logoIcon;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView subDescText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ToolbarDefaultBinding toolbar;

  /**
   * The arguments must keep this order, because createBtn and startBtn are both Buttons and three
   * parameters are TextViews. A swap would compile and quietly bind the wrong view.
   */
  private ActivitySuccessBinding(@NonNull ConstraintLayout rootView, @NonNull Button createBtn,
      @NonNull TextView descText, @NonNull ConstraintLayout layoutLogo,
      @NonNull RelativeLayout layoutLogoIcon, @NonNull LottieAnimationView logoIcon,
      @NonNull ImageView logoImage, @NonNull Button startBtn, @NonNull TextView subDescText,
      @NonNull TextView titleText, @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.createBtn = createBtn;
    this.descText = descText;
    this.layoutLogo = layoutLogo;
    this.layoutLogoIcon = layoutLogoIcon;
    this.logoIcon = logoIcon;
    this.logoImage = logoImage;
    this.startBtn = startBtn;
    this.subDescText = subDescText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.createBtn;
      Button createBtn = rootView.findViewById(id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.layoutLogo;
      ConstraintLayout layoutLogo = rootView.findViewById(id);
      if (layoutLogo == null) {
        break missingId;
      }

      id = R.id.layoutLogoIcon;
      RelativeLayout layoutLogoIcon = rootView.findViewById(id);
      if (layoutLogoIcon == null) {
        break missingId;
      }

      id = R.id.logoIcon;
      LottieAnimationView logoIcon = rootView.findViewById(id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.subDescText;
      TextView subDescText = rootView.findViewById(id);
      if (subDescText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding. The toolbar field stores that binding, not
      // the view.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      // The root is cast to ConstraintLayout only at this point. A root of another type throws a
      // ClassCastException even though every lookup succeeded.
      return new ActivitySuccessBinding((ConstraintLayout) rootView, createBtn, descText,
          layoutLogo, layoutLogoIcon, logoIcon, logoImage, startBtn, subDescText, titleText,
          binding_toolbar);
    }
    // Reached only through a break. The full resource name of the missing id goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
