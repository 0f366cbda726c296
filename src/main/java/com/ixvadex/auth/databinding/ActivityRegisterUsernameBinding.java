/*
 * Holds direct references to the views of the activity_register_username layout: a checkbox, a
 * button, texts and a username input with its layout. inflate builds the tree from that layout and
 * passes the root to bind. bind finds each view by id and builds the holder only if every one
 * exists.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;
import com.ixvadex.component.CustomTextInputLayout;

public final class ActivityRegisterUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final Button createBtn;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textTnc;

  @NonNull
  public final TextView title;

  /**
   * Plain View type, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final CustomTextInputLayout usernameLayout;

  private ActivityRegisterUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull Button createBtn, @NonNull TextView subtitle,
      @NonNull TextView textTnc, @NonNull TextView title, @NonNull View toolbar,
      @NonNull TextInputEditText username, @NonNull CustomTextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.createBtn = createBtn;
    this.subtitle = subtitle;
    this.textTnc = textTnc;
    this.title = title;
    this.toolbar = toolbar;
    this.username = username;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, already cast to ConstraintLayout in bind.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the return is the layout root itself; a given parent only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.activity_register_username, parent, false);
    // Attaching after inflation keeps root as the layout root; a true flag with a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterUsernameBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // checkbox and title use id constants from com.facebook.login and com.facebook.core R
      // classes; lookup still matches those integers in this tree, in the listed order.
      id = com.facebook.login.R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.createBtn;
      Button createBtn = rootView.findViewById(id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textTnc;
      TextView textTnc = rootView.findViewById(id);
      if (textTnc == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      CustomTextInputLayout usernameLayout = rootView.findViewById(id);
      if (usernameLayout == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; another root class throws ClassCastException after all
      // lookups passed.
      return new ActivityRegisterUsernameBinding((ConstraintLayout) rootView, checkbox, createBtn,
          subtitle, textTnc, title, toolbar, username, usernameLayout);
    }
    // Converts the failing id to its full resource name. If username and usernameLayout are both
    // missing, username is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
