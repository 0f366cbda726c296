/*
 * Binds the showcase layout, rooted at a LinearLayout, to ten typed child references: an image,
 * text views, nested layouts and two Lottie animation views. The inflate overloads build the view
 * tree and pass it to bind. bind looks up every child by id in a fixed order and then either
 * builds the binding or throws, naming the first id it could not find. The object only holds these
 * references and never changes the views itself.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;

/**
 * The constructor is private, so instances come only from bind, and every field is therefore
 * non-null once an object exists.
 */
public final class ShowcaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView contentBody;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LottieAnimationView indicatorBottom;

  @NonNull
  public final LottieAnimationView indicatorTop;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView skipBtn;

  private ShowcaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull LinearLayout buttonLayout, @NonNull RelativeLayout container,
      @NonNull TextView contentBody, @NonNull LinearLayout contentLayout,
      @NonNull TextView contentText, @NonNull LottieAnimationView indicatorBottom,
      @NonNull LottieAnimationView indicatorTop, @NonNull TextView nextBtn,
      @NonNull TextView skipBtn) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonLayout = buttonLayout;
    this.container = container;
    this.contentBody = contentBody;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.indicatorBottom = indicatorBottom;
    this.indicatorTop = indicatorTop;
    this.nextBtn = nextBtn;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching happens after inflation and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id and breaks out on a null result, which skips the lookups after it.
    // If both backgroundImage and skipBtn are absent, the error names backgroundImage because it
    // is checked first.
    missingId: {
      ImageView backgroundImage = rootView.findViewById(R.id.backgroundImage);
      if (backgroundImage == null) {
        id = R.id.backgroundImage;
        break missingId;
      }
      LinearLayout buttonLayout = rootView.findViewById(R.id.buttonLayout);
      if (buttonLayout == null) {
        id = R.id.buttonLayout;
        break missingId;
      }
      // This id is taken from io.hansel.R rather than the app's R class, so the container view in
      // the layout must carry that id for the lookup to succeed.
      RelativeLayout container = rootView.findViewById(io.hansel.R.id.container);
      if (container == null) {
        id = io.hansel.R.id.container;
        break missingId;
      }
      TextView contentBody = rootView.findViewById(R.id.contentBody);
      if (contentBody == null) {
        id = R.id.contentBody;
        break missingId;
      }
      LinearLayout contentLayout = rootView.findViewById(R.id.contentLayout);
      if (contentLayout == null) {
        id = R.id.contentLayout;
        break missingId;
      }
      TextView contentText = rootView.findViewById(R.id.contentText);
      if (contentText == null) {
        id = R.id.contentText;
        break missingId;
      }
      LottieAnimationView indicatorBottom = rootView.findViewById(R.id.indicatorBottom);
      if (indicatorBottom == null) {
        id = R.id.indicatorBottom;
        break missingId;
      }
      LottieAnimationView indicatorTop = rootView.findViewById(R.id.indicatorTop);
      if (indicatorTop == null) {
        id = R.id.indicatorTop;
        break missingId;
      }
      TextView nextBtn = rootView.findViewById(R.id.nextBtn);
      if (nextBtn == null) {
        id = R.id.nextBtn;
        break missingId;
      }
      TextView skipBtn = rootView.findViewById(R.id.skipBtn);
      if (skipBtn == null) {
        id = R.id.skipBtn;
        break missingId;
      }
      // The root itself is cast to LinearLayout. A layout with a different root type throws
      // ClassCastException here instead of the missing-view error.
      return new ShowcaseBinding((LinearLayout) rootView, backgroundImage, buttonLayout, container,
          contentBody, contentLayout, contentText, indicatorBottom, indicatorTop, nextBtn, skipBtn);
    }
    // getResourceName turns the numeric id into a full resource name of the form package:id/entry,
    // so a missing nextBtn yields a message ending in id/nextBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
