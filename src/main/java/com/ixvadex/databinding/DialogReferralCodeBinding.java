/*
 * Inflates or wraps the referral-code dialog layout and exposes its confirm and later buttons,
 * drag handle, two images, texts, entry field and inner container as typed, non-null fields. The
 * inflate overloads inflate R.layout.dialog_referral_code and hand off to bind, which can also
 * wrap an existing root. bind requires all nine child IDs and throws a NullPointerException naming
 * the first one absent. The root here is a LinearLayout, and referralLayout is a ConstraintLayout
 * found inside it, not the root.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogReferralCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final View dragableView;

  @NonNull
  public final ImageView icReferral;

  @NonNull
  public final ImageView imgReferral;

  @NonNull
  public final TextView referralDesc;

  @NonNull
  public final ConstraintLayout referralLayout;

  @NonNull
  public final EditText textReferral;

  @NonNull
  public final TextView titleReferral;

  private DialogReferralCodeBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull Button btnLater, @NonNull View dragableView, @NonNull ImageView icReferral,
      @NonNull ImageView imgReferral, @NonNull TextView referralDesc,
      @NonNull ConstraintLayout referralLayout, @NonNull EditText textReferral,
      @NonNull TextView titleReferral) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnLater = btnLater;
    this.dragableView = dragableView;
    this.icReferral = icReferral;
    this.imgReferral = imgReferral;
    this.referralDesc = referralDesc;
    this.referralLayout = referralLayout;
    this.textReferral = textReferral;
    this.titleReferral = titleReferral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // This calls the three-argument overload with a null parent, so the result is unattached and
    // carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReferralCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, since inflation itself never attaches. Attaching
    // is done by addView when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_referral_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Reaching the end of this block means every view was found. Any null breaks out to the throw
    // with id naming the view that failed.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnLater;
      Button btnLater = rootView.findViewById(id);
      if (btnLater == null) {
        break missingId;
      }

      // The resource ID keeps its underscore, dragable_view, while the field is dragableView.
      // Renaming either side in the layout must keep this lookup in step.
      id = R.id.dragable_view;
      View dragableView = rootView.findViewById(id);
      if (dragableView == null) {
        break missingId;
      }

      id = R.id.icReferral;
      ImageView icReferral = rootView.findViewById(id);
      if (icReferral == null) {
        break missingId;
      }

      id = R.id.imgReferral;
      ImageView imgReferral = rootView.findViewById(id);
      if (imgReferral == null) {
        break missingId;
      }

      id = R.id.referralDesc;
      TextView referralDesc = rootView.findViewById(id);
      if (referralDesc == null) {
        break missingId;
      }

      // referralLayout is searched for like any other child, so it may be nested anywhere below
      // the root.
      id = R.id.referralLayout;
      ConstraintLayout referralLayout = rootView.findViewById(id);
      if (referralLayout == null) {
        break missingId;
      }

      id = R.id.textReferral;
      EditText textReferral = rootView.findViewById(id);
      if (textReferral == null) {
        break missingId;
      }

      id = R.id.titleReferral;
      TextView titleReferral = rootView.findViewById(id);
      if (titleReferral == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type that has all nine children passes
      // every lookup and then fails with a ClassCastException here.
      return new DialogReferralCodeBinding((LinearLayout) rootView, btnConfirm, btnLater,
          dragableView, icReferral, imgReferral, referralDesc, referralLayout, textReferral,
          titleReferral);
    }
    // Example: if btnLater is the first absent view, id is R.id.btnLater and the message ends in
    // id/btnLater.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
