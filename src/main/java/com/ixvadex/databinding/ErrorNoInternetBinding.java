/*
 * Binds the error_no_internet layout, exposing a header wrapped as a ToolbarDefaultBinding, an
 * image and a title text view. inflate builds the view tree and passes its root to bind. bind
 * looks up the three children in order and throws a NullPointerException naming the first one that
 * is absent.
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

public final class ErrorNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarDefaultBinding header;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final TextView title;

  private ErrorNoInternetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarDefaultBinding header, @NonNull ImageView imageError,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.imageError = imageError;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added by hand below, so bind
    // always gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.error_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorNoInternetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      View _toolbar = rootView.findViewById(R.id.header);
      if (_toolbar == null) {
        break missingId;
      }
      // The header is wrapped before the remaining lookups, so a failure inside
      // ToolbarDefaultBinding.bind surfaces ahead of a missing image_error or title.
      ToolbarDefaultBinding toolbarBinding = ToolbarDefaultBinding.bind(_toolbar);

      id = R.id.image_error;
      ImageView imageError = rootView.findViewById(R.id.image_error);
      if (imageError == null) {
        break missingId;
      }

      // This id comes from io.hansel.R, not com.ixvadex.R, so the title view in the layout must
      // carry that id or bind fails here.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new ErrorNoInternetBinding((ConstraintLayout) rootView, toolbarBinding, imageError,
          title);
    }
    // For example, if image_error is the first absent view, id still holds R.id.image_error, and
    // the message names that view even though title was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
