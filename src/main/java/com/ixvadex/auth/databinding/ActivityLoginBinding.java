/*
 * Inflates the activity_login layout and binds fifteen views into public final fields. Fourteen
 * are found by id, and one, scrollContainer, is the root itself. Both inflate overloads feed bind,
 * which checks each id in a fixed order. bind either builds a complete binding or throws on the
 * first view it cannot find. The binding holds only these references and sets them once.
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
 * Instances exist only through bind, so no field in a constructed binding is null.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAsGuest;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextInputEditText etLoginPhone;

  @NonNull
  public final ConstraintLayout flagBtn;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final TextView inputMessage;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView phoneCodeText;

  /**
   * Not looked up by id. bind passes the root view here as well, so scrollContainer is always the
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout scrollContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textEnterPhone;

  @NonNull
  public final TextView title;

  /**
   * Typed ConstraintLayout here, so the layout's toolbar must be a ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Parameters follow field order, with the root first. bind passes the root twice, once as
   * rootView and once as scrollContainer.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAsGuest,
      @NonNull ImageView checkIcon, @NonNull TextInputEditText etLoginPhone,
      @NonNull ConstraintLayout flagBtn, @NonNull ImageView flagIcon,
      @NonNull ConstraintLayout inputLayout, @NonNull TextView inputMessage,
      @NonNull Button loginBtn, @NonNull ImageView logo, @NonNull TextView phoneCodeText,
      @NonNull ConstraintLayout scrollContainer, @NonNull TextView subtitle,
      @NonNull TextView textEnterPhone, @NonNull TextView title, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.btnAsGuest = btnAsGuest;
    this.checkIcon = checkIcon;
    this.etLoginPhone = etLoginPhone;
    this.flagBtn = flagBtn;
    this.flagIcon = flagIcon;
    this.inputLayout = inputLayout;
    this.inputMessage = inputMessage;
    this.loginBtn = loginBtn;
    this.logo = logo;
    this.phoneCodeText = phoneCodeText;
    this.scrollContainer = scrollContainer;
    this.subtitle = subtitle;
    this.textEnterPhone = textEnterPhone;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). No parent is used or attached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent for addView. Inflation always uses
   * attach false, so bind receives the layout's own root rather than parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. It is cast partway through the lookups for
   * scrollContainer and again for the root, so a wrong type throws ClassCastException before
   * subtitle is checked.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A missing view breaks out with id set to that view's id, and the later lookups do not run.
    missingId: {
      id = 2114256902;
      Button btnAsGuest = rootView.findViewById(id);
      if (btnAsGuest == null) {
        break missingId;
      }

      id = 2114256922;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = 2114256957;
      TextInputEditText etLoginPhone = rootView.findViewById(id);
      if (etLoginPhone == null) {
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

      id = 2114256973;
      TextView inputMessage = rootView.findViewById(id);
      if (inputMessage == null) {
        break missingId;
      }

      id = 2114256978;
      Button loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = 2114256989;
      TextView phoneCodeText = rootView.findViewById(id);
      if (phoneCodeText == null) {
        break missingId;
      }

      // Casting here means a root that is not a ConstraintLayout fails with ClassCastException,
      // not the missing-view exception, even if later ids are also absent.
      ConstraintLayout scrollContainer = (ConstraintLayout) rootView;

      id = 2114257023;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textEnterPhone;
      TextView textEnterPhone = rootView.findViewById(id);
      if (textEnterPhone == null) {
        break missingId;
      }

      // The title id is taken from com.facebook.core's R class, so the layout's title view must
      // carry that id.
      id = com.facebook.core.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is assigned to a ConstraintLayout, so a toolbar view of another type throws
      // ClassCastException at this line.
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned views.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnAsGuest, checkIcon,
          etLoginPhone, flagBtn, flagIcon, inputLayout, inputMessage, loginBtn, logo, phoneCodeText,
          scrollContainer, subtitle, textEnterPhone, title, toolbar);
    }
    // The message ends with the full resource name of the failed id. For example, a layout without
    // loginBtn reports loginBtn's name once the seven earlier checks pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
