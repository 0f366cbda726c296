/*
 * Inflates or wraps the payment-detail dialog layout and exposes its eighteen child views:
 * product, admin-fee and total sections, a close image, a drag handle and a pay button. Both
 * inflate overloads inflate R.layout.dialog_payment_detail and pass the root to bind. bind
 * searches for every child by ID in declaration order, and the first missing one aborts with a
 * NullPointerException carrying its resource name. Unlike the other dialog bindings, every
 * container here, including adminFeeView, productLayout and paymentTotalInfo, is a searched-for
 * child rather than the root. Only the final constructor call casts the root to ConstraintLayout.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogPaymentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adminFeeText;

  @NonNull
  public final TextView adminFeeTotal;

  @NonNull
  public final ConstraintLayout adminFeeView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView finalTextInfo;

  @NonNull
  public final View icDragable;

  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final TextView paymentDetailTextTitle;

  @NonNull
  public final ConstraintLayout paymentTotalInfo;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final ConstraintLayout productLayout;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView productTitleSecond;

  @NonNull
  public final TextView totalName;

  @NonNull
  public final TextView totalPrice;

  private DialogPaymentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adminFeeText, @NonNull TextView adminFeeTotal,
      @NonNull ConstraintLayout adminFeeView, @NonNull ImageView closeBtn,
      @NonNull TextView finalTextInfo, @NonNull View icDragable, @NonNull ImageView imageProduct,
      @NonNull Button payBtn, @NonNull TextView paymentDetailTextTitle,
      @NonNull ConstraintLayout paymentTotalInfo, @NonNull TextView productDesc,
      @NonNull ConstraintLayout productLayout, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull TextView productTitle,
      @NonNull TextView productTitleSecond, @NonNull TextView totalName,
      @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.adminFeeText = adminFeeText;
    this.adminFeeTotal = adminFeeTotal;
    this.adminFeeView = adminFeeView;
    this.closeBtn = closeBtn;
    this.finalTextInfo = finalTextInfo;
    this.icDragable = icDragable;
    this.imageProduct = imageProduct;
    this.payBtn = payBtn;
    this.paymentDetailTextTitle = paymentDetailTextTitle;
    this.paymentTotalInfo = paymentTotalInfo;
    this.productDesc = productDesc;
    this.productLayout = productLayout;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.productTitleSecond = productTitleSecond;
    this.totalName = totalName;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so its own layout_width and
    // layout_height are not applied until something adds it with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params from the root's attributes, and the false
    // flag keeps the inflater from attaching it. attachToParent is honoured by the addView that
    // follows instead.
    View root = inflater.inflate(R.layout.dialog_payment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookups run in declaration order, so when several views are missing, only the first in
    // this sequence is reported.
    missingId: {
      id = R.id.adminFeeText;
      TextView adminFeeText = rootView.findViewById(id);
      if (adminFeeText == null) {
        break missingId;
      }

      id = R.id.adminFeeTotal;
      TextView adminFeeTotal = rootView.findViewById(id);
      if (adminFeeTotal == null) {
        break missingId;
      }

      // Nested containers are found with findViewById, which searches the root and all its
      // descendants. They may therefore sit at any depth in the layout.
      id = R.id.adminFeeView;
      ConstraintLayout adminFeeView = rootView.findViewById(id);
      if (adminFeeView == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.finalTextInfo;
      TextView finalTextInfo = rootView.findViewById(id);
      if (finalTextInfo == null) {
        break missingId;
      }

      // icDragable is typed as a plain View, so any widget type carrying this ID satisfies the
      // lookup.
      id = R.id.icDragable;
      View icDragable = rootView.findViewById(id);
      if (icDragable == null) {
        break missingId;
      }

      id = R.id.imageProduct;
      ImageView imageProduct = rootView.findViewById(id);
      if (imageProduct == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.paymentDetailTextTitle;
      TextView paymentDetailTextTitle = rootView.findViewById(id);
      if (paymentDetailTextTitle == null) {
        break missingId;
      }

      id = R.id.paymentTotalInfo;
      ConstraintLayout paymentTotalInfo = rootView.findViewById(id);
      if (paymentTotalInfo == null) {
        break missingId;
      }

      id = R.id.productDesc;
      TextView productDesc = rootView.findViewById(id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.productLayout;
      ConstraintLayout productLayout = rootView.findViewById(id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.productTitleSecond;
      TextView productTitleSecond = rootView.findViewById(id);
      if (productTitleSecond == null) {
        break missingId;
      }

      id = R.id.totalName;
      TextView totalName = rootView.findViewById(id);
      if (totalName == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = rootView.findViewById(id);
      if (totalPrice == null) {
        break missingId;
      }

      // The root's type is checked only here, after all eighteen lookups have succeeded. A layout
      // whose root is not a ConstraintLayout but has every child present fails with a
      // ClassCastException at this point.
      return new DialogPaymentDetailBinding((ConstraintLayout) rootView, adminFeeText,
          adminFeeTotal, adminFeeView, closeBtn, finalTextInfo, icDragable, imageProduct, payBtn,
          paymentDetailTextTitle, paymentTotalInfo, productDesc, productLayout, productName,
          productPrice, productTitle, productTitleSecond, totalName, totalPrice);
    }
    // Example: with adminFeeText and adminFeeTotal present but adminFeeView absent, the loop
    // breaks with id set to R.id.adminFeeView and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
