/*
 * Holds typed references to the views of the force-close layout: a restart control, two Material
 * text views for the error, an image container and a text view for the trace. inflate builds the
 * tree and passes the root to bind. bind looks up the five children in order and builds the holder
 * only when all are present. Otherwise it throws an exception naming the first id it could not
 * find.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.ixvadex.R;

public final class ActivityForceCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind casts the found view to TextView, so a layout element of any other type fails with a
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TextView btRestart;

  /**
   * The view under errorText must be a MaterialTextView or a subclass of it, or the cast in bind
   * fails. The same applies to errorTextDesc.
   */
  @NonNull
  public final MaterialTextView errorText;

  @NonNull
  public final MaterialTextView errorTextDesc;

  @NonNull
  public final ConstraintLayout lytImage;

  @NonNull
  public final TextView txtTrace;

  private ActivityForceCloseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btRestart, @NonNull MaterialTextView errorText,
      @NonNull MaterialTextView errorTextDesc, @NonNull ConstraintLayout lytImage,
      @NonNull TextView txtTrace) {
    this.rootView = rootView;
    this.btRestart = btRestart;
    this.errorText = errorText;
    this.errorTextDesc = errorTextDesc;
    this.lytImage = lytImage;
    this.txtTrace = txtTrace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and parent only shapes layout params. Attaching happens in the
    // next step, which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_force_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, so with both errorText and txt_trace missing, the message
   * names only errorText.
   */
  @NonNull
  public static ActivityForceCloseBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bt_restart;
      TextView btRestart = (TextView) rootView.findViewById(id);
      if (btRestart == null) {
        break missingId;
      }

      id = R.id.errorText;
      MaterialTextView errorText = (MaterialTextView) rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.errorTextDesc;
      MaterialTextView errorTextDesc = (MaterialTextView) rootView.findViewById(id);
      if (errorTextDesc == null) {
        break missingId;
      }

      id = R.id.lyt_image;
      ConstraintLayout lytImage = (ConstraintLayout) rootView.findViewById(id);
      if (lytImage == null) {
        break missingId;
      }

      id = R.id.txt_trace;
      TextView txtTrace = (TextView) rootView.findViewById(id);
      if (txtTrace == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found, so a wrong
      // root type surfaces here as a ClassCastException.
      return new ActivityForceCloseBinding((ConstraintLayout) rootView, btRestart, errorText,
          errorTextDesc, lytImage, txtTrace);
    }
    // getResourceName turns the id left from the failed step into its full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
