/*
 * Binds the layout R.layout.dialog_payment_method, whose root is a ConstraintLayout, to final
 * fields for a NestedScrollView, a RecyclerView and a title. bind takes the root as
 * paymentMethodSlideUp and finds the other three ids beneath it. It throws with the first missing
 * id's name.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogPaymentMethodBinding implements ViewBinding {
  /**
   * Same object as paymentMethodSlideUp; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other bindings here with a NestedScrollView, this one is a child found by id, not
   * the root.
   */
  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final ConstraintLayout paymentMethodSlideUp;

  @NonNull
  public final RecyclerView paymentRV;

  @NonNull
  public final TextView textTitle;

  private DialogPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView mainLayout, @NonNull ConstraintLayout paymentMethodSlideUp,
      @NonNull RecyclerView paymentRV, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.paymentMethodSlideUp = paymentMethodSlideUp;
    this.paymentRV = paymentRV;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing mainLayout, paymentRV and textTitle.
   */
  @NonNull
  public static DialogPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.mainLayout;
      NestedScrollView mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // Reached only after mainLayout is found; a root of another type throws ClassCastException
      // here.
      ConstraintLayout paymentMethodSlideUp = (ConstraintLayout) rootView;

      id = R.id.paymentRV;
      RecyclerView paymentRV = rootView.findViewById(id);
      if (paymentRV == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogPaymentMethodBinding((ConstraintLayout) rootView, mainLayout,
          paymentMethodSlideUp, paymentRV, textTitle);
    }
    // If paymentRV is missing, id still holds R.id.paymentRV when the block is left, so its name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
