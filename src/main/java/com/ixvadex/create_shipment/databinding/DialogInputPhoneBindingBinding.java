/*
 * Binds the dialog_input_phone_binding layout to typed fields for its six looked-up children and
 * for the root itself. inflate passes the new tree's root to bind. bind checks each child by ID,
 * throws a NullPointerException naming the first absent one, and otherwise builds the binding.
 * getRoot and inputPhoneSlideUp return the same ConstraintLayout object.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogInputPhoneBindingBinding implements ViewBinding {
  /**
   * Same object as inputPhoneSlideUp; bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button inputPhoneBtn;

  @NonNull
  public final TextView inputPhoneDesc;

  @NonNull
  public final TextView inputPhoneOrderId;

  /**
   * Not looked up by ID: bind takes it from the root view, so it can never be missing.
   */
  @NonNull
  public final ConstraintLayout inputPhoneSlideUp;

  @NonNull
  public final EditText inputPhoneText;

  @NonNull
  public final TextView inputPhoneTitle;

  @NonNull
  public final TextView inputPhoneWarning;

  /**
   * Only bind calls this, after every child lookup has succeeded.
   */
  private DialogInputPhoneBindingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button inputPhoneBtn, @NonNull TextView inputPhoneDesc,
      @NonNull TextView inputPhoneOrderId, @NonNull ConstraintLayout inputPhoneSlideUp,
      @NonNull EditText inputPhoneText, @NonNull TextView inputPhoneTitle,
      @NonNull TextView inputPhoneWarning) {
    this.rootView = rootView;
    this.inputPhoneBtn = inputPhoneBtn;
    this.inputPhoneDesc = inputPhoneDesc;
    this.inputPhoneOrderId = inputPhoneOrderId;
    this.inputPhoneSlideUp = inputPhoneSlideUp;
    this.inputPhoneText = inputPhoneText;
    this.inputPhoneTitle = inputPhoneTitle;
    this.inputPhoneWarning = inputPhoneWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPhoneBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static DialogInputPhoneBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_phone_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order; id is set before each one so that a break leaves it on the view
   * that was absent.
   */
  @NonNull
  public static DialogInputPhoneBindingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inputPhoneBtn;
      Button inputPhoneBtn = rootView.findViewById(R.id.inputPhoneBtn);
      if (inputPhoneBtn == null) {
        break missingId;
      }

      id = R.id.inputPhoneDesc;
      TextView inputPhoneDesc = rootView.findViewById(R.id.inputPhoneDesc);
      if (inputPhoneDesc == null) {
        break missingId;
      }

      id = R.id.inputPhoneOrderId;
      TextView inputPhoneOrderId = rootView.findViewById(R.id.inputPhoneOrderId);
      if (inputPhoneOrderId == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be absent, so id is not set here. It still holds
      // R.id.inputPhoneOrderId and is overwritten before the next check.
      ConstraintLayout inputPhoneSlideUp = (ConstraintLayout) rootView;

      id = R.id.inputPhoneText;
      EditText inputPhoneText = rootView.findViewById(R.id.inputPhoneText);
      if (inputPhoneText == null) {
        break missingId;
      }

      id = R.id.inputPhoneTitle;
      TextView inputPhoneTitle = rootView.findViewById(R.id.inputPhoneTitle);
      if (inputPhoneTitle == null) {
        break missingId;
      }

      // If only inputPhoneWarning is missing, every earlier lookup succeeds and the break leaves
      // id at R.id.inputPhoneWarning.
      id = R.id.inputPhoneWarning;
      TextView inputPhoneWarning = rootView.findViewById(R.id.inputPhoneWarning);
      if (inputPhoneWarning == null) {
        break missingId;
      }

      return new DialogInputPhoneBindingBinding((ConstraintLayout) rootView, inputPhoneBtn,
          inputPhoneDesc, inputPhoneOrderId, inputPhoneSlideUp, inputPhoneText, inputPhoneTitle,
          inputPhoneWarning);
    }
    // Reached only via a break; expands id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
