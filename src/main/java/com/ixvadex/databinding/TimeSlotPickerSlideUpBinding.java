/*
 * Binds the time_slot_picker_slide_up layout, rooted at a ConstraintLayout, to a title text view,
 * a select button, two NumberPickerView instances, two divider views and the root itself. The
 * inflate overloads create the view tree and hand it to bind. bind looks up each child in a fixed
 * order and builds the binding only when every lookup succeeds, otherwise throwing for the first
 * missing id.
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

/**
 * The fields rootView and timeSlotSlideUp refer to the same ConstraintLayout object, so changes
 * made through either one affect the same view.
 */
public final class TimeSlotPickerSlideUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View botDivider;

  @NonNull
  public final Button buttonSelectDateTimeSlot;

  @NonNull
  public final NumberPickerView datePickerDateTimeSlot;

  @NonNull
  public final TextView textDateTimeSlotTitle;

  @NonNull
  public final NumberPickerView timePickerDateTimeSlot;

  @NonNull
  public final ConstraintLayout timeSlotSlideUp;

  @NonNull
  public final View topDivider;

  private TimeSlotPickerSlideUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull View botDivider, @NonNull Button buttonSelectDateTimeSlot,
      @NonNull NumberPickerView datePickerDateTimeSlot, @NonNull TextView textDateTimeSlotTitle,
      @NonNull NumberPickerView timePickerDateTimeSlot, @NonNull ConstraintLayout timeSlotSlideUp,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.botDivider = botDivider;
    this.buttonSelectDateTimeSlot = buttonSelectDateTimeSlot;
    this.datePickerDateTimeSlot = datePickerDateTimeSlot;
    this.textDateTimeSlotTitle = textDateTimeSlotTitle;
    this.timePickerDateTimeSlot = timePickerDateTimeSlot;
    this.timeSlotSlideUp = timeSlotSlideUp;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeSlotPickerSlideUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeSlotPickerSlideUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent triggers a separate addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.time_slot_picker_slide_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeSlotPickerSlideUpBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup assigns id and breaks out, so the exception names the earliest missing
    // child in this order, starting with botDivider.
    missingId: {
      View botDivider = rootView.findViewById(R.id.botDivider);
      if (botDivider == null) {
        id = R.id.botDivider;
        break missingId;
      }
      Button buttonSelectDateTimeSlot = rootView.findViewById(R.id.buttonSelectDateTimeSlot);
      if (buttonSelectDateTimeSlot == null) {
        id = R.id.buttonSelectDateTimeSlot;
        break missingId;
      }
      NumberPickerView datePickerDateTimeSlot = rootView.findViewById(R.id.datePickerDateTimeSlot);
      if (datePickerDateTimeSlot == null) {
        id = R.id.datePickerDateTimeSlot;
        break missingId;
      }
      TextView textDateTimeSlotTitle = rootView.findViewById(R.id.textDateTimeSlotTitle);
      if (textDateTimeSlotTitle == null) {
        id = R.id.textDateTimeSlotTitle;
        break missingId;
      }
      NumberPickerView timePickerDateTimeSlot = rootView.findViewById(R.id.timePickerDateTimeSlot);
      if (timePickerDateTimeSlot == null) {
        id = R.id.timePickerDateTimeSlot;
        break missingId;
      }
      // The root is bound to timeSlotSlideUp without any lookup, because the root view is itself
      // that element. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout timeSlotSlideUp = (ConstraintLayout) rootView;
      View topDivider = rootView.findViewById(R.id.topDivider);
      if (topDivider == null) {
        id = R.id.topDivider;
        break missingId;
      }
      // The root is cast a second time here for rootView, so both fields end up holding one
      // object.
      return new TimeSlotPickerSlideUpBinding((ConstraintLayout) rootView, botDivider,
          buttonSelectDateTimeSlot, datePickerDateTimeSlot, textDateTimeSlotTitle,
          timePickerDateTimeSlot, timeSlotSlideUp, topDivider);
    }
    // getResourceName converts the id into package:id/entry form, so a missing topDivider produces
    // a message ending in id/topDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
