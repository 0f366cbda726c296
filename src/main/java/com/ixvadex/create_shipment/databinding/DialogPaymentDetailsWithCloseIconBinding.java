/*
 * Binds the layout R.layout.dialog_payment_details_with_close_icon, rooted at a NestedScrollView,
 * to one final field per required child view. It shares many ids with DialogPaymentDetailsBinding,
 * such as the cost layouts and both detail lists. It lacks that class's admin-fee views and adds
 * closeView, containerfinalInfo and imgClose. The inflate overloads and bind follow the same path:
 * inflate, look up each id in order, and throw naming the first one missing.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

/**
 * Only bind creates instances, so each field is known to be non-null.
 */
public final class DialogPaymentDetailsWithCloseIconBinding implements ViewBinding {
  /**
   * Same object as paymentDetailWithCloseIconSlidingUp, as bind passes the root for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout closeView;

  @NonNull
  public final ConstraintLayout containerfinalInfo;

  @NonNull
  public final View dividerCost;

  @NonNull
  public final TextView finalTextInfo;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout layoutCost;

  @NonNull
  public final LinearLayout layoutPaxelCredit;

  @NonNull
  public final RecyclerView listMultiDetail;

  @NonNull
  public final RecyclerView listPaymentDetail;

  @NonNull
  public final TextView paymentDetailTextTitle;

  @NonNull
  public final NestedScrollView paymentDetailWithCloseIconSlidingUp;

  @NonNull
  public final TextView textBalanceMoreDetails;

  @NonNull
  public final TextView textCostPaxelCredit;

  @NonNull
  public final TextView textPaxelCredit;

  @NonNull
  public final TextView textTotalCostCOP;

  @NonNull
  public final TextView textTotalCostTitle;

  /**
   * Stores references only; bind has already checked them.
   */
  private DialogPaymentDetailsWithCloseIconBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout closeView, @NonNull ConstraintLayout containerfinalInfo,
      @NonNull View dividerCost, @NonNull TextView finalTextInfo, @NonNull ImageView imgClose,
      @NonNull LinearLayout layoutCost, @NonNull LinearLayout layoutPaxelCredit,
      @NonNull RecyclerView listMultiDetail, @NonNull RecyclerView listPaymentDetail,
      @NonNull TextView paymentDetailTextTitle,
      @NonNull NestedScrollView paymentDetailWithCloseIconSlidingUp,
      @NonNull TextView textBalanceMoreDetails, @NonNull TextView textCostPaxelCredit,
      @NonNull TextView textPaxelCredit, @NonNull TextView textTotalCostCOP,
      @NonNull TextView textTotalCostTitle) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.containerfinalInfo = containerfinalInfo;
    this.dividerCost = dividerCost;
    this.finalTextInfo = finalTextInfo;
    this.imgClose = imgClose;
    this.layoutCost = layoutCost;
    this.layoutPaxelCredit = layoutPaxelCredit;
    this.listMultiDetail = listMultiDetail;
    this.listPaymentDetail = listPaymentDetail;
    this.paymentDetailTextTitle = paymentDetailTextTitle;
    this.paymentDetailWithCloseIconSlidingUp = paymentDetailWithCloseIconSlidingUp;
    this.textBalanceMoreDetails = textBalanceMoreDetails;
    this.textCostPaxelCredit = textCostPaxelCredit;
    this.textPaxelCredit = textPaxelCredit;
    this.textTotalCostCOP = textTotalCostCOP;
    this.textTotalCostTitle = textTotalCostTitle;
  }

  /**
   * Returns the view bind received, which contains every other field's view.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaymentDetailsWithCloseIconBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static DialogPaymentDetailsWithCloseIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params; false keeps the
    // root detached and makes the call return the root rather than parent.
    View root = inflater.inflate(R.layout.dialog_payment_details_with_close_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPaymentDetailsWithCloseIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The first null lookup breaks out with id still set to the failing id; if closeView is
    // missing, nothing after it is searched and closeView is the id reported.
    missingId: {
      id = R.id.closeView;
      ConstraintLayout closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.containerfinalInfo;
      ConstraintLayout containerfinalInfo = rootView.findViewById(id);
      if (containerfinalInfo == null) {
        break missingId;
      }

      id = R.id.dividerCost;
      View dividerCost = rootView.findViewById(id);
      if (dividerCost == null) {
        break missingId;
      }

      id = R.id.finalTextInfo;
      TextView finalTextInfo = rootView.findViewById(id);
      if (finalTextInfo == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layoutCost;
      LinearLayout layoutCost = rootView.findViewById(id);
      if (layoutCost == null) {
        break missingId;
      }

      id = R.id.layoutPaxelCredit;
      LinearLayout layoutPaxelCredit = rootView.findViewById(id);
      if (layoutPaxelCredit == null) {
        break missingId;
      }

      id = R.id.listMultiDetail;
      RecyclerView listMultiDetail = rootView.findViewById(id);
      if (listMultiDetail == null) {
        break missingId;
      }

      id = R.id.listPaymentDetail;
      RecyclerView listPaymentDetail = rootView.findViewById(id);
      if (listPaymentDetail == null) {
        break missingId;
      }

      id = R.id.paymentDetailTextTitle;
      TextView paymentDetailTextTitle = rootView.findViewById(id);
      if (paymentDetailTextTitle == null) {
        break missingId;
      }

      // Taken from the root itself after the ten lookups above; a root of another type throws
      // ClassCastException here instead of producing the message below.
      NestedScrollView paymentDetailWithCloseIconSlidingUp = (NestedScrollView) rootView;

      id = R.id.textBalanceMoreDetails;
      TextView textBalanceMoreDetails = rootView.findViewById(id);
      if (textBalanceMoreDetails == null) {
        break missingId;
      }

      id = R.id.textCostPaxelCredit;
      TextView textCostPaxelCredit = rootView.findViewById(id);
      if (textCostPaxelCredit == null) {
        break missingId;
      }

      id = R.id.textPaxelCredit;
      TextView textPaxelCredit = rootView.findViewById(id);
      if (textPaxelCredit == null) {
        break missingId;
      }

      id = R.id.textTotalCostCOP;
      TextView textTotalCostCOP = rootView.findViewById(id);
      if (textTotalCostCOP == null) {
        break missingId;
      }

      id = R.id.textTotalCostTitle;
      TextView textTotalCostTitle = rootView.findViewById(id);
      if (textTotalCostTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded.
      return new DialogPaymentDetailsWithCloseIconBinding((NestedScrollView) rootView, closeView,
          containerfinalInfo, dividerCost, finalTextInfo, imgClose, layoutCost, layoutPaxelCredit,
          listMultiDetail, listPaymentDetail, paymentDetailTextTitle,
          paymentDetailWithCloseIconSlidingUp, textBalanceMoreDetails, textCostPaxelCredit,
          textPaxelCredit, textTotalCostCOP, textTotalCostTitle);
    }
    // Runs only after a break; the resource name, ending in id/ and an entry such as closeView,
    // lets the error identify which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
