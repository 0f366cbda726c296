/*
 * Wraps the prompt_dialog layout in typed fields: a ConstraintLayout root holding cancel and ok
 * TextViews, a LinearLayout row with a CheckBox, a message and a title. inflate builds the tree
 * and hands it to bind. bind checks each view in field order and throws naming the first missing
 * id; the constructor runs only after all six are found.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class PromptDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final LinearLayout checkboxItemView;

  @NonNull
  public final CheckBox itemCheckbock;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all six views non-null.
   */
  private PromptDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
      @NonNull LinearLayout checkboxItemView, @NonNull CheckBox itemCheckbock,
      @NonNull TextView message, @NonNull TextView okButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkboxItemView = checkboxItemView;
    this.itemCheckbock = itemCheckbock;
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
  public static PromptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is not passed to the inflater, so the result is always the inflated root;
    // attaching, when asked for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.prompt_dialog, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the view that was not found. For example, if
    // cancelButton, checkboxItemView and itemCheckbock are found but message is absent, id holds
    // the message id and the thrown text names it.
    missingId: {
      id = 2131362014;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131362058;
      LinearLayout checkboxItemView = (LinearLayout) rootView.findViewById(id);
      if (checkboxItemView == null) {
        break missingId;
      }

      id = 2131362463;
      CheckBox itemCheckbock = (CheckBox) rootView.findViewById(id);
      if (itemCheckbock == null) {
        break missingId;
      }

      // message and title take their ids from another package's R class instead of this app's R;
      // the lookup and the failure path are the same.
      id = io.hansel.R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = 2131362687;
      TextView okButton = (TextView) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = io.hansel.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type fails here with
      // ClassCastException even after all lookups succeed.
      return new PromptDialogBinding((ConstraintLayout) rootView, cancelButton, checkboxItemView,
          itemCheckbock, message, okButton, title);
    }
    // Only reached after a break; the resource name of the last id tried becomes part of the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
