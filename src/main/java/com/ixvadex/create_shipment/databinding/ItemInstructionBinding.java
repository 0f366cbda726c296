/*
 * Gives typed access to an instruction row: a ConstraintLayout root holding a nested
 * contactWrapper layout, text inputs with their CustomTextInputLayout wrappers, a checklist icon,
 * counter and title texts, and a divider. inflate produces the view tree and hands it to bind.
 * bind resolves all twelve children in a fixed order and only then calls the private constructor.
 * As a result, no instance can exist with a missing child. Callers work with the public fields
 * directly and attach getRoot where the row is shown.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.component.CustomTextInputLayout;
import com.ixvadex.create_shipment.R;

public final class ItemInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The wrappers and their edit texts are bound as separate fields, so code that reads text uses
   * the TextInputEditText while hints or errors belong to the layout type.
   */
  @NonNull
  public final CustomTextInputLayout additionalDetaillayout;

  @NonNull
  public final TextInputEditText additionalInstruction;

  @NonNull
  public final ImageView checklist;

  /**
   * A nested layout bound alongside the root. Showing or hiding it affects its children without
   * touching the other fields.
   */
  @NonNull
  public final ConstraintLayout contactWrapper;

  @NonNull
  public final TextView counter;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final CustomTextInputLayout fullNamelayout;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final CustomTextInputLayout phoneNumberlayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCounter;

  private ItemInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextInputLayout additionalDetaillayout,
      @NonNull TextInputEditText additionalInstruction, @NonNull ImageView checklist,
      @NonNull ConstraintLayout contactWrapper, @NonNull TextView counter, @NonNull View divider,
      @NonNull TextInputEditText fullName, @NonNull CustomTextInputLayout fullNamelayout,
      @NonNull TextInputEditText phoneNumber, @NonNull CustomTextInputLayout phoneNumberlayout,
      @NonNull TextView title, @NonNull TextView titleCounter) {
    this.rootView = rootView;
    this.additionalDetaillayout = additionalDetaillayout;
    this.additionalInstruction = additionalInstruction;
    this.checklist = checklist;
    this.contactWrapper = contactWrapper;
    this.counter = counter;
    this.divider = divider;
    this.fullName = fullName;
    this.fullNamelayout = fullNamelayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberlayout = phoneNumberlayout;
    this.title = title;
    this.titleCounter = titleCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent skips layout params from a container and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the root is added by
    // hand, and a null parent then throws from addView.
    View root = inflater.inflate(R.layout.item_instruction, parent, false);
    // bind runs after the optional attach, so the returned binding wraps the same root whether or
    // not it now sits in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstructionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces twelve separate throws. Any null lookup breaks out with id still
    // set to that child, and the first missing child in declaration order is the one reported.
    missingId: {
      id = R.id.additionalDetaillayout;
      // findViewById searches the root's subtree and returns the first match. A cast to a custom
      // class throws ClassCastException if the layout places a different view type under this id.
      CustomTextInputLayout additionalDetaillayout = (CustomTextInputLayout) rootView.findViewById(id);
      if (additionalDetaillayout == null) {
        break missingId;
      }

      id = R.id.additionalInstruction;
      TextInputEditText additionalInstruction = (TextInputEditText) rootView.findViewById(id);
      if (additionalInstruction == null) {
        break missingId;
      }

      id = R.id.checklist;
      ImageView checklist = (ImageView) rootView.findViewById(id);
      if (checklist == null) {
        break missingId;
      }

      id = R.id.contactWrapper;
      ConstraintLayout contactWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (contactWrapper == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = (TextView) rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider stays an uncast View, so it accepts any view type.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = (TextInputEditText) rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNamelayout;
      CustomTextInputLayout fullNamelayout = (CustomTextInputLayout) rootView.findViewById(id);
      if (fullNamelayout == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputEditText phoneNumber = (TextInputEditText) rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberlayout;
      CustomTextInputLayout phoneNumberlayout = (CustomTextInputLayout) rootView.findViewById(id);
      if (phoneNumberlayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleCounter;
      TextView titleCounter = (TextView) rootView.findViewById(id);
      if (titleCounter == null) {
        break missingId;
      }

      // The constructor arguments are positional and several share a type. Swapping two
      // TextInputEditText or TextView arguments would compile and silently bind the wrong views.
      return new ItemInstructionBinding((ConstraintLayout) rootView, additionalDetaillayout,
          additionalInstruction, checklist, contactWrapper, counter, divider, fullName,
          fullNamelayout, phoneNumber, phoneNumberlayout, title, titleCounter);
    }
    // Converts the recorded id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
