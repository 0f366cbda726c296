/*
 * Gives typed access to another instruction row variant with the same eight child fields as
 * ItemInstructionNonNameBinding, but inflated from item_instruction_other. bind finds each child
 * by id in a fixed order and calls the private constructor only when all were present. The two
 * classes are separate types, so one cannot stand in for the other even though their fields match.
 * Callers use the public fields and place getRoot in their container.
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

public final class ItemInstructionOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private ItemInstructionOtherBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemInstructionOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstructionOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching is done by addView afterwards, which throws
    // a NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_instruction_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstructionOtherBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still naming that child, so the error reports the first
    // missing one in declaration order.
    missingId: {
      id = R.id.additionalDetaillayout;
      // These casts throw ClassCastException if the layout declares another view class under the
      // id.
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
      // The divider keeps the plain View type, so no cast can fail for it.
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

      // The root cast requires a ConstraintLayout. Arguments are positional, so reordering
      // same-typed ones would bind the wrong views without a compile error.
      return new ItemInstructionOtherBinding((ConstraintLayout) rootView, additionalDetaillayout,
          additionalInstruction, checklist, contactWrapper, counter, divider, title, titleCounter);
    }
    // Builds the exception message from the resource name of the recorded id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
