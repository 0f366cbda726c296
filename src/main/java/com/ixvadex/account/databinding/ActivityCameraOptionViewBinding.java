/*
 * Binds the camera option view layout, whose views are inflated straight into a container the
 * caller supplies rather than under a root of their own. inflate attaches the layout to parent and
 * then runs bind on parent itself. As a result, getRoot returns that container, and bind resolves
 * content, divider and title from its descendants.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivityCameraOptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private ActivityCameraOptionViewBinding(@NonNull View rootView, @NonNull FrameLayout content,
      @NonNull View divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views are attached to it and it serves as the
    // binding's root; a null parent fails fast with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so its result is unused and
    // parent is bound instead.
    inflater.inflate(R.layout.activity_camera_option_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityCameraOptionViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView stays uncast because it is the caller's container, which may be any View type.
      return new ActivityCameraOptionViewBinding(rootView, content, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
