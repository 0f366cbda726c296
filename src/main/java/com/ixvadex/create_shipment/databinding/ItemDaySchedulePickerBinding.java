/*
 * Binds a day schedule row that shows a day, a title and a closing text under a ConstraintLayout
 * root. inflate loads item_day_schedule_picker and passes the root to bind. bind fetches the three
 * TextViews by id in the order closing, day, title, and returns a full binding or throws for the
 * first one absent.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemDaySchedulePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closingText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView titleText;

  private ItemDaySchedulePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closingText, @NonNull TextView dayText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closingText = closingText;
    this.dayText = dayText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDaySchedulePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDaySchedulePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the call returns the row; addView runs only when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_day_schedule_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDaySchedulePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Every lookup searches the root and its descendants; the first match for the id is the one
      // bound.
      id = R.id.closingText;
      TextView closingText = (TextView) rootView.findViewById(id);
      if (closingText == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = (TextView) rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a ConstraintLayout.
      return new ItemDaySchedulePickerBinding((ConstraintLayout) rootView, closingText, dayText,
          titleText);
    }
    // Example: a layout without dayText reports id/dayText even if titleText is also missing,
    // since the lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
