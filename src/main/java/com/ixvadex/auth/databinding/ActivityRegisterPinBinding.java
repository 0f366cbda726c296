/*
 * Holds direct references to the views of the activity_register_pin layout, which contains two
 * parallel groups of six input fields (token1–token6 and confirmToken1–confirmToken6), each with
 * its own container and label. The inflate overloads build the tree from the layout and delegate
 * to bind. bind looks up every field by id and constructs the holder only if all of them exist.
 * The resulting object keeps those view instances, and getRoot exposes the root for display.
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
import com.ixvadex.component.CustomTextInputLayout;

/**
 * Instances exist only through bind, so no field is ever null once a caller holds the object.
 */
public final class ActivityRegisterPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmPinText;

  /**
   * First of six confirm inputs, bound from ids separate from token1–token6; any pairing between
   * the two groups is left to the caller.
   */
  @NonNull
  public final TextInputEditText confirmToken1;

  @NonNull
  public final TextInputEditText confirmToken2;

  @NonNull
  public final TextInputEditText confirmToken3;

  @NonNull
  public final TextInputEditText confirmToken4;

  @NonNull
  public final TextInputEditText confirmToken5;

  @NonNull
  public final TextInputEditText confirmToken6;

  /**
   * Holds only the reference found under this id; bind does not check that the confirmToken fields
   * sit inside it.
   */
  @NonNull
  public final LinearLayout confirmTokenLinear;

  @NonNull
  public final TextView pinText;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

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
   * Declared as View, so this binding does not care which view class the layout uses for this id.
   */
  @NonNull
  public final View toolbar;

  private ActivityRegisterPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmPinText, @NonNull TextInputEditText confirmToken1,
      @NonNull TextInputEditText confirmToken2, @NonNull TextInputEditText confirmToken3,
      @NonNull TextInputEditText confirmToken4, @NonNull TextInputEditText confirmToken5,
      @NonNull TextInputEditText confirmToken6, @NonNull LinearLayout confirmTokenLinear,
      @NonNull TextView pinText, @NonNull Button saveBtn, @NonNull TextView subtitle,
      @NonNull TextView titleText, @NonNull TextInputEditText token1,
      @NonNull TextInputEditText token2, @NonNull TextInputEditText token3,
      @NonNull TextInputEditText token4, @NonNull TextInputEditText token5,
      @NonNull TextInputEditText token6, @NonNull CustomTextInputLayout tokenLayout,
      @NonNull LinearLayout tokenLinear, @NonNull View toolbar) {
    this.rootView = rootView;
    this.confirmPinText = confirmPinText;
    this.confirmToken1 = confirmToken1;
    this.confirmToken2 = confirmToken2;
    this.confirmToken3 = confirmToken3;
    this.confirmToken4 = confirmToken4;
    this.confirmToken5 = confirmToken5;
    this.confirmToken6 = confirmToken6;
    this.confirmTokenLinear = confirmTokenLinear;
    this.pinText = pinText;
    this.saveBtn = saveBtn;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root was cast to ConstraintLayout in bind, so this accessor returns it with that type
    // and no further cast.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the returned root has no layout params from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the layout root itself; the parent, if any,
    // affects only which layout params the root receives.
    View root = inflater.inflate(R.layout.activity_register_pin, parent, false);
    // Adding the view here, rather than through the inflater, keeps root as the layout root that
    // bind expects. A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterPinBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // A break exits with id set to the lookup that failed; the method reaches the throw below only
    // through such a break.
    missingId: {
      id = R.id.confirmPinText;
      // findViewById checks rootView and its whole subtree; the assignment casts the result, so a
      // view of the wrong class raises ClassCastException rather than being reported as missing.
      TextView confirmPinText = rootView.findViewById(id);
      if (confirmPinText == null) {
        break missingId;
      }

      // The confirm group is looked up before token1–token6. If confirmToken2 and token2 are both
      // absent, the error names confirmToken2.
      id = R.id.confirmToken1;
      TextInputEditText confirmToken1 = rootView.findViewById(id);
      if (confirmToken1 == null) {
        break missingId;
      }

      id = R.id.confirmToken2;
      TextInputEditText confirmToken2 = rootView.findViewById(id);
      if (confirmToken2 == null) {
        break missingId;
      }

      id = R.id.confirmToken3;
      TextInputEditText confirmToken3 = rootView.findViewById(id);
      if (confirmToken3 == null) {
        break missingId;
      }

      id = R.id.confirmToken4;
      TextInputEditText confirmToken4 = rootView.findViewById(id);
      if (confirmToken4 == null) {
        break missingId;
      }

      id = R.id.confirmToken5;
      TextInputEditText confirmToken5 = rootView.findViewById(id);
      if (confirmToken5 == null) {
        break missingId;
      }

      id = R.id.confirmToken6;
      TextInputEditText confirmToken6 = rootView.findViewById(id);
      if (confirmToken6 == null) {
        break missingId;
      }

      id = R.id.confirmTokenLinear;
      LinearLayout confirmTokenLinear = rootView.findViewById(id);
      if (confirmTokenLinear == null) {
        break missingId;
      }

      id = R.id.pinText;
      TextView pinText = rootView.findViewById(id);
      if (pinText == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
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

      // Casting rootView requires the inflated or supplied root to be a ConstraintLayout; another
      // root type fails here only after all twenty-one lookups passed.
      return new ActivityRegisterPinBinding((ConstraintLayout) rootView, confirmPinText,
          confirmToken1, confirmToken2, confirmToken3, confirmToken4, confirmToken5, confirmToken6,
          confirmTokenLinear, pinText, saveBtn, subtitle, titleText, token1, token2, token3, token4,
          token5, token6, tokenLayout, tokenLinear, toolbar);
    }
    // The id left by the break becomes its full resource name, for example
    // package:id/confirmToken2. That name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
