/*
 * Gives typed access to five views of the fragment_recycle_address_list layout: the Button
 * buttonDone, the RelativeLayout buttonLayout, the RecyclerView listRecycleAddress and two plain
 * Views. inflate builds the view tree and passes its root to bind, which checks each ID in turn
 * and builds the instance only when all are present, so the public fields are never null.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentRecycleAddressListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDone;

  /**
   * buttonLayout is a RelativeLayout here, unlike the ConstraintLayout of the same name in the
   * payment-waiting binding, so code shared between screens cannot assume one type.
   */
  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final RecyclerView listRecycleAddress;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view6;

  private FragmentRecycleAddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDone, @NonNull RelativeLayout buttonLayout,
      @NonNull RecyclerView listRecycleAddress, @NonNull View toolbar, @NonNull View view6) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonLayout = buttonLayout;
    this.listRecycleAddress = listRecycleAddress;
    this.toolbar = toolbar;
    this.view6 = view6;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecycleAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecycleAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attachment so the returned root is the new view and not the parent;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recycle_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecycleAddressListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that, after a break, it names the view that was missing.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      RelativeLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.listRecycleAddress;
      RecyclerView listRecycleAddress = rootView.findViewById(id);
      if (listRecycleAddress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      return new FragmentRecycleAddressListBinding((ConstraintLayout) rootView, buttonDone,
          buttonLayout, listRecycleAddress, toolbar, view6);
    }
    // If view6 were the only view absent, the message would end with id/view6; lookups stop at the
    // first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
