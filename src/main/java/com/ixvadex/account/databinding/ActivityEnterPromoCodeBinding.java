/*
 * Binds the promo-code entry screen's layout to typed view references. inflate builds
 * R.layout.activity_enter_promo_code and passes the root to bind. bind looks up seven child views
 * by id and stores them in public final fields through the private constructor. A missing id ends
 * construction with a NullPointerException naming it, and the root must be a ConstraintLayout for
 * the cast in bind to succeed.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.account.R;
import com.ixvadex.component.CustomTextInputLayout;

public final class ActivityEnterPromoCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView enterPromoCodeBodyTextView;

  @NonNull
  public final Button enterPromoCodeBtn;

  @NonNull
  public final TextView enterPromoCodeFieldHintTextView;

  @NonNull
  public final CustomTextInputLayout enterPromoCodeFieldLayout;

  @NonNull
  public final TextView enterPromoCodeTitleTextView;

  /**
   * Bound from R.id.fullNameEditText, the same id name the edit-profile binding uses. Each binding
   * resolves it only within its own root's tree.
   */
  @NonNull
  public final TextInputEditText fullNameEditText;

  /**
   * A plain View, so callers cast it themselves before using any toolbar-specific methods.
   */
  @NonNull
  public final View toolbar;

  private ActivityEnterPromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView enterPromoCodeBodyTextView, @NonNull Button enterPromoCodeBtn,
      @NonNull TextView enterPromoCodeFieldHintTextView,
      @NonNull CustomTextInputLayout enterPromoCodeFieldLayout,
      @NonNull TextView enterPromoCodeTitleTextView, @NonNull TextInputEditText fullNameEditText,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.enterPromoCodeBodyTextView = enterPromoCodeBodyTextView;
    this.enterPromoCodeBtn = enterPromoCodeBtn;
    this.enterPromoCodeFieldHintTextView = enterPromoCodeFieldHintTextView;
    this.enterPromoCodeFieldLayout = enterPromoCodeFieldLayout;
    this.enterPromoCodeTitleTextView = enterPromoCodeTitleTextView;
    this.fullNameEditText = fullNameEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attachment happens below, and only when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_enter_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterPromoCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run in this order, so when several ids are absent, the first of these seven to fail
      // is the one reported.
      id = R.id.enterPromoCodeBodyTextView;
      TextView enterPromoCodeBodyTextView = rootView.findViewById(id);
      if (enterPromoCodeBodyTextView == null) {
        break missingId;
      }

      id = R.id.enterPromoCodeBtn;
      Button enterPromoCodeBtn = rootView.findViewById(id);
      if (enterPromoCodeBtn == null) {
        break missingId;
      }

      id = R.id.enterPromoCodeFieldHintTextView;
      TextView enterPromoCodeFieldHintTextView = rootView.findViewById(id);
      if (enterPromoCodeFieldHintTextView == null) {
        break missingId;
      }

      id = R.id.enterPromoCodeFieldLayout;
      CustomTextInputLayout enterPromoCodeFieldLayout = rootView.findViewById(id);
      if (enterPromoCodeFieldLayout == null) {
        break missingId;
      }

      id = R.id.enterPromoCodeTitleTextView;
      TextView enterPromoCodeTitleTextView = rootView.findViewById(id);
      if (enterPromoCodeTitleTextView == null) {
        break missingId;
      }

      id = R.id.fullNameEditText;
      TextInputEditText fullNameEditText = rootView.findViewById(id);
      if (fullNameEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root of any other class than
      // ConstraintLayout throws a ClassCastException here.
      return new ActivityEnterPromoCodeBinding((ConstraintLayout) rootView,
          enterPromoCodeBodyTextView, enterPromoCodeBtn, enterPromoCodeFieldHintTextView,
          enterPromoCodeFieldLayout, enterPromoCodeTitleTextView, fullNameEditText, toolbar);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
