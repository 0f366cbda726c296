/*
 * Wraps the views of the time-slot dialog layout in typed final fields so callers skip repeated
 * lookups. The inflate overloads build fragment_timeslot_list_dialog and hand the root to bind.
 * bind finds each child by id, checks that it exists and casts it to its widget type. Because the
 * private constructor sets every field once, a returned binding always has all views present.
 * getRoot gives the top-level LinearLayout for the caller to place on screen.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.component.NumberPickerView;
import com.ixvadex.create_shipment.R;

public final class FragmentTimeslotListDialogBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind requires it to be a LinearLayout, and getRoot hands it
   * out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View botDivider;

  @NonNull
  public final Button buttonSelectTimeSlot;

  @NonNull
  public final NumberPickerView datePicker;

  @NonNull
  public final NumberPickerView timePicker;

  @NonNull
  public final ImageButton timeSlotButtonInfo;

  @NonNull
  public final TextView timeSlotLabelTitle;

  /**
   * Not looked up by id: bind stores the root view here, so this field and rootView point to the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout timeSlotSlideUp;

  @NonNull
  public final View topDivider;

  private FragmentTimeslotListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View botDivider, @NonNull Button buttonSelectTimeSlot,
      @NonNull NumberPickerView datePicker, @NonNull NumberPickerView timePicker,
      @NonNull ImageButton timeSlotButtonInfo, @NonNull TextView timeSlotLabelTitle,
      @NonNull LinearLayout timeSlotSlideUp, @NonNull View topDivider) {
    this.rootView = rootView;
    this.botDivider = botDivider;
    this.buttonSelectTimeSlot = buttonSelectTimeSlot;
    this.datePicker = datePicker;
    this.timePicker = timePicker;
    this.timeSlotButtonInfo = timeSlotButtonInfo;
    this.timeSlotLabelTitle = timeSlotLabelTitle;
    this.timeSlotSlideUp = timeSlotSlideUp;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeslotListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeslotListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build matching layout params, with attach always
    // false, so the call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_timeslot_list_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeslotListDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.botDivider;
      View botDivider = rootView.findViewById(id);
      if (botDivider == null) {
        break missingId;
      }

      // The fully qualified R here names the same class as the imported R, so both styles of id
      // reference resolve alike.
      id = com.ixvadex.create_shipment.R.id.buttonSelectTimeSlot;
      Button buttonSelectTimeSlot = (Button) rootView.findViewById(id);
      if (buttonSelectTimeSlot == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.datePicker;
      NumberPickerView datePicker = (NumberPickerView) rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.timePicker;
      NumberPickerView timePicker = (NumberPickerView) rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.timeSlotButtonInfo;
      ImageButton timeSlotButtonInfo = (ImageButton) rootView.findViewById(id);
      if (timeSlotButtonInfo == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.timeSlotLabelTitle;
      TextView timeSlotLabelTitle = (TextView) rootView.findViewById(id);
      if (timeSlotLabelTitle == null) {
        break missingId;
      }

      // Taken from the root itself rather than from a child lookup, so no missing-view check
      // applies to it.
      LinearLayout timeSlotSlideUp = (LinearLayout) rootView;

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout;
      // each earlier cast fails the same way if a view has the id but another type.
      return new FragmentTimeslotListDialogBinding((LinearLayout) rootView, botDivider,
          buttonSelectTimeSlot, datePicker, timePicker, timeSlotButtonInfo, timeSlotLabelTitle,
          timeSlotSlideUp, topDivider);
    }
    // Turns the id left by the failed step into its resource name, of the form
    // package:id/datePicker, so the message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
