/*
 * Binds the tooltip layout: two arrow images, top and bottom frames, a content frame and its text.
 * inflate creates the layout from the tooltip resource and hands the root to bind. bind finds each
 * child by id, stops at the first one missing and throws NullPointerException with that id's
 * resource name. The root must be a RelativeLayout, and unlike the toolbar bindings it is not
 * exposed as a separate field.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowBottom;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final FrameLayout topFrame;

  private TooltipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowBottom,
      @NonNull ImageView arrowUp, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout contentLayout, @NonNull TextView contentText,
      @NonNull FrameLayout topFrame) {
    this.rootView = rootView;
    this.arrowBottom = arrowBottom;
    this.arrowUp = arrowUp;
    this.bottomFrame = bottomFrame;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.topFrame = topFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached tooltip with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params here. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Six lookups run in a fixed order, starting with arrow_bottom. A missing arrow_up with the
    // rest present leaves id = R.id.arrow_up when control breaks out to the throw.
    missingId: {
      id = R.id.arrow_bottom;
      ImageView arrowBottom = rootView.findViewById(id);
      if (arrowBottom == null) {
        break missingId;
      }

      id = R.id.arrow_up;
      ImageView arrowUp = rootView.findViewById(id);
      if (arrowUp == null) {
        break missingId;
      }

      id = R.id.bottomFrame;
      FrameLayout bottomFrame = rootView.findViewById(id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.topFrame;
      FrameLayout topFrame = rootView.findViewById(id);
      if (topFrame == null) {
        break missingId;
      }

      // All six children were found. The root cast happens only now, so a root that is not a
      // RelativeLayout throws ClassCastException after every child check has passed.
      return new TooltipBinding((RelativeLayout) rootView, arrowBottom, arrowUp, bottomFrame,
          contentLayout, contentText, topFrame);
    }
    // Converts the numeric id into its resource name so the exception text names the view instead
    // of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
