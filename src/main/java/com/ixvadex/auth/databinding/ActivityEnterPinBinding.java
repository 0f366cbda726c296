/*
 * Inflates the activity_enter_pin layout and gathers thirteen required child views into public
 * final fields, so callers can reach them without their own lookups. Both inflate overloads lead
 * to bind. bind looks up each view under the given root in a fixed order. It either returns a
 * fully populated binding or throws on the first view it cannot find. The binding holds only these
 * references, and they never change after construction.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;

/**
 * Instances come only from bind, so every field is non-null once an instance exists.
 */
public final class ActivityEnterPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView forgotBtn;

  @NonNull
  public final TextView inputMessage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * token1 through token6 are six separate input fields, each bound under its own id. bind checks
   * them in order, so if token2 and token5 are both absent, only token2's id reaches the exception
   * message.
   */
  @NonNull
  public final TextInputEditText token1;

  @NonNull
  public final TextInputEditText token2;

  @NonNull
  public final TextInputEditText token3;

  @NonNull
  public final TextInputEditText token4;

  @NonNull
  public final TextInputEditText token5;

  @NonNull
  public final TextInputEditText token6;

  @NonNull
  public final LinearLayout tokenLinear;

  @NonNull
  public final View toolbar;

  /**
   * Private, so bind, which has already checked each view for null, is the sole way to build an
   * instance.
   */
  private ActivityEnterPinBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmBtn,
      @NonNull TextView forgotBtn, @NonNull TextView inputMessage, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull TextInputEditText token1, @NonNull TextInputEditText token2,
      @NonNull TextInputEditText token3, @NonNull TextInputEditText token4,
      @NonNull TextInputEditText token5, @NonNull TextInputEditText token6,
      @NonNull LinearLayout tokenLinear, @NonNull View toolbar) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.forgotBtn = forgotBtn;
    this.inputMessage = inputMessage;
    this.subtitle = subtitle;
    this.title = title;
    this.token1 = token1;
    this.token2 = token2;
    this.token3 = token3;
    this.token4 = token4;
    this.token5 = token5;
    this.token6 = token6;
    this.tokenLinear = tokenLinear;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, as the ViewBinding contract
   * requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout attributes are not
   * turned into layout params for any container.
   */
  @NonNull
  public static ActivityEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the view afterwards. A non-null parent still
   * supplies layout params during inflation. When attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static ActivityEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_enter_pin, parent, false);
    // The view is added before bind runs, so if bind throws, the inflated root stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose hierarchy holds the thirteen required ids. rootView must itself be a
   * ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityEnterPinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor. id still
    // holds the lookup that failed.
    missingId: {
      id = R.id.confirmBtn;
      // findViewById is generic, so a view found under this id that is not a Button fails this
      // assignment with ClassCastException instead of returning null.
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = 2114256964;
      TextView forgotBtn = rootView.findViewById(id);
      if (forgotBtn == null) {
        break missingId;
      }

      id = 2114256973;
      TextView inputMessage = rootView.findViewById(id);
      if (inputMessage == null) {
        break missingId;
      }

      id = 2114257023;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The title id is taken from com.facebook.core's R class, not this module's R, so the
      // layout's title view must carry that id.
      id = com.facebook.core.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2114257036;
      TextInputEditText token1 = rootView.findViewById(id);
      if (token1 == null) {
        break missingId;
      }

      id = 2114257037;
      TextInputEditText token2 = rootView.findViewById(id);
      if (token2 == null) {
        break missingId;
      }

      id = 2114257038;
      TextInputEditText token3 = rootView.findViewById(id);
      if (token3 == null) {
        break missingId;
      }

      id = 2114257039;
      TextInputEditText token4 = rootView.findViewById(id);
      if (token4 == null) {
        break missingId;
      }

      id = 2114257040;
      TextInputEditText token5 = rootView.findViewById(id);
      if (token5 == null) {
        break missingId;
      }

      id = 2114257041;
      TextInputEditText token6 = rootView.findViewById(id);
      if (token6 == null) {
        break missingId;
      }

      id = R.id.tokenLinear;
      LinearLayout tokenLinear = rootView.findViewById(id);
      if (tokenLinear == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new ActivityEnterPinBinding((ConstraintLayout) rootView, confirmBtn, forgotBtn,
          inputMessage, subtitle, title, token1, token2, token3, token4, token5, token6, tokenLinear,
          toolbar);
    }
    // getResourceName turns the failed id into its full package:type/entry name. For example, a
    // layout missing confirmBtn produces a message ending in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
