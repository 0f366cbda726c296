/*
 * Binds the counter confirmation dialog: a ConstraintLayout root with two Buttons, an ImageView
 * and two TextViews. inflate creates the tree, and bind looks up each of the five children by id,
 * stopping at the first one not found. The fields then give typed access to each child.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

/**
 * Binding for R.layout.dialog_counter_confirmation. Three of its five ids (image, message, title)
 * come from io.hansel.R rather than com.ixvadex.R.
 */
public final class DialogCounterConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView title;

  private DialogCounterConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull ImageView image, @NonNull TextView message,
      @NonNull Button okButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.image = image;
    this.message = message;
    this.okButton = okButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCounterConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCounterConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the dialog root is returned. With attachToParent true,
    // it is added to parent, which then must be non-null.
    View root = inflater.inflate(R.layout.dialog_counter_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCounterConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups alternate between com.ixvadex.R and io.hansel.R ids, and id holds the one being
    // searched. Example: if message is missing, cancelButton and image pass, id stays at
    // io.hansel.R.id.message, and okButton and title are never checked.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = (Button) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = io.hansel.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = io.hansel.R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = (Button) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = io.hansel.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five children were found. A root that is not a ConstraintLayout
      // makes the cast throw.
      return new DialogCounterConfirmationBinding((ConstraintLayout) rootView, cancelButton, image,
          message, okButton, title);
    }
    // The message carries the resource name of the missing id, as resolved by the root view's
    // Resources. getResourceName throws Resources.NotFoundException if the id has no entry there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
