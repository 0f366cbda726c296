/*
 * Inflates the activity_forgot_pin layout and binds eleven required views into public final
 * fields, among them a phone input, a request button and flag and check icons. Both inflate
 * overloads end in bind. bind looks up each id under the root in declaration order. It either
 * returns a complete binding or throws, naming the first view it could not find. The instance
 * holds only these references and never changes them.
 */
package com.ixvadex.auth.databinding;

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

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;

/**
 * Only bind constructs instances, so every field is non-null.
 */
public final class ActivityForgotPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  /**
   * flagBtn and inputLayout are ConstraintLayouts, not button types. bind requires that class or a
   * subclass under their ids.
   */
  @NonNull
  public final ConstraintLayout flagBtn;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ConstraintLayout inputLayout;

  /**
   * A material TextInputEditText. A plain EditText under this id fails the typed assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextView phoneCodeText;

  @NonNull
  public final Button requestBtn;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  /**
   * A plain View, so callers must cast it for anything beyond View methods.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView warningText;

  private ActivityForgotPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIcon, @NonNull ConstraintLayout flagBtn,
      @NonNull ImageView flagIcon, @NonNull ConstraintLayout inputLayout,
      @NonNull TextInputEditText phone, @NonNull TextView phoneCodeText, @NonNull Button requestBtn,
      @NonNull TextView subtitle, @NonNull TextView titleText, @NonNull View toolbar,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.flagBtn = flagBtn;
    this.flagIcon = flagIcon;
    this.inputLayout = inputLayout;
    this.phone = phone;
    this.phoneCodeText = phoneCodeText;
    this.requestBtn = requestBtn;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root is neither parented nor attached.
   */
  @NonNull
  public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The view is inflated detached and added
   * afterwards, so bind always receives the new root rather than parent.
   */
  @NonNull
  public static ActivityForgotPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing all eleven ids. A wrong root type throws
   * ClassCastException only after every lookup has passed.
   */
  @NonNull
  public static ActivityForgotPinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each missing view exits here with id set to that view's id. For example, a missing
    // phoneCodeText leaves id at phoneCodeText's id, and the four later checks are skipped.
    missingId: {
      id = 2114256922;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = 2114256962;
      ConstraintLayout flagBtn = rootView.findViewById(id);
      if (flagBtn == null) {
        break missingId;
      }

      id = 2114256963;
      ImageView flagIcon = rootView.findViewById(id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      ConstraintLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2114256988;
      TextInputEditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = 2114256989;
      TextView phoneCodeText = rootView.findViewById(id);
      if (phoneCodeText == null) {
        break missingId;
      }

      id = 2114257014;
      Button requestBtn = rootView.findViewById(id);
      if (requestBtn == null) {
        break missingId;
      }

      id = 2114257023;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2114257034;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = rootView.findViewById(id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new ActivityForgotPinBinding((ConstraintLayout) rootView, checkIcon, flagBtn, flagIcon,
          inputLayout, phone, phoneCodeText, requestBtn, subtitle, titleText, toolbar, warningText);
    }
    // Converts the failed id to its resource name, so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
