/*
 * Binding for the fragment_empty_create_shipment layout, which exposes only its FrameLayout root
 * and has no child lookups. Inflation and bind work as in the other bindings, but bind can fail
 * only on a null or wrongly typed root.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentEmptyCreateShipmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentEmptyCreateShipmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmptyCreateShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmptyCreateShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent makes addView run, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_empty_create_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmptyCreateShipmentBinding bind(@NonNull View rootView) {
    // With no children to resolve, this null check is the only validation, and it names the
    // parameter in the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with a ClassCastException.
    return new FragmentEmptyCreateShipmentBinding((FrameLayout) rootView);
  }
}
