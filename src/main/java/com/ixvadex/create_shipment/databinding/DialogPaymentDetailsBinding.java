/*
 * Binds the layout R.layout.dialog_payment_details, whose root is a NestedScrollView, to one typed
 * final field per required child view. Both inflate overloads build the tree from that layout and
 * pass it to bind. bind looks up each id under the root and throws a NullPointerException naming
 * the first id it cannot find. A constructed binding never changes, since the private constructor
 * sets every field once, so callers read views from it instead of repeating findViewById.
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
 * Only bind creates instances, so holding one means every field's view was found beneath the same
 * root.
 */
public final class DialogPaymentDetailsBinding implements ViewBinding {
  /**
   * bind passes the root both here and as paymentDetailSlidingUp, so the two fields refer to one
   * object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView adminFeeText;

  @NonNull
  public final TextView adminFeeValue;

  @NonNull
  public final ConstraintLayout adminFeeViewOnPaymentPage;

  @NonNull
  public final View deviderAdminView;

  @NonNull
  public final View dividerCost;

  @NonNull
  public final View dividerPaxelCredit;

  @NonNull
  public final TextView finalTextInfo;

  @NonNull
  public final ImageView infoBtnAdminFee;

  @NonNull
  public final ConstraintLayout infoPaymentView;

  @NonNull
  public final LinearLayout layoutCost;

  @NonNull
  public final LinearLayout layoutPaxelCredit;

  @NonNull
  public final RecyclerView listMultiDetail;

  @NonNull
  public final RecyclerView listPaymentDetail;

  @NonNull
  public final NestedScrollView paymentDetailSlidingUp;

  @NonNull
  public final TextView paymentDetailTextTitle;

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
   * Stores references only; every check has already run in bind.
   */
  private DialogPaymentDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView adminFeeText, @NonNull TextView adminFeeValue,
      @NonNull ConstraintLayout adminFeeViewOnPaymentPage, @NonNull View deviderAdminView,
      @NonNull View dividerCost, @NonNull View dividerPaxelCredit, @NonNull TextView finalTextInfo,
      @NonNull ImageView infoBtnAdminFee, @NonNull ConstraintLayout infoPaymentView,
      @NonNull LinearLayout layoutCost, @NonNull LinearLayout layoutPaxelCredit,
      @NonNull RecyclerView listMultiDetail, @NonNull RecyclerView listPaymentDetail,
      @NonNull NestedScrollView paymentDetailSlidingUp, @NonNull TextView paymentDetailTextTitle,
      @NonNull TextView textBalanceMoreDetails, @NonNull TextView textCostPaxelCredit,
      @NonNull TextView textPaxelCredit, @NonNull TextView textTotalCostCOP,
      @NonNull TextView textTotalCostTitle) {
    this.rootView = rootView;
    this.adminFeeText = adminFeeText;
    this.adminFeeValue = adminFeeValue;
    this.adminFeeViewOnPaymentPage = adminFeeViewOnPaymentPage;
    this.deviderAdminView = deviderAdminView;
    this.dividerCost = dividerCost;
    this.dividerPaxelCredit = dividerPaxelCredit;
    this.finalTextInfo = finalTextInfo;
    this.infoBtnAdminFee = infoBtnAdminFee;
    this.infoPaymentView = infoPaymentView;
    this.layoutCost = layoutCost;
    this.layoutPaxelCredit = layoutPaxelCredit;
    this.listMultiDetail = listMultiDetail;
    this.listPaymentDetail = listPaymentDetail;
    this.paymentDetailSlidingUp = paymentDetailSlidingUp;
    this.paymentDetailTextTitle = paymentDetailTextTitle;
    this.textBalanceMoreDetails = textBalanceMoreDetails;
    this.textCostPaxelCredit = textCostPaxelCredit;
    this.textPaxelCredit = textPaxelCredit;
    this.textTotalCostCOP = textTotalCostCOP;
    this.textTotalCostTitle = textTotalCostTitle;
  }

  /**
   * Returns the view bind received; every field's view lies beneath it, so adding or showing this
   * root shows them all.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the caller must place the
   * returned root itself.
   */
  @NonNull
  public static DialogPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView.
   */
  @NonNull
  public static DialogPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater derive layout params for the root from
    // parent without adding it yet.
    View root = inflater.inflate(R.layout.dialog_payment_details, parent, false);
    // Attaching here rather than through the inflater keeps root the inflated view itself; with
    // attachToRoot true the inflater would return parent, and bind would then cast and search the
    // wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout; rootView must be a NestedScrollView holding all
   * nineteen looked-up ids, or this throws.
   */
  @NonNull
  public static DialogPaymentDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing id, while success
    // returns from inside it, so the lines after the block run only on failure. If both
    // adminFeeValue and textTotalCostTitle were absent, the search would stop at adminFeeValue and
    // report only that one.
    missingId: {
      id = R.id.adminFeeText;
      TextView adminFeeText = rootView.findViewById(id);
      if (adminFeeText == null) {
        break missingId;
      }

      id = R.id.adminFeeValue;
      TextView adminFeeValue = rootView.findViewById(id);
      if (adminFeeValue == null) {
        break missingId;
      }

      id = R.id.adminFeeViewOnPaymentPage;
      ConstraintLayout adminFeeViewOnPaymentPage = rootView.findViewById(id);
      if (adminFeeViewOnPaymentPage == null) {
        break missingId;
      }

      id = R.id.deviderAdminView;
      View deviderAdminView = rootView.findViewById(id);
      if (deviderAdminView == null) {
        break missingId;
      }

      id = R.id.dividerCost;
      View dividerCost = rootView.findViewById(id);
      if (dividerCost == null) {
        break missingId;
      }

      id = R.id.dividerPaxelCredit;
      View dividerPaxelCredit = rootView.findViewById(id);
      if (dividerPaxelCredit == null) {
        break missingId;
      }

      id = R.id.finalTextInfo;
      TextView finalTextInfo = rootView.findViewById(id);
      if (finalTextInfo == null) {
        break missingId;
      }

      id = R.id.infoBtnAdminFee;
      ImageView infoBtnAdminFee = rootView.findViewById(id);
      if (infoBtnAdminFee == null) {
        break missingId;
      }

      id = R.id.infoPaymentView;
      ConstraintLayout infoPaymentView = rootView.findViewById(id);
      if (infoPaymentView == null) {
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

      // The root itself fills this field, so no lookup is needed; the cast runs only after the
      // thirteen lookups above succeed, and a root of another type fails with ClassCastException
      // rather than the message below.
      NestedScrollView paymentDetailSlidingUp = (NestedScrollView) rootView;

      id = R.id.paymentDetailTextTitle;
      TextView paymentDetailTextTitle = rootView.findViewById(id);
      if (paymentDetailTextTitle == null) {
        break missingId;
      }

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

      // Reached only when all nineteen lookups found a view; the root is cast again for the
      // rootView parameter.
      return new DialogPaymentDetailsBinding((NestedScrollView) rootView, adminFeeText,
          adminFeeValue, adminFeeViewOnPaymentPage, deviderAdminView, dividerCost,
          dividerPaxelCredit, finalTextInfo, infoBtnAdminFee, infoPaymentView, layoutCost,
          layoutPaxelCredit, listMultiDetail, listPaymentDetail, paymentDetailSlidingUp,
          paymentDetailTextTitle, textBalanceMoreDetails, textCostPaxelCredit, textPaxelCredit,
          textTotalCostCOP, textTotalCostTitle);
    }
    // getResourceName turns the number into a name of the form package:type/entry, for example one
    // ending in id/adminFeeValue; this local and the block label can both be called missingId
    // because labels live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
