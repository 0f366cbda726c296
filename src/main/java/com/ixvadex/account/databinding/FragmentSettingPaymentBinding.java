/*
 * Binds the payment settings layout to typed references for three payment rows, each a
 * ConstraintLayout container with a title, a description and a Switch, plus a toolbar. Both
 * inflate overloads end in bind, which finds the thirteen children by ID in a fixed order. It
 * throws a NullPointerException naming the first absent one. Only a complete set reaches the
 * private constructor, and getRoot then returns the outer ConstraintLayout that contains them all.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSettingPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout astraPayContainer;

  @NonNull
  public final TextView astraPayDesc;

  @NonNull
  public final Switch astraPaySwitch;

  @NonNull
  public final TextView astraPayTitle;

  @NonNull
  public final ConstraintLayout danaContainer;

  @NonNull
  public final TextView danaDesc;

  @NonNull
  public final Switch danaSwitch;

  @NonNull
  public final TextView danaTitle;

  @NonNull
  public final ConstraintLayout gopayContainer;

  @NonNull
  public final TextView gopayDesc;

  @NonNull
  public final Switch gopaySwitch;

  @NonNull
  public final TextView gopayTitle;

  @NonNull
  public final View toolbar;

  private FragmentSettingPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout astraPayContainer, @NonNull TextView astraPayDesc,
      @NonNull Switch astraPaySwitch, @NonNull TextView astraPayTitle,
      @NonNull ConstraintLayout danaContainer, @NonNull TextView danaDesc,
      @NonNull Switch danaSwitch, @NonNull TextView danaTitle,
      @NonNull ConstraintLayout gopayContainer, @NonNull TextView gopayDesc,
      @NonNull Switch gopaySwitch, @NonNull TextView gopayTitle, @NonNull View toolbar) {
    // All fourteen assignments run only after bind has checked each view, so none of these fields
    // holds null.
    this.rootView = rootView;
    this.astraPayContainer = astraPayContainer;
    this.astraPayDesc = astraPayDesc;
    this.astraPaySwitch = astraPaySwitch;
    this.astraPayTitle = astraPayTitle;
    this.danaContainer = danaContainer;
    this.danaDesc = danaDesc;
    this.danaSwitch = danaSwitch;
    this.danaTitle = danaTitle;
    this.gopayContainer = gopayContainer;
    this.gopayDesc = gopayDesc;
    this.gopaySwitch = gopaySwitch;
    this.gopayTitle = gopayTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching by hand after inflating keeps root as the layout's
    // own view for bind, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_setting_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPaymentBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so its last value survives a break and identifies the failed
    // lookup.
    int id;
    missingId: {
      id = R.id.astraPayContainer;
      ConstraintLayout astraPayContainer = rootView.findViewById(id);
      if (astraPayContainer == null) {
        break missingId;
      }

      id = R.id.astraPayDesc;
      TextView astraPayDesc = rootView.findViewById(id);
      if (astraPayDesc == null) {
        break missingId;
      }

      // Each row's Switch must be an android.widget.Switch or a subclass in the layout; a
      // different view type under this ID throws ClassCastException at the assignment instead of
      // breaking.
      id = R.id.astraPaySwitch;
      Switch astraPaySwitch = rootView.findViewById(id);
      if (astraPaySwitch == null) {
        break missingId;
      }

      id = R.id.astraPayTitle;
      TextView astraPayTitle = rootView.findViewById(id);
      if (astraPayTitle == null) {
        break missingId;
      }

      id = R.id.danaContainer;
      ConstraintLayout danaContainer = rootView.findViewById(id);
      if (danaContainer == null) {
        break missingId;
      }

      id = R.id.danaDesc;
      TextView danaDesc = rootView.findViewById(id);
      if (danaDesc == null) {
        break missingId;
      }

      id = R.id.danaSwitch;
      Switch danaSwitch = rootView.findViewById(id);
      if (danaSwitch == null) {
        break missingId;
      }

      id = R.id.danaTitle;
      TextView danaTitle = rootView.findViewById(id);
      if (danaTitle == null) {
        break missingId;
      }

      id = R.id.gopayContainer;
      ConstraintLayout gopayContainer = rootView.findViewById(id);
      if (gopayContainer == null) {
        break missingId;
      }

      id = R.id.gopayDesc;
      TextView gopayDesc = rootView.findViewById(id);
      if (gopayDesc == null) {
        break missingId;
      }

      id = R.id.gopaySwitch;
      Switch gopaySwitch = rootView.findViewById(id);
      if (gopaySwitch == null) {
        break missingId;
      }

      id = R.id.gopayTitle;
      TextView gopayTitle = rootView.findViewById(id);
      if (gopayTitle == null) {
        break missingId;
      }

      // Checked last, so when the toolbar and any row view are both missing, the message names the
      // row view.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The fourteen arguments, root included, must line up with the constructor's parameters. The
      // rows repeat the same four types, so exchanging two rows' views of one type still compiles.
      return new FragmentSettingPaymentBinding((ConstraintLayout) rootView, astraPayContainer,
          astraPayDesc, astraPaySwitch, astraPayTitle, danaContainer, danaDesc, danaSwitch,
          danaTitle, gopayContainer, gopayDesc, gopaySwitch, gopayTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
