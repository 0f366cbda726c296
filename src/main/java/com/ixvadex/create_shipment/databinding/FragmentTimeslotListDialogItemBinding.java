/*
 * Wraps a list item layout whose root is itself the only bound TextView; inflate builds
 * fragment_timeslot_list_dialog_item and passes it to bind, which does no id lookup.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

import java.util.Objects;

public final class FragmentTimeslotListDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private FragmentTimeslotListDialogItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeslotListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeslotListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timeslot_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeslotListDialogItemBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException naming rootView, because the cast alone would let
    // null through.
    Objects.requireNonNull(rootView, "rootView");
    // The root is the text view, so text and getRoot return the same object; a root of another
    // type throws ClassCastException.
    TextView text = (TextView) rootView;
    return new FragmentTimeslotListDialogItemBinding((TextView) rootView, text);
  }
}
