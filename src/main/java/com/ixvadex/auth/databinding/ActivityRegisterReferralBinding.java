/*
 * Holds direct references to the views of the activity_register_referral layout. These include a
 * text input with its layout, a list, and a ShimmerFrameLayout with four placeholder views.
 * inflate builds the tree from the layout and hands its root to bind. bind finds each view by id
 * and constructs the holder only when every one is present, then getRoot returns the root for
 * display.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.auth.R;
import com.ixvadex.component.CustomTextInputLayout;

public final class ActivityRegisterReferralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button redeemBtn;

  @NonNull
  public final TextInputEditText referral;

  @NonNull
  public final CustomTextInputLayout referralLayout;

  /**
   * Bound from the id referral_placeholder; the field name drops the underscore, so error messages
   * show the id spelling, not the field's.
   */
  @NonNull
  public final ShimmerFrameLayout referralPlaceholder;

  /**
   * The four placeholder fields are plain Views from separate ids; bind does not check that they
   * are children of referralPlaceholder.
   */
  @NonNull
  public final View referralPlaceholder1;

  @NonNull
  public final View referralPlaceholder2;

  @NonNull
  public final View referralPlaceholder3;

  @NonNull
  public final View referralPlaceholder4;

  @NonNull
  public final RecyclerView referralRv;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final TextView title;

  @NonNull
  public final View toolbar;

  private ActivityRegisterReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button redeemBtn, @NonNull TextInputEditText referral,
      @NonNull CustomTextInputLayout referralLayout,
      @NonNull ShimmerFrameLayout referralPlaceholder, @NonNull View referralPlaceholder1,
      @NonNull View referralPlaceholder2, @NonNull View referralPlaceholder3,
      @NonNull View referralPlaceholder4, @NonNull RecyclerView referralRv,
      @NonNull TextView selectText, @NonNull TextView title, @NonNull View toolbar) {
    this.rootView = rootView;
    this.redeemBtn = redeemBtn;
    this.referral = referral;
    this.referralLayout = referralLayout;
    this.referralPlaceholder = referralPlaceholder;
    this.referralPlaceholder1 = referralPlaceholder1;
    this.referralPlaceholder2 = referralPlaceholder2;
    this.referralPlaceholder3 = referralPlaceholder3;
    this.referralPlaceholder4 = referralPlaceholder4;
    this.referralRv = referralRv;
    this.selectText = selectText;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same root object handed to the constructor, typed as ConstraintLayout because bind cast it.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller is responsible for placing the returned root in a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root; the parent only influences
    // that root's layout params.
    View root = inflater.inflate(R.layout.activity_register_referral, parent, false);
    // Manual attach so bind still receives the layout root; passing true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterReferralBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.redeemBtn;
      // Each lookup sets id first, so a break leaves it on the missing view; the assignment casts
      // the found view and throws ClassCastException on a type mismatch.
      Button redeemBtn = rootView.findViewById(id);
      if (redeemBtn == null) {
        break missingId;
      }

      id = R.id.referral;
      TextInputEditText referral = rootView.findViewById(id);
      if (referral == null) {
        break missingId;
      }

      id = R.id.referralLayout;
      CustomTextInputLayout referralLayout = rootView.findViewById(id);
      if (referralLayout == null) {
        break missingId;
      }

      id = R.id.referral_placeholder;
      ShimmerFrameLayout referralPlaceholder = rootView.findViewById(id);
      if (referralPlaceholder == null) {
        break missingId;
      }

      id = R.id.referralPlaceholder1;
      View referralPlaceholder1 = rootView.findViewById(id);
      if (referralPlaceholder1 == null) {
        break missingId;
      }

      id = R.id.referralPlaceholder2;
      View referralPlaceholder2 = rootView.findViewById(id);
      if (referralPlaceholder2 == null) {
        break missingId;
      }

      id = R.id.referralPlaceholder3;
      View referralPlaceholder3 = rootView.findViewById(id);
      if (referralPlaceholder3 == null) {
        break missingId;
      }

      id = R.id.referralPlaceholder4;
      View referralPlaceholder4 = rootView.findViewById(id);
      if (referralPlaceholder4 == null) {
        break missingId;
      }

      id = R.id.referralRv;
      RecyclerView referralRv = rootView.findViewById(id);
      if (referralRv == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = rootView.findViewById(id);
      if (selectText == null) {
        break missingId;
      }

      // The title id is taken from the com.facebook.core package's R class; matching is by that
      // integer value within this tree.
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

      // Requires the root to be a ConstraintLayout, otherwise ClassCastException is thrown after
      // all lookups succeed.
      return new ActivityRegisterReferralBinding((ConstraintLayout) rootView, redeemBtn, referral,
          referralLayout, referralPlaceholder, referralPlaceholder1, referralPlaceholder2,
          referralPlaceholder3, referralPlaceholder4, referralRv, selectText, title, toolbar);
    }
    // For a missing referralPlaceholder the name ends in id/referral_placeholder, the resource
    // spelling rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
