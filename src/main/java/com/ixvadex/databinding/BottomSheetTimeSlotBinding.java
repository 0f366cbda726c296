/*
 * Gives typed access to the four children of the bottom_sheet_time_slot layout: a button, a
 * TabLayout, a title TextView and a NumberPickerView. An instance comes only from bind, either
 * directly or through one of the two inflate overloads. bind throws when any of the four ids is
 * absent from the tree under the root. The root must be a LinearLayout.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.ixvadex.R;
import com.ixvadex.component.NumberPickerView;

public final class BottomSheetTimeSlotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSelect;

  @NonNull
  public final TabLayout dateTabLayout;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final NumberPickerView timePickerDateTimeSlot;

  /**
   * Every argument comes from a successful lookup in bind, so each field is non-null for the life
   * of the binding.
   */
  private BottomSheetTimeSlotBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSelect, @NonNull TabLayout dateTabLayout,
      @NonNull TextView textTitle, @NonNull NumberPickerView timePickerDateTimeSlot) {
    this.rootView = rootView;
    this.buttonSelect = buttonSelect;
    this.dateTabLayout = dateTabLayout;
    this.textTitle = textTitle;
    this.timePickerDateTimeSlot = timePickerDateTimeSlot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTimeSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTimeSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the inflated root is returned as is and is
    // added to parent only when attachToParent is true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_time_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTimeSlotBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // findViewById searches the root and all its descendants. If both buttonSelect and
    // timePickerDateTimeSlot are absent, the exception reports buttonSelect, the first id checked.
    missingId: {
      id = R.id.buttonSelect;
      Button buttonSelect = rootView.findViewById(id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.dateTabLayout;
      TabLayout dateTabLayout = rootView.findViewById(id);
      if (dateTabLayout == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.timePickerDateTimeSlot;
      NumberPickerView timePickerDateTimeSlot = rootView.findViewById(id);
      if (timePickerDateTimeSlot == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException, after all four lookups have already succeeded.
      return new BottomSheetTimeSlotBinding((LinearLayout) rootView, buttonSelect, dateTabLayout,
          textTitle, timePickerDateTimeSlot);
    }
    // Reached only through a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
