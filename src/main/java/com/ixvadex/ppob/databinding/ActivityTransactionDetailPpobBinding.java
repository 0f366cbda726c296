/*
 * Holds direct references to the views of the transaction detail layout, so callers reach each
 * view through a typed final field instead of repeated lookups. Either inflate method builds the
 * view tree from R.layout.activity_transaction_detail_ppob and hands its root to bind. bind finds
 * all twenty-eight named child views and passes them, with the root, to the private constructor.
 * An instance therefore exists only when every view was found, because bind throws before any
 * object is made. The fields never change after construction, so they keep pointing at views of
 * that one tree for the life of the instance.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.ppob.R;

public final class ActivityTransactionDetailPpobBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, and it is typed as
   * ConstraintLayout because bind casts the view it is given to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final NestedScrollView backgroundScrollView;

  @NonNull
  public final Button buyAgain;

  /**
   * The field takes the layout ID name id. Inside bind that name is already used by the int
   * holding the current lookup ID, so the local view there is called id_.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final LinearLayout idTransaction;

  /**
   * The three lists are separate RecyclerViews. This class only holds them; nothing here sets an
   * adapter or a layout manager on them.
   */
  @NonNull
  public final RecyclerView listPayment;

  @NonNull
  public final RecyclerView listProduct;

  @NonNull
  public final RecyclerView listStatus;

  @NonNull
  public final ImageButton moreBtn;

  @NonNull
  public final ConstraintLayout paymentDetail;

  @NonNull
  public final View paymentDetailSeparator;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final View paymentMethodSeparator;

  @NonNull
  public final LinearLayout paymentMethodView;

  @NonNull
  public final ConstraintLayout productDetail;

  @NonNull
  public final View productDetailSeparator;

  @NonNull
  public final ImageButton refreshBtn;

  @NonNull
  public final TextView showInvoice;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusDesc;

  @NonNull
  public final View statusSeparator;

  @NonNull
  public final ConstraintLayout statusView;

  @NonNull
  public final TextView titlePaymentDetail;

  @NonNull
  public final TextView titleProductDetail;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final LinearLayout transactionStatus;

  @NonNull
  public final LinearLayout transactionStatusDesc;

  /**
   * Private, so an instance can only come from bind. It stores each view as given with no checks
   * and relies on bind having rejected nulls first.
   */
  private ActivityTransactionDetailPpobBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull NestedScrollView backgroundScrollView,
      @NonNull Button buyAgain, @NonNull TextView id, @NonNull LinearLayout idTransaction,
      @NonNull RecyclerView listPayment, @NonNull RecyclerView listProduct,
      @NonNull RecyclerView listStatus, @NonNull ImageButton moreBtn,
      @NonNull ConstraintLayout paymentDetail, @NonNull View paymentDetailSeparator,
      @NonNull TextView paymentMethod, @NonNull View paymentMethodSeparator,
      @NonNull LinearLayout paymentMethodView, @NonNull ConstraintLayout productDetail,
      @NonNull View productDetailSeparator, @NonNull ImageButton refreshBtn,
      @NonNull TextView showInvoice, @NonNull TextView status, @NonNull TextView statusDesc,
      @NonNull View statusSeparator, @NonNull ConstraintLayout statusView,
      @NonNull TextView titlePaymentDetail, @NonNull TextView titleProductDetail,
      @NonNull ConstraintLayout toolbar, @NonNull View toolbarDivider,
      @NonNull LinearLayout transactionStatus, @NonNull LinearLayout transactionStatusDesc) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backgroundScrollView = backgroundScrollView;
    this.buyAgain = buyAgain;
    this.id = id;
    this.idTransaction = idTransaction;
    this.listPayment = listPayment;
    this.listProduct = listProduct;
    this.listStatus = listStatus;
    this.moreBtn = moreBtn;
    this.paymentDetail = paymentDetail;
    this.paymentDetailSeparator = paymentDetailSeparator;
    this.paymentMethod = paymentMethod;
    this.paymentMethodSeparator = paymentMethodSeparator;
    this.paymentMethodView = paymentMethodView;
    this.productDetail = productDetail;
    this.productDetailSeparator = productDetailSeparator;
    this.refreshBtn = refreshBtn;
    this.showInvoice = showInvoice;
    this.status = status;
    this.statusDesc = statusDesc;
    this.statusSeparator = statusSeparator;
    this.statusView = statusView;
    this.titlePaymentDetail = titlePaymentDetail;
    this.titleProductDetail = titleProductDetail;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.transactionStatus = transactionStatus;
    this.transactionStatusDesc = transactionStatusDesc;
  }

  /**
   * Returns the same view that was passed to bind, which is the ConstraintLayout at the top of
   * this layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the tree is inflated detached, so the caller must place getRoot()
   * into a container or window itself.
   */
  @NonNull
  public static ActivityTransactionDetailPpobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, then adds the root by hand. Passing
   * parent still lets the inflater build layout params for the root from the parent's type. If
   * parent is null and attachToParent is true, the call fails at addView with a
   * NullPointerException, so that combination needs a real parent.
   */
  @NonNull
  public static ActivityTransactionDetailPpobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transaction_detail_ppob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView. If bind throws, the root has already been added and stays
    // attached to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these IDs, including one inflated by other means. The
   * root itself must be a ConstraintLayout, or the constructor call throws ClassCastException
   * after every lookup has passed.
   */
  @NonNull
  public static ActivityTransactionDetailPpobBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // id is assigned before each lookup, so when a break leaves the block it still holds the ID
    // that was not found. For example, if backBtn is found but backgroundScrollView is not, id
    // equals R.id.backgroundScrollView at the break, and the message names that entry.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backgroundScrollView;
      NestedScrollView backgroundScrollView = rootView.findViewById(id);
      if (backgroundScrollView == null) {
        break missingId;
      }

      id = R.id.buyAgain;
      Button buyAgain = rootView.findViewById(id);
      if (buyAgain == null) {
        break missingId;
      }

      id = R.id.id;
      // Named id_ because the int id holds the lookup ID; this view still ends up in the field id.
      TextView id_ = rootView.findViewById(id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.idTransaction;
      LinearLayout idTransaction = rootView.findViewById(id);
      if (idTransaction == null) {
        break missingId;
      }

      id = R.id.listPayment;
      RecyclerView listPayment = rootView.findViewById(id);
      if (listPayment == null) {
        break missingId;
      }

      id = R.id.listProduct;
      RecyclerView listProduct = rootView.findViewById(id);
      if (listProduct == null) {
        break missingId;
      }

      id = R.id.listStatus;
      RecyclerView listStatus = rootView.findViewById(id);
      if (listStatus == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ImageButton moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      ConstraintLayout paymentDetail = rootView.findViewById(id);
      if (paymentDetail == null) {
        break missingId;
      }

      id = R.id.paymentDetailSeparator;
      View paymentDetailSeparator = rootView.findViewById(id);
      if (paymentDetailSeparator == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      TextView paymentMethod = rootView.findViewById(id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.paymentMethodSeparator;
      View paymentMethodSeparator = rootView.findViewById(id);
      if (paymentMethodSeparator == null) {
        break missingId;
      }

      id = R.id.paymentMethodView;
      LinearLayout paymentMethodView = rootView.findViewById(id);
      if (paymentMethodView == null) {
        break missingId;
      }

      id = R.id.productDetail;
      ConstraintLayout productDetail = rootView.findViewById(id);
      if (productDetail == null) {
        break missingId;
      }

      id = R.id.productDetailSeparator;
      View productDetailSeparator = rootView.findViewById(id);
      if (productDetailSeparator == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      ImageButton refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.showInvoice;
      TextView showInvoice = rootView.findViewById(id);
      if (showInvoice == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusDesc;
      TextView statusDesc = rootView.findViewById(id);
      if (statusDesc == null) {
        break missingId;
      }

      id = R.id.statusSeparator;
      View statusSeparator = rootView.findViewById(id);
      if (statusSeparator == null) {
        break missingId;
      }

      id = R.id.statusView;
      ConstraintLayout statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.titlePaymentDetail;
      TextView titlePaymentDetail = rootView.findViewById(id);
      if (titlePaymentDetail == null) {
        break missingId;
      }

      id = R.id.titleProductDetail;
      TextView titleProductDetail = rootView.findViewById(id);
      if (titleProductDetail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDivider;
      View toolbarDivider = rootView.findViewById(id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.transactionStatus;
      LinearLayout transactionStatus = rootView.findViewById(id);
      if (transactionStatus == null) {
        break missingId;
      }

      id = R.id.transactionStatusDesc;
      LinearLayout transactionStatusDesc = rootView.findViewById(id);
      if (transactionStatusDesc == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded. The argument order must match the
      // constructor's parameter order. Several neighbours share a type, such as the three
      // RecyclerViews or the separator Views, so swapping two of them would still compile but
      // would store the wrong view in each field.
      return new ActivityTransactionDetailPpobBinding((ConstraintLayout) rootView, backBtn,
          backgroundScrollView, buyAgain, id_, idTransaction, listPayment, listProduct, listStatus,
          moreBtn, paymentDetail, paymentDetailSeparator, paymentMethod, paymentMethodSeparator,
          paymentMethodView, productDetail, productDetailSeparator, refreshBtn, showInvoice, status,
          statusDesc, statusSeparator, statusView, titlePaymentDetail, titleProductDetail, toolbar,
          toolbarDivider, transactionStatus, transactionStatusDesc);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. This keeps the fields' @NonNull
    // promise: no instance ever holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
