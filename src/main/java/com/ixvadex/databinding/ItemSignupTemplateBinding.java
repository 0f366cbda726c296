/*
 * Holds typed references to the views of the item_signup_template layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves seventeen children by id in a fixed order, takes the root itself as
 * signUpContentTemplate, and throws on the first id it cannot find. Every field is therefore set
 * on any instance bind returns, and signUpContentTemplate and getRoot refer to the same view.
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

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.R;

public final class ItemSignupTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextInputEditText etFullNameSignUp;

  @NonNull
  public final TextInputEditText etReferralCodeSignUp;

  @NonNull
  public final TextInputEditText etUserNameSignUp;

  @NonNull
  public final ConstraintLayout flagBtn;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final TextView inputMessage;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextView phoneCodeText;

  @NonNull
  public final ConstraintLayout signUpContentTemplate;

  @NonNull
  public final TextView titleFullNameSignUp;

  @NonNull
  public final TextView titleReferralSignUp;

  @NonNull
  public final TextView titleUserNameSignUp;

  @NonNull
  public final TextView tvErrorFullNameSignUp;

  @NonNull
  public final TextView tvErrorReferralCodeSignUp;

  @NonNull
  public final TextView tvErrorUserNameSignUp;

  /**
   * Private, so every instance comes from bind with all nineteen references resolved: the root
   * counts twice, plus seventeen children.
   */
  private ItemSignupTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIcon, @NonNull TextInputEditText etFullNameSignUp,
      @NonNull TextInputEditText etReferralCodeSignUp, @NonNull TextInputEditText etUserNameSignUp,
      @NonNull ConstraintLayout flagBtn, @NonNull ImageView flagIcon,
      @NonNull ConstraintLayout inputLayout, @NonNull TextView inputMessage,
      @NonNull TextView loginText, @NonNull TextInputEditText phone,
      @NonNull TextView phoneCodeText, @NonNull ConstraintLayout signUpContentTemplate,
      @NonNull TextView titleFullNameSignUp, @NonNull TextView titleReferralSignUp,
      @NonNull TextView titleUserNameSignUp, @NonNull TextView tvErrorFullNameSignUp,
      @NonNull TextView tvErrorReferralCodeSignUp, @NonNull TextView tvErrorUserNameSignUp) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.etFullNameSignUp = etFullNameSignUp;
    this.etReferralCodeSignUp = etReferralCodeSignUp;
    this.etUserNameSignUp = etUserNameSignUp;
    this.flagBtn = flagBtn;
    this.flagIcon = flagIcon;
    this.inputLayout = inputLayout;
    this.inputMessage = inputMessage;
    this.loginText = loginText;
    this.phone = phone;
    this.phoneCodeText = phoneCodeText;
    // Receives the root itself, so it is the same object that getRoot returns.
    this.signUpContentTemplate = signUpContentTemplate;
    this.titleFullNameSignUp = titleFullNameSignUp;
    this.titleReferralSignUp = titleReferralSignUp;
    this.titleUserNameSignUp = titleUserNameSignUp;
    this.tvErrorFullNameSignUp = tvErrorFullNameSignUp;
    this.tvErrorReferralCodeSignUp = tvErrorReferralCodeSignUp;
    this.tvErrorUserNameSignUp = tvErrorUserNameSignUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view held in signUpContentTemplate.
    return rootView;
  }

  @NonNull
  public static ItemSignupTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignupTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the template root, not parent. parent only
    // influences the layout params.
    View root = inflater.inflate(R.layout.item_signup_template, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignupTemplateBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Ids here come from both R.id and R.id. Each assignment to id must use the same
      // constant as the lookup after it, or the message names the wrong view.
      id = R.id.check_icon;
      // Field names are camelCase while some ids are snake_case. Here checkIcon is found through
      // check_icon, so renaming an id in the layout changes which constant both lines must use.
      ImageView checkIcon = rootView.findViewById(R.id.check_icon);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.etFullNameSignUp;
      // The view with this id must be a TextInputEditText or subclass, or the implicit cast in the
      // assignment throws ClassCastException instead of the missing-view error.
      TextInputEditText etFullNameSignUp = rootView.findViewById(R.id.etFullNameSignUp);
      if (etFullNameSignUp == null) {
        break missingId;
      }

      id = R.id.etReferralCodeSignUp;
      TextInputEditText etReferralCodeSignUp = rootView.findViewById(R.id.etReferralCodeSignUp);
      if (etReferralCodeSignUp == null) {
        break missingId;
      }

      id = R.id.etUserNameSignUp;
      TextInputEditText etUserNameSignUp = rootView.findViewById(R.id.etUserNameSignUp);
      if (etUserNameSignUp == null) {
        break missingId;
      }

      id = R.id.flag_btn;
      ConstraintLayout flagBtn = rootView.findViewById(R.id.flag_btn);
      if (flagBtn == null) {
        break missingId;
      }

      id = R.id.flag_icon;
      ImageView flagIcon = rootView.findViewById(R.id.flag_icon);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      // Typed as ConstraintLayout, so the layout's inputLayout view must be one, even though it
      // sits next to text input fields.
      ConstraintLayout inputLayout = rootView.findViewById(R.id.inputLayout);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputMessage;
      TextView inputMessage = rootView.findViewById(R.id.inputMessage);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.loginText;
      TextView loginText = rootView.findViewById(R.id.loginText);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.phone;
      // The phone field is a TextInputEditText, like the three name and referral fields above.
      TextInputEditText phone = rootView.findViewById(R.id.phone);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_code_text;
      TextView phoneCodeText = rootView.findViewById(R.id.phone_code_text);
      if (phoneCodeText == null) {
        break missingId;
      }

      // This root cast runs after the first eleven lookups. A root that is not a ConstraintLayout
      // therefore reports a missing earlier view first, if there is one, and otherwise throws
      // ClassCastException here.
      ConstraintLayout signUpContentTemplate = (ConstraintLayout) rootView;

      id = R.id.titleFullNameSignUp;
      TextView titleFullNameSignUp = rootView.findViewById(R.id.titleFullNameSignUp);
      if (titleFullNameSignUp == null) {
        break missingId;
      }

      id = R.id.titleReferralSignUp;
      TextView titleReferralSignUp = rootView.findViewById(R.id.titleReferralSignUp);
      if (titleReferralSignUp == null) {
        break missingId;
      }

      id = R.id.titleUserNameSignUp;
      TextView titleUserNameSignUp = rootView.findViewById(R.id.titleUserNameSignUp);
      if (titleUserNameSignUp == null) {
        break missingId;
      }

      id = R.id.tvErrorFullNameSignUp;
      // The three tvError views are looked up in the same order as their fields, so a layout
      // missing several of them reports only the full-name one.
      TextView tvErrorFullNameSignUp = rootView.findViewById(R.id.tvErrorFullNameSignUp);
      if (tvErrorFullNameSignUp == null) {
        break missingId;
      }

      id = R.id.tvErrorReferralCodeSignUp;
      TextView tvErrorReferralCodeSignUp = rootView.findViewById(R.id.tvErrorReferralCodeSignUp);
      if (tvErrorReferralCodeSignUp == null) {
        break missingId;
      }

      id = R.id.tvErrorUserNameSignUp;
      TextView tvErrorUserNameSignUp = rootView.findViewById(R.id.tvErrorUserNameSignUp);
      if (tvErrorUserNameSignUp == null) {
        break missingId;
      }

      // Reached only when all seventeen child lookups succeeded. The root is passed twice, as
      // rootView and as signUpContentTemplate.
      return new ItemSignupTemplateBinding((ConstraintLayout) rootView, checkIcon, etFullNameSignUp,
          etReferralCodeSignUp, etUserNameSignUp, flagBtn, flagIcon, inputLayout, inputMessage,
          loginText, phone, phoneCodeText, signUpContentTemplate, titleFullNameSignUp,
          titleReferralSignUp, titleUserNameSignUp, tvErrorFullNameSignUp,
          tvErrorReferralCodeSignUp, tvErrorUserNameSignUp);
    }
    // getResourceName gives the id's full resource name, so the message names the view in readable
    // form rather than as an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
