/*
 * Gives typed access to the views of the dialog_schedule_picker layout, so callers use fields
 * instead of repeated lookups. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up each child id in turn, and the private constructor only stores what bind
 * found. bind can also be called directly on a view inflated elsewhere, as long as that view is
 * this layout's ConstraintLayout root. The fields are final, so a binding stays tied to the same
 * view objects for its whole life.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogSchedulePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final CardView buttonBackLayout;

  @NonNull
  public final View clickableView;

  @NonNull
  public final RecyclerView dayRV;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout schedulePickerSlideUp;

  @NonNull
  public final Button selectBtn;

  @NonNull
  public final RecyclerView timeRV;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewTop;

  private DialogSchedulePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull CardView buttonBackLayout,
      @NonNull View clickableView, @NonNull RecyclerView dayRV,
      @NonNull ConstraintLayout mainLayout, @NonNull ConstraintLayout schedulePickerSlideUp,
      @NonNull Button selectBtn, @NonNull RecyclerView timeRV, @NonNull TextView title,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonBackLayout = buttonBackLayout;
    this.clickableView = clickableView;
    this.dayRV = dayRV;
    this.mainLayout = mainLayout;
    this.schedulePickerSlideUp = schedulePickerSlideUp;
    this.selectBtn = selectBtn;
    this.timeRV = timeRV;
    this.title = title;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSchedulePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSchedulePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that parent
    // without adding it. Attaching is done by the addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_schedule_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSchedulePickerBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup that returns null breaks out, skipping the constructor, and id
    // still holds the id that failed. Lookups run in this order, so if both dayRV and title are
    // missing, the error names dayRV.
    missingId: {
      id = R.id.buttonBack;
      // findViewById is generic, so assigning its result to a typed local casts it. A view of
      // another class under this id throws ClassCastException instead of breaking out.
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonBackLayout;
      CardView buttonBackLayout = rootView.findViewById(id);
      if (buttonBackLayout == null) {
        break missingId;
      }

      id = R.id.clickableView;
      View clickableView = rootView.findViewById(id);
      if (clickableView == null) {
        break missingId;
      }

      id = R.id.dayRV;
      RecyclerView dayRV = rootView.findViewById(id);
      if (dayRV == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // No lookup here: the root must itself be a ConstraintLayout, or this cast throws
      // ClassCastException before the remaining ids are checked.
      ConstraintLayout schedulePickerSlideUp = (ConstraintLayout) rootView;

      id = R.id.selectBtn;
      Button selectBtn = rootView.findViewById(id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.timeRV;
      RecyclerView timeRV = rootView.findViewById(id);
      if (timeRV == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      return new DialogSchedulePickerBinding((ConstraintLayout) rootView, buttonBack,
          buttonBackLayout, clickableView, dayRV, mainLayout, schedulePickerSlideUp, selectBtn,
          timeRV, title, viewTop);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
