/*
 * Inflates or wraps the phone-input dialog layout and exposes its button, texts, warning label and
 * editable phone field as typed, non-null fields. Either inflate overload inflates
 * R.layout.dialog_input_phone and delegates to bind. bind can also take a root inflated elsewhere.
 * bind checks five child IDs in a fixed order and throws on the first one missing. The root must
 * be a ConstraintLayout, and inputPhoneSlideUp refers to that same root, so no separate view
 * carries that name.
 */
package com.ixvadex.databinding;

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

import com.ixvadex.R;

public final class DialogInputPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button inputPhoneBtn;

  @NonNull
  public final TextView inputPhoneDesc;

  @NonNull
  public final ConstraintLayout inputPhoneSlideUp;

  @NonNull
  public final EditText inputPhoneText;

  @NonNull
  public final TextView inputPhoneTitle;

  @NonNull
  public final TextView inputPhoneWarning;

  private DialogInputPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button inputPhoneBtn, @NonNull TextView inputPhoneDesc,
      @NonNull ConstraintLayout inputPhoneSlideUp, @NonNull EditText inputPhoneText,
      @NonNull TextView inputPhoneTitle, @NonNull TextView inputPhoneWarning) {
    this.rootView = rootView;
    this.inputPhoneBtn = inputPhoneBtn;
    this.inputPhoneDesc = inputPhoneDesc;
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
  public static DialogInputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the root is inflated detached and its layout_* attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only supplies layout params, and attaching is done
    // by the addView below when requested.
    View root = inflater.inflate(R.layout.dialog_input_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputPhoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this block with id set to the ID just tried, which skips
    // the return and falls through to the throw below. A pass with every view found returns from
    // inside the block and never reaches the throw.
    missingId: {
      id = R.id.inputPhoneBtn;
      Button inputPhoneBtn = rootView.findViewById(id);
      if (inputPhoneBtn == null) {
        break missingId;
      }

      id = R.id.inputPhoneDesc;
      TextView inputPhoneDesc = rootView.findViewById(id);
      if (inputPhoneDesc == null) {
        break missingId;
      }

      // inputPhoneSlideUp is the root itself, cast rather than searched for. A root of another
      // type fails with a ClassCastException before the remaining lookups run.
      ConstraintLayout inputPhoneSlideUp = (ConstraintLayout) rootView;

      id = R.id.inputPhoneText;
      EditText inputPhoneText = rootView.findViewById(id);
      if (inputPhoneText == null) {
        break missingId;
      }

      id = R.id.inputPhoneTitle;
      TextView inputPhoneTitle = rootView.findViewById(id);
      if (inputPhoneTitle == null) {
        break missingId;
      }

      id = R.id.inputPhoneWarning;
      TextView inputPhoneWarning = rootView.findViewById(id);
      if (inputPhoneWarning == null) {
        break missingId;
      }

      return new DialogInputPhoneBinding((ConstraintLayout) rootView, inputPhoneBtn, inputPhoneDesc,
          inputPhoneSlideUp, inputPhoneText, inputPhoneTitle, inputPhoneWarning);
    }
    // Example: if inputPhoneText is missing but the button and description are found, id is
    // R.id.inputPhoneText and the message ends in id/inputPhoneText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
