/*
 * Binds the error_server layout to six typed fields: a divider, an image, the reload, subtitie and
 * title text views, and a toolbar held as a plain LinearLayout rather than a nested binding.
 * Either inflate overload ends in bind. bind checks each child in field order and stops at the
 * first missing one with a NullPointerException carrying its resource name.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ErrorServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final TextView reload;

  @NonNull
  public final TextView subtitie;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbar;

  private ErrorServerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imageError, @NonNull TextView reload, @NonNull TextView subtitie,
      @NonNull TextView title, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageError = imageError;
    this.reload = reload;
    this.subtitie = subtitie;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take layout params from that
    // container, while bind still gets the layout root. addView below does the attach when asked.
    View root = inflater.inflate(R.layout.error_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorServerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_error;
      ImageView imageError = rootView.findViewById(R.id.image_error);
      if (imageError == null) {
        break missingId;
      }

      id = R.id.reload;
      TextView reload = rootView.findViewById(R.id.reload);
      if (reload == null) {
        break missingId;
      }

      id = R.id.subtitie;
      TextView subtitie = rootView.findViewById(R.id.subtitie);
      if (subtitie == null) {
        break missingId;
      }

      // Unlike the other ids, the title id comes from io.hansel.R. The same constant is stored in
      // id so that an error still names the right view.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is fetched as a LinearLayout, so a toolbar view of another class in the layout
      // fails this assignment with ClassCastException.
      LinearLayout toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, and fails with ClassCastException otherwise.
      return new ErrorServerBinding((ConstraintLayout) rootView, divider, imageError, reload,
          subtitie, title, toolbar);
    }
    // For example, with reload missing, id stays at R.id.reload, and getResourceName yields its
    // package:id/reload name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
