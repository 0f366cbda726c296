/*
 * Binds the six children of the component_date_time_slot_picker layout. These are two divider
 * views, a select button, a title and two NumberPickerView instances. inflate creates the view
 * tree and passes its root to bind. bind finds each child by id, builds the binding when all are
 * present, and otherwise throws with the resource name of the first missing id. The root must be a
 * ConstraintLayout.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;
import com.ixvadex.component.NumberPickerView;

public final class ComponentDateTimeSlotPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * botDivider and topDivider are plain Views, so they are distinguished only by their ids.
   */
  @NonNull
  public final View botDivider;

  @NonNull
  public final Button buttonSelectDateTimeSlot;

  /**
   * datePickerDateTimeSlot and timePickerDateTimeSlot share the NumberPickerView type and are
   * bound by separate ids.
   */
  @NonNull
  public final NumberPickerView datePickerDateTimeSlot;

  @NonNull
  public final TextView textDateTimeSlotTitle;

  @NonNull
  public final NumberPickerView timePickerDateTimeSlot;

  @NonNull
  public final View topDivider;

  /**
   * Two pairs of parameters share a type (the dividers and the pickers), so a swapped argument in
   * bind would compile yet bind the wrong view; keep this order in sync with the call below.
   */
  private ComponentDateTimeSlotPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View botDivider, @NonNull Button buttonSelectDateTimeSlot,
      @NonNull NumberPickerView datePickerDateTimeSlot, @NonNull TextView textDateTimeSlotTitle,
      @NonNull NumberPickerView timePickerDateTimeSlot, @NonNull View topDivider) {
    this.rootView = rootView;
    this.botDivider = botDivider;
    this.buttonSelectDateTimeSlot = buttonSelectDateTimeSlot;
    this.datePickerDateTimeSlot = datePickerDateTimeSlot;
    this.textDateTimeSlotTitle = textDateTimeSlotTitle;
    this.timePickerDateTimeSlot = timePickerDateTimeSlot;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDateTimeSlotPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDateTimeSlotPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; parent is used for layout params and, when
    // attachToParent is true, must be non-null for addView.
    View root = inflater.inflate(R.layout.component_date_time_slot_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDateTimeSlotPickerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in the order below. For example, if datePickerDateTimeSlot and topDivider are
    // both missing, the exception names datePickerDateTimeSlot, the third id checked.
    missingId: {
      id = R.id.botDivider;
      View botDivider = rootView.findViewById(id);
      if (botDivider == null) {
        break missingId;
      }

      id = R.id.buttonSelectDateTimeSlot;
      Button buttonSelectDateTimeSlot = rootView.findViewById(id);
      if (buttonSelectDateTimeSlot == null) {
        break missingId;
      }

      id = R.id.datePickerDateTimeSlot;
      NumberPickerView datePickerDateTimeSlot = rootView.findViewById(id);
      if (datePickerDateTimeSlot == null) {
        break missingId;
      }

      id = R.id.textDateTimeSlotTitle;
      TextView textDateTimeSlotTitle = rootView.findViewById(id);
      if (textDateTimeSlotTitle == null) {
        break missingId;
      }

      id = R.id.timePickerDateTimeSlot;
      NumberPickerView timePickerDateTimeSlot = rootView.findViewById(id);
      if (timePickerDateTimeSlot == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups succeed; a root of another
      // type throws ClassCastException here.
      return new ComponentDateTimeSlotPickerBinding((ConstraintLayout) rootView, botDivider,
          buttonSelectDateTimeSlot, datePickerDateTimeSlot, textDateTimeSlotTitle,
          timePickerDateTimeSlot, topDivider);
    }
    // id is the one whose lookup returned null, resolved to its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
