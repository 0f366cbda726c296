/*
 * Holds direct references to the views of the activity_register_phone_verify layout so callers use
 * fields instead of repeated id lookups. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind resolves every field by id and constructs the holder only
 * when all of them are present. Callers that already have an inflated tree can call bind directly.
 * getRoot then returns the root to be shown as the screen's content.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;
import com.ixvadex.component.CustomTextInputLayout;

/**
 * The constructor is private and reached only from bind after every lookup succeeded, so each
 * final field is non-null for the object's lifetime.
 */
public final class ActivityRegisterPhoneVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyContinue;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final FlexboxLayout countDownLayout;

  @NonNull
  public final TextView forgotBtn;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView maskingText;

  @NonNull
  public final TextView noCodeText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  /**
   * One of six separate input fields, token1 to token6, each bound from its own id; nothing in
   * this class links them to one another or to tokenLayout.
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
  public final CustomTextInputLayout tokenLayout;

  @NonNull
  public final LinearLayout tokenLinear;

  /**
   * Typed as a plain View, so bind accepts any view class carrying this id; callers must cast it
   * to use anything more specific.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView willSendText;

  private ActivityRegisterPhoneVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodyContinue, @NonNull Button confirmBtn, @NonNull TextView countDown,
      @NonNull FlexboxLayout countDownLayout, @NonNull TextView forgotBtn, @NonNull ImageView image,
      @NonNull TextView maskingText, @NonNull TextView noCodeText, @NonNull TextView subtitle,
      @NonNull TextView titleText, @NonNull TextInputEditText token1,
      @NonNull TextInputEditText token2, @NonNull TextInputEditText token3,
      @NonNull TextInputEditText token4, @NonNull TextInputEditText token5,
      @NonNull TextInputEditText token6, @NonNull CustomTextInputLayout tokenLayout,
      @NonNull LinearLayout tokenLinear, @NonNull View toolbar, @NonNull TextView willSendText) {
    this.rootView = rootView;
    this.bodyContinue = bodyContinue;
    this.confirmBtn = confirmBtn;
    this.countDown = countDown;
    this.countDownLayout = countDownLayout;
    this.forgotBtn = forgotBtn;
    this.image = image;
    this.maskingText = maskingText;
    this.noCodeText = noCodeText;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.token1 = token1;
    this.token2 = token2;
    this.token3 = token3;
    this.token4 = token4;
    this.token5 = token5;
    this.token6 = token6;
    this.tokenLayout = tokenLayout;
    this.tokenLinear = tokenLinear;
    this.toolbar = toolbar;
    this.willSendText = willSendText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance given to the constructor, already typed as ConstraintLayout
    // because bind casts the root to that class.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterPhoneVerifyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is attached
    // nowhere; the caller must attach it, for example as activity content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterPhoneVerifyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the returned View is the layout's own root rather
    // than the parent; a non-null parent only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_register_phone_verify, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root for bind; with
    // attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterPhoneVerifyBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.body_continue;
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type on assignment, so a view of another class under this id throws ClassCastException
      // instead of yielding null.
      TextView bodyContinue = rootView.findViewById(id);
      if (bodyContinue == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.countDown;
      TextView countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.countDownLayout;
      FlexboxLayout countDownLayout = rootView.findViewById(id);
      if (countDownLayout == null) {
        break missingId;
      }

      id = R.id.forgotBtn;
      TextView forgotBtn = rootView.findViewById(id);
      if (forgotBtn == null) {
        break missingId;
      }

      // This id constant comes from the com.facebook.login package's R class, not this module's;
      // the search still matches by that integer inside this tree.
      id = com.facebook.login.R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.maskingText;
      TextView maskingText = rootView.findViewById(id);
      if (maskingText == null) {
        break missingId;
      }

      id = R.id.noCodeText;
      TextView noCodeText = rootView.findViewById(id);
      if (noCodeText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.token1;
      TextInputEditText token1 = rootView.findViewById(id);
      if (token1 == null) {
        break missingId;
      }

      id = R.id.token2;
      TextInputEditText token2 = rootView.findViewById(id);
      if (token2 == null) {
        break missingId;
      }

      id = R.id.token3;
      TextInputEditText token3 = rootView.findViewById(id);
      if (token3 == null) {
        break missingId;
      }

      id = R.id.token4;
      TextInputEditText token4 = rootView.findViewById(id);
      if (token4 == null) {
        break missingId;
      }

      id = R.id.token5;
      TextInputEditText token5 = rootView.findViewById(id);
      if (token5 == null) {
        break missingId;
      }

      id = R.id.token6;
      TextInputEditText token6 = rootView.findViewById(id);
      if (token6 == null) {
        break missingId;
      }

      id = R.id.tokenLayout;
      CustomTextInputLayout tokenLayout = rootView.findViewById(id);
      if (tokenLayout == null) {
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

      id = R.id.willSendText;
      TextView willSendText = rootView.findViewById(id);
      if (willSendText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityRegisterPhoneVerifyBinding((ConstraintLayout) rootView, bodyContinue,
          confirmBtn, countDown, countDownLayout, forgotBtn, image, maskingText, noCodeText,
          subtitle, titleText, token1, token2, token3, token4, token5, token6, tokenLayout,
          tokenLinear, toolbar, willSendText);
    }
    // Produces the full package:type/entry name. Because the checks run in order, with token3 and
    // token5 both missing the message names token3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
