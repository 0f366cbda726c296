/*
 * Gives typed access to an instruction row variant whose field set matches ItemInstructionBinding
 * without the name and phone inputs and their layouts. It inflates item_instruction_non_name, and
 * bind resolves the eight children in a fixed order before calling the private constructor. An
 * instance therefore exists only when every child was found. Callers read the public fields and
 * attach getRoot.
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

public final class ItemInstructionNonNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The CustomTextInputLayout wrapper and its TextInputEditText below are separate fields, each
   * looked up under its own id.
   */
  @NonNull
  public final CustomTextInputLayout additionalDetaillayout;

  @NonNull
  public final TextInputEditText additionalInstruction;

  @NonNull
  public final ImageView checklist;

  @NonNull
  public final ConstraintLayout contactWrapper;

  @NonNull
  public final TextView counter;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCounter;

  private ItemInstructionNonNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextInputLayout additionalDetaillayout,
      @NonNull TextInputEditText additionalInstruction, @NonNull ImageView checklist,
      @NonNull ConstraintLayout contactWrapper, @NonNull TextView counter, @NonNull View divider,
      @NonNull TextView title, @NonNull TextView titleCounter) {
    this.rootView = rootView;
    this.additionalDetaillayout = additionalDetaillayout;
    this.additionalInstruction = additionalInstruction;
    this.checklist = checklist;
    this.contactWrapper = contactWrapper;
    this.counter = counter;
    this.divider = divider;
    this.title = title;
    this.titleCounter = titleCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstructionNonNameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstructionNonNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only supplies layout params, and addView does
    // the attaching when asked. addView throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_instruction_non_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstructionNonNameBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it on the first missing child in
    // declaration order.
    missingId: {
      id = R.id.additionalDetaillayout;
      // A cast failure throws ClassCastException rather than taking the missing-view path.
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
      // The divider is an uncast View, so any view class under this id is accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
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

      // Arguments are positional, and title and titleCounter share a type, so swapping them would
      // compile but bind the wrong views.
      return new ItemInstructionNonNameBinding((ConstraintLayout) rootView,
          additionalDetaillayout, additionalInstruction, checklist, contactWrapper, counter, divider,
          title, titleCounter);
    }
    // Resolves the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
