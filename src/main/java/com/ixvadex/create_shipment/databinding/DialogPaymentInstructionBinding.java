/*
 * Binds the layout R.layout.dialog_payment_instruction, rooted at a NestedScrollView, to final
 * fields for an ImageButton, a Button, a RecyclerView and a title TextView. inflate builds the
 * tree and bind checks three child ids before taking the root and one after. It throws with the
 * name of the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogPaymentInstructionBinding implements ViewBinding {
  /**
   * bind passes the same root as paymentInstructionSlideUp, so both fields hold one object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final Button disconnectPaymentBtn;

  @NonNull
  public final RecyclerView paymentInstructionRecycler;

  @NonNull
  public final NestedScrollView paymentInstructionSlideUp;

  @NonNull
  public final TextView paymentInstructionTitle;

  private DialogPaymentInstructionBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton closeBtn, @NonNull Button disconnectPaymentBtn,
      @NonNull RecyclerView paymentInstructionRecycler,
      @NonNull NestedScrollView paymentInstructionSlideUp,
      @NonNull TextView paymentInstructionTitle) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.disconnectPaymentBtn = disconnectPaymentBtn;
    this.paymentInstructionRecycler = paymentInstructionRecycler;
    this.paymentInstructionSlideUp = paymentInstructionSlideUp;
    this.paymentInstructionTitle = paymentInstructionTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static DialogPaymentInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the inflated root, which bind needs; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_payment_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentInstructionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any null lookup exits with id still set, so a missing disconnectPaymentBtn is the one
    // reported even if paymentInstructionTitle is missing too.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.disconnectPaymentBtn;
      Button disconnectPaymentBtn = rootView.findViewById(id);
      if (disconnectPaymentBtn == null) {
        break missingId;
      }

      id = R.id.paymentInstructionRecycler;
      RecyclerView paymentInstructionRecycler = rootView.findViewById(id);
      if (paymentInstructionRecycler == null) {
        break missingId;
      }

      // No lookup here, because the root fills this field; a root that is not a NestedScrollView
      // throws ClassCastException at this cast.
      NestedScrollView paymentInstructionSlideUp = (NestedScrollView) rootView;

      id = R.id.paymentInstructionTitle;
      TextView paymentInstructionTitle = rootView.findViewById(id);
      if (paymentInstructionTitle == null) {
        break missingId;
      }

      return new DialogPaymentInstructionBinding((NestedScrollView) rootView, closeBtn,
          disconnectPaymentBtn, paymentInstructionRecycler, paymentInstructionSlideUp,
          paymentInstructionTitle);
    }
    // Only reached after a break; the name, ending in id/ plus the entry, identifies the missing
    // view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
