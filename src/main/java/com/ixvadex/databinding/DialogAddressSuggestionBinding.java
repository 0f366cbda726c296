/*
 * Binds R.layout.dialog_address_suggestion: a FrameLayout root holding an EditText, an
 * ImageButton, a ConstraintLayout, two TextViews and a plain View. inflate creates the view tree,
 * and bind finds the six children by id, failing on the first one that is missing. The fields then
 * give callers direct access to each child.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogAddressSuggestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View because bind applies no cast to it, so a view of any type with this id
   * is accepted.
   */
  @NonNull
  public final View lineName;

  @NonNull
  public final ImageButton pickContact;

  @NonNull
  public final ConstraintLayout suggestion;

  @NonNull
  public final EditText textName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  private DialogAddressSuggestionBinding(@NonNull FrameLayout rootView, @NonNull View lineName,
      @NonNull ImageButton pickContact, @NonNull ConstraintLayout suggestion,
      @NonNull EditText textName, @NonNull TextView userName, @NonNull TextView userPhone) {
    this.rootView = rootView;
    this.lineName = lineName;
    this.pickContact = pickContact;
    this.suggestion = suggestion;
    this.textName = textName;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddressSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddressSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true. parent only supplies
    // layout params, and the add happens next, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_address_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddressSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order. Because id is reassigned before each one, leaving the block early
    // keeps the id of the view that was not found. Example: if suggestion is absent, lineName and
    // pickContact pass, id is R.id.suggestion, and textName, userName and userPhone are never
    // searched.
    missingId: {
      id = R.id.lineName;
      View lineName = rootView.findViewById(id);
      if (lineName == null) {
        break missingId;
      }

      id = R.id.pickContact;
      ImageButton pickContact = (ImageButton) rootView.findViewById(id);
      if (pickContact == null) {
        break missingId;
      }

      id = R.id.suggestion;
      ConstraintLayout suggestion = (ConstraintLayout) rootView.findViewById(id);
      if (suggestion == null) {
        break missingId;
      }

      id = R.id.textName;
      EditText textName = (EditText) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userPhone;
      TextView userPhone = (TextView) rootView.findViewById(id);
      if (userPhone == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind is given a root of another type.
      return new DialogAddressSuggestionBinding((FrameLayout) rootView, lineName, pickContact,
          suggestion, textName, userName, userPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
