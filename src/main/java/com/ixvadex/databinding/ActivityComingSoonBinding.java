/*
 * Holds typed references to the views of the coming-soon layout. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id, wraps the included toolbar in
 * its own binding and then builds the holder. If a lookup fails, bind throws an exception that
 * names the missing id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ActivityComingSoonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final TextView titleText;

  /**
   * This field is a nested binding, not a raw view: bind finds the view under R.id.toolbar and
   * passes it to ToolbarDefaultBinding.bind.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  private ActivityComingSoonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descText,
      @NonNull ImageView logoIcon, @NonNull TextView titleText,
      @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.descText = descText;
    this.logoIcon = logoIcon;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root, but attach is always
    // false and is done below instead. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_coming_soon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComingSoonBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.desc_text;
      TextView descText = (TextView) rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = (ImageView) rootView.findViewById(id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      return new ActivityComingSoonBinding((ConstraintLayout) rootView, descText, logoIcon,
          titleText, binding_toolbar);
    }
    // id still holds the value from the step that failed. getResourceName turns it into the full
    // resource name, in the package:type/entry form, so the message reads like "Missing required
    // view with ID: package:id/logo_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
