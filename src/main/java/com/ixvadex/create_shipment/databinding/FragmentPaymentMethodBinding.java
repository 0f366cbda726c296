/*
 * Binds the four child views of the fragment_payment_method layout, among them a RecyclerView and
 * a Button, to typed fields. Both inflate methods end in bind, which looks the views up in a fixed
 * order, throws a NullPointerException naming the first absent id, and otherwise passes them all
 * to the private constructor.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerPayment;

  @NonNull
  public final Button selectBtn;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view;

  private FragmentPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerPayment, @NonNull Button selectBtn, @NonNull View toolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.recyclerPayment = recyclerPayment;
    this.selectBtn = selectBtn;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; when
    // attachToParent is true, the view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block, so only the first missing view of the four is
    // reported, even if later ones are absent too.
    missingId: {
      id = R.id.recyclerPayment;
      RecyclerView recyclerPayment = rootView.findViewById(id);
      if (recyclerPayment == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      Button selectBtn = rootView.findViewById(id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Succeeds only when rootView is a ConstraintLayout, as the root from inflate is; any other
      // root type throws ClassCastException here.
      return new FragmentPaymentMethodBinding((ConstraintLayout) rootView, recyclerPayment,
          selectBtn, toolbar, view);
    }
    // getResourceName turns the recorded id into a readable name, so the message names the view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
