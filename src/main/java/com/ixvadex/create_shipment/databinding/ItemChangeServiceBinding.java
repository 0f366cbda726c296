/*
 * Wraps a layout whose whole content is one RadioButton, so the binding holds only its root and
 * has no child fields; inflate loads item_change_service and bind casts the root without any id
 * lookup.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

import java.util.Objects;

public final class ItemChangeServiceBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private ItemChangeServiceBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangeServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangeServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_change_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangeServiceBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException named rootView, since casting null would succeed
    // and yield a binding around nothing.
    Objects.requireNonNull(rootView, "rootView");
    // Throws ClassCastException if the root is not a RadioButton.
    return new ItemChangeServiceBinding((RadioButton) rootView);
  }
}
