/*
 * Exposes the views of the layout R.layout.fragment_new_contact as typed final fields, each
 * guaranteed non-null. Both inflate overloads build the view tree from that layout and pass it to
 * bind. bind looks up every required id under the root, throws on the first one that is absent,
 * and otherwise hands the found views to the private constructor. The view with id toolbar is not
 * stored as a raw view but wrapped in its own ToolbarDefaultBinding, so its children are reached
 * through that object. An instance holds nothing but these references, all tied to the one view
 * tree they were found in.
 */
package com.ixvadex.databinding;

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
import com.ixvadex.R;

public final class FragmentNewContactBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, already cast to ConstraintLayout; getRoot returns it
   * unchanged.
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

  /**
   * Typed as a plain TextView, while the name, note and phone inputs are TextInputEditText, so
   * this field offers only the TextView API.
   */
  @NonNull
  public final TextView textInputAddress;

  @NonNull
  public final TextInputEditText textInputName;

  @NonNull
  public final TextInputEditText textInputNote;

  @NonNull
  public final TextInputEditText textInputPhone;

  /**
   * A child binding built from the view with id toolbar, not the view itself; the toolbar's own
   * children are reached through its fields.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor stores the references without further checks.
   */
  private FragmentNewContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressBtn, @NonNull TextView addressTitle,
      @NonNull ImageButton contactBtn, @NonNull View divider, @NonNull View dividerPhone,
      @NonNull ConstraintLayout flagBtn, @NonNull ImageView flagIcon,
      @NonNull ConstraintLayout nameLayout, @NonNull TextView nameTitle,
      @NonNull TextView noteTitle, @NonNull ImageView otherArrow, @NonNull TextView phoneCodeText,
      @NonNull TextView phoneTitle, @NonNull Button saveBtn, @NonNull TextView textInputAddress,
      @NonNull TextInputEditText textInputName, @NonNull TextInputEditText textInputNote,
      @NonNull TextInputEditText textInputPhone, @NonNull ToolbarDefaultBinding toolbar) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root of the tree the fields were found in, so adding this view to a container
    // shows exactly the views the fields point at.
    return rootView;
  }

  @NonNull
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, so the
    // root's own layout attributes are not applied until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and attach
    // is always false here; attaching, if requested, is done by the next step.
    View root = inflater.inflate(R.layout.fragment_new_contact, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null because addView is
      // called on it directly.
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any required id fails in the same way
    // whether it was inflated here or built elsewhere.
    return bind(root);
  }

  @NonNull
  public static FragmentNewContactBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the id whose view
    // was null. The checks run in field order and stop at the first miss: with both addressTitle
    // and saveBtn absent, the message names addressTitle.
    missingId: {
      id = R.id.addressBtn;
      // findViewById searches rootView and all of its descendants; if an id occurs more than once
      // in the tree, the first match it finds is used.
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
      // Looked up as a plain View because it is only passed on to ToolbarDefaultBinding.bind,
      // whose result is what the toolbar field stores.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentNewContactBinding((ConstraintLayout) rootView, addressBtn, addressTitle,
          contactBtn, divider, dividerPhone, flagBtn, flagIcon, nameLayout, nameTitle, noteTitle,
          otherArrow, phoneCodeText, phoneTitle, saveBtn, textInputAddress, textInputName,
          textInputNote, textInputPhone, binding_toolbar);
    }
    // getResourceName turns the numeric id into a name of the form package:id/addressBtn, so the
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // On a miss nothing is returned: the caller gets an unchecked NullPointerException carrying
    // that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
