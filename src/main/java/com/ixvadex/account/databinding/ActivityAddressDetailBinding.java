/*
 * Holds typed references to the views of the address detail screen so callers skip repeated
 * lookups. Callers get an instance from inflate, which inflates the layout detached and hands the
 * new root to bind, or they call bind directly on a view already inflated from that layout. bind
 * checks every required view ID in a fixed sequence. It either builds the binding with all
 * nineteen child references plus the root, or throws naming the first absent ID. Fields are final
 * and set once in the constructor, so the binding reflects the view tree as it was at bind time.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.account.R;

public final class ActivityAddressDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as ConstraintLayout because bind casts the given root view
   * to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressBtn;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final ImageButton contactBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerPhone;

  @NonNull
  public final ConstraintLayout flagBtn;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView noteTitle;

  @NonNull
  public final ImageView otherArrow;

  @NonNull
  public final TextView phoneCodeText;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView textInputAddress;

  @NonNull
  public final TextInputEditText textInputName;

  @NonNull
  public final TextInputEditText textInputNote;

  @NonNull
  public final TextInputEditText textInputPhone;

  @NonNull
  public final View toolbar;

  /**
   * Private so that instances come only from bind, after every referenced view has been found
   * non-null.
   */
  private ActivityAddressDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressBtn, @NonNull TextView addressTitle,
      @NonNull ImageButton contactBtn, @NonNull View divider, @NonNull View dividerPhone,
      @NonNull ConstraintLayout flagBtn, @NonNull ImageView flagIcon,
      @NonNull ConstraintLayout nameLayout, @NonNull TextView nameTitle,
      @NonNull TextView noteTitle, @NonNull ImageView otherArrow, @NonNull TextView phoneCodeText,
      @NonNull TextView phoneTitle, @NonNull Button saveBtn, @NonNull TextView textInputAddress,
      @NonNull TextInputEditText textInputName, @NonNull TextInputEditText textInputNote,
      @NonNull TextInputEditText textInputPhone, @NonNull View toolbar) {
    this.rootView = rootView;
    this.addressBtn = addressBtn;
    this.addressTitle = addressTitle;
    this.contactBtn = contactBtn;
    this.divider = divider;
    this.dividerPhone = dividerPhone;
    this.flagBtn = flagBtn;
    this.flagIcon = flagIcon;
    this.nameLayout = nameLayout;
    this.nameTitle = nameTitle;
    this.noteTitle = noteTitle;
    this.otherArrow = otherArrow;
    this.phoneCodeText = phoneCodeText;
    this.phoneTitle = phoneTitle;
    this.saveBtn = saveBtn;
    this.textInputAddress = textInputAddress;
    this.textInputName = textInputName;
    this.textInputNote = textInputNote;
    this.textInputPhone = textInputPhone;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact view bind was given, already cast, so the ViewBinding interface can expose
   * it to generic callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is inflated without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the layout's own root rather than parent, which is
    // what bind needs. Attaching happens afterwards through addView, so when attachToParent is
    // true parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_address_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing breaks out and is reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // with id still holding the ID that failed.
    missingId: {
      id = R.id.addressBtn;
      // findViewById searches rootView and its descendants, so these views may sit at any depth
      // under the root.
      ConstraintLayout addressBtn = rootView.findViewById(id);
      if (addressBtn == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.contactBtn;
      ImageButton contactBtn = rootView.findViewById(id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerPhone;
      View dividerPhone = rootView.findViewById(id);
      if (dividerPhone == null) {
        break missingId;
      }

      id = R.id.flagBtn;
      ConstraintLayout flagBtn = rootView.findViewById(id);
      if (flagBtn == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = rootView.findViewById(id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = rootView.findViewById(id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.noteTitle;
      TextView noteTitle = rootView.findViewById(id);
      if (noteTitle == null) {
        break missingId;
      }

      id = R.id.otherArrow;
      ImageView otherArrow = rootView.findViewById(id);
      if (otherArrow == null) {
        break missingId;
      }

      id = R.id.phoneCodeText;
      TextView phoneCodeText = rootView.findViewById(id);
      if (phoneCodeText == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = rootView.findViewById(id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.textInputAddress;
      TextView textInputAddress = rootView.findViewById(id);
      if (textInputAddress == null) {
        break missingId;
      }

      id = R.id.textInputName;
      TextInputEditText textInputName = rootView.findViewById(id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.textInputNote;
      TextInputEditText textInputNote = rootView.findViewById(id);
      if (textInputNote == null) {
        break missingId;
      }

      id = R.id.textInputPhone;
      TextInputEditText textInputPhone = rootView.findViewById(id);
      if (textInputPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, for example a view inflated from a different layout.
      return new ActivityAddressDetailBinding((ConstraintLayout) rootView, addressBtn, addressTitle,
          contactBtn, divider, dividerPhone, flagBtn, flagIcon, nameLayout, nameTitle, noteTitle,
          otherArrow, phoneCodeText, phoneTitle, saveBtn, textInputAddress, textInputName,
          textInputNote, textInputPhone, toolbar);
    }
    // getResourceName turns the integer ID into its "package:id/name" form. For example, if only
    // flagBtn is absent, the lookups stop at it and the message ends in ":id/flagBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
