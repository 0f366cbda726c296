/*
 * Binds the thirty-seven child views of the fragment_payment_summary layout, whose root is a
 * CoordinatorLayout, to typed fields. The two inflate methods inflate the layout and pass its root
 * to bind, and bind can also be called on a root inflated elsewhere. bind resolves the ids in
 * alphabetical field order, and the first one that finds nothing ends the lookups and raises a
 * NullPointerException naming that id. When every id is found, the private constructor stores the
 * views in final fields, so the set of views is fixed for the life of the binding.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.create_shipment.R;

public final class FragmentPaymentSummaryBinding implements ViewBinding {
  /**
   * A CoordinatorLayout rather than the ConstraintLayout of the other bindings here; getRoot
   * returns this exact type, so callers get its specific methods without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView adminFeeTextPPOB;

  @NonNull
  public final TextView adminFeeValuePPOB;

  /**
   * Container views such as this one are typed as ConstraintLayout, so the layout must declare
   * them as that class or a subclass; another ViewGroup under the same id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout adminFeeViewPPOB;

  /**
   * Held as a plain View, like toolbar, orderSeparator and view, so only the methods of View are
   * available without a cast.
   */
  @NonNull
  public final View blackTransparent;

  @NonNull
  public final TextView buttonPaymentDetails;

  @NonNull
  public final TextView buttonPromoCode;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final ImageView imageProduct;

  @NonNull
  public final TextView instruction;

  @NonNull
  public final ConstraintLayout instructionLayout;

  @NonNull
  public final ConstraintLayout orderLayout;

  @NonNull
  public final View orderSeparator;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final TextView orderTitle;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final ConstraintLayout paymentMethodLayout;

  @NonNull
  public final TextView paymentMethodTitle;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final TextView phoneValue;

  /**
   * Typed as the AndroidX CardView; the layout must use that class or a subclass at this id for
   * bind to succeed.
   */
  @NonNull
  public final CardView ppobLayout;

  @NonNull
  public final ConstraintLayout productBottomLayout;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ConstraintLayout productPriceLayout;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView promoCodeError;

  @NonNull
  public final ConstraintLayout promoCodeLayout;

  @NonNull
  public final TextView promoCodeWarning;

  @NonNull
  public final RecyclerView recyclerPayment;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textTotalCashToPay;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ConstraintLayout totalLayout;

  /**
   * Typed by ShimmerFrameLayout from the Facebook shimmer library, so this binding depends on that
   * library as well as on AndroidX.
   */
  @NonNull
  public final ShimmerFrameLayout totalLayoutShimmer;

  @NonNull
  public final ConstraintLayout totalLayoutWithShimmer;

  @NonNull
  public final TextView totalPayment;

  @NonNull
  public final View view;

  /**
   * Private and reached only from bind, so a binding can never hold a partial set of views.
   */
  private FragmentPaymentSummaryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView adminFeeTextPPOB, @NonNull TextView adminFeeValuePPOB,
      @NonNull ConstraintLayout adminFeeViewPPOB, @NonNull View blackTransparent,
      @NonNull TextView buttonPaymentDetails, @NonNull TextView buttonPromoCode,
      @NonNull Button buyBtn, @NonNull ImageView imageProduct, @NonNull TextView instruction,
      @NonNull ConstraintLayout instructionLayout, @NonNull ConstraintLayout orderLayout,
      @NonNull View orderSeparator, @NonNull TextView orderText, @NonNull TextView orderTitle,
      @NonNull Button payBtn, @NonNull ConstraintLayout paymentMethodLayout,
      @NonNull TextView paymentMethodTitle, @NonNull TextView phoneTitle,
      @NonNull TextView phoneValue, @NonNull CardView ppobLayout,
      @NonNull ConstraintLayout productBottomLayout, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull ConstraintLayout productPriceLayout,
      @NonNull TextView productTitle, @NonNull TextView promoCodeError,
      @NonNull ConstraintLayout promoCodeLayout, @NonNull TextView promoCodeWarning,
      @NonNull RecyclerView recyclerPayment, @NonNull TextView textPrice,
      @NonNull TextView textTotalCashToPay, @NonNull View toolbar,
      @NonNull ConstraintLayout totalLayout, @NonNull ShimmerFrameLayout totalLayoutShimmer,
      @NonNull ConstraintLayout totalLayoutWithShimmer, @NonNull TextView totalPayment,
      @NonNull View view) {
    this.rootView = rootView;
    this.adminFeeTextPPOB = adminFeeTextPPOB;
    this.adminFeeValuePPOB = adminFeeValuePPOB;
    this.adminFeeViewPPOB = adminFeeViewPPOB;
    this.blackTransparent = blackTransparent;
    this.buttonPaymentDetails = buttonPaymentDetails;
    this.buttonPromoCode = buttonPromoCode;
    this.buyBtn = buyBtn;
    this.imageProduct = imageProduct;
    this.instruction = instruction;
    this.instructionLayout = instructionLayout;
    this.orderLayout = orderLayout;
    this.orderSeparator = orderSeparator;
    this.orderText = orderText;
    this.orderTitle = orderTitle;
    this.payBtn = payBtn;
    this.paymentMethodLayout = paymentMethodLayout;
    this.paymentMethodTitle = paymentMethodTitle;
    this.phoneTitle = phoneTitle;
    this.phoneValue = phoneValue;
    this.ppobLayout = ppobLayout;
    this.productBottomLayout = productBottomLayout;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productPriceLayout = productPriceLayout;
    this.productTitle = productTitle;
    this.promoCodeError = promoCodeError;
    this.promoCodeLayout = promoCodeLayout;
    this.promoCodeWarning = promoCodeWarning;
    this.recyclerPayment = recyclerPayment;
    this.textPrice = textPrice;
    this.textTotalCashToPay = textTotalCashToPay;
    this.toolbar = toolbar;
    this.totalLayout = totalLayout;
    this.totalLayoutShimmer = totalLayoutShimmer;
    this.totalLayoutWithShimmer = totalLayoutWithShimmer;
    this.totalPayment = totalPayment;
    this.view = view;
  }

  /**
   * The covariant return narrows the View declared by ViewBinding to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built without container layout parameters and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout's own root rather than the
    // parent. The optional addView below does the attaching and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_payment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so the returned binding refers to the same root that the
    // parent now holds.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for all thirty-seven checks: break jumps past the
    // constructor call to the error report, with id left at the value of the failed lookup.
    missingId: {
      id = R.id.adminFeeTextPPOB;
      // findViewById returns the first view with this id in the subtree of rootView, cast to the
      // variable's type; a view of an unrelated class under this id throws ClassCastException
      // before the null check runs.
      TextView adminFeeTextPPOB = rootView.findViewById(id);
      if (adminFeeTextPPOB == null) {
        break missingId;
      }

      id = R.id.adminFeeValuePPOB;
      TextView adminFeeValuePPOB = rootView.findViewById(id);
      if (adminFeeValuePPOB == null) {
        break missingId;
      }

      id = R.id.adminFeeViewPPOB;
      ConstraintLayout adminFeeViewPPOB = rootView.findViewById(id);
      if (adminFeeViewPPOB == null) {
        break missingId;
      }

      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.buttonPaymentDetails;
      TextView buttonPaymentDetails = rootView.findViewById(id);
      if (buttonPaymentDetails == null) {
        break missingId;
      }

      id = R.id.buttonPromoCode;
      TextView buttonPromoCode = rootView.findViewById(id);
      if (buttonPromoCode == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      Button buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.imageProduct;
      ImageView imageProduct = rootView.findViewById(id);
      if (imageProduct == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = rootView.findViewById(id);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.instructionLayout;
      ConstraintLayout instructionLayout = rootView.findViewById(id);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      ConstraintLayout orderLayout = rootView.findViewById(id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.orderSeparator;
      View orderSeparator = rootView.findViewById(id);
      if (orderSeparator == null) {
        break missingId;
      }

      id = R.id.orderText;
      TextView orderText = rootView.findViewById(id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.orderTitle;
      TextView orderTitle = rootView.findViewById(id);
      if (orderTitle == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.paymentMethodLayout;
      ConstraintLayout paymentMethodLayout = rootView.findViewById(id);
      if (paymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.paymentMethodTitle;
      TextView paymentMethodTitle = rootView.findViewById(id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = rootView.findViewById(id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phoneValue;
      TextView phoneValue = rootView.findViewById(id);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.ppobLayout;
      CardView ppobLayout = rootView.findViewById(id);
      if (ppobLayout == null) {
        break missingId;
      }

      id = R.id.productBottomLayout;
      ConstraintLayout productBottomLayout = rootView.findViewById(id);
      if (productBottomLayout == null) {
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

      id = R.id.productPriceLayout;
      ConstraintLayout productPriceLayout = rootView.findViewById(id);
      if (productPriceLayout == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.promoCodeError;
      TextView promoCodeError = rootView.findViewById(id);
      if (promoCodeError == null) {
        break missingId;
      }

      id = R.id.promoCodeLayout;
      ConstraintLayout promoCodeLayout = rootView.findViewById(id);
      if (promoCodeLayout == null) {
        break missingId;
      }

      id = R.id.promoCodeWarning;
      TextView promoCodeWarning = rootView.findViewById(id);
      if (promoCodeWarning == null) {
        break missingId;
      }

      // R.id.recyclerPayment is the same id constant that the payment method binding uses, but the
      // search is scoped to rootView, so only a list inside this root can match.
      id = R.id.recyclerPayment;
      RecyclerView recyclerPayment = rootView.findViewById(id);
      if (recyclerPayment == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = rootView.findViewById(id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.textTotalCashToPay;
      TextView textTotalCashToPay = rootView.findViewById(id);
      if (textTotalCashToPay == null) {
        break missingId;
      }

      // The same id constant as in the other two bindings; only the view inside this root is
      // found.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalLayout;
      ConstraintLayout totalLayout = rootView.findViewById(id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.totalLayoutShimmer;
      ShimmerFrameLayout totalLayoutShimmer = rootView.findViewById(id);
      if (totalLayoutShimmer == null) {
        break missingId;
      }

      id = R.id.totalLayoutWithShimmer;
      ConstraintLayout totalLayoutWithShimmer = rootView.findViewById(id);
      if (totalLayoutWithShimmer == null) {
        break missingId;
      }

      id = R.id.totalPayment;
      TextView totalPayment = rootView.findViewById(id);
      if (totalPayment == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor call means all thirty-seven ids
      // resolved to non-null views.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout holds for a root from inflate; passing bind any other root
      // type throws ClassCastException even when every child id was found.
      return new FragmentPaymentSummaryBinding((CoordinatorLayout) rootView, adminFeeTextPPOB,
          adminFeeValuePPOB, adminFeeViewPPOB, blackTransparent, buttonPaymentDetails,
          buttonPromoCode, buyBtn, imageProduct, instruction, instructionLayout, orderLayout,
          orderSeparator, orderText, orderTitle, payBtn, paymentMethodLayout, paymentMethodTitle,
          phoneTitle, phoneValue, ppobLayout, productBottomLayout, productName, productPrice,
          productPriceLayout, productTitle, promoCodeError, promoCodeLayout, promoCodeWarning,
          recyclerPayment, textPrice, textTotalCashToPay, toolbar, totalLayout, totalLayoutShimmer,
          totalLayoutWithShimmer, totalPayment, view);
    }
    // For a layout that lacks promoCodeWarning but has every earlier view, id is
    // R.id.promoCodeWarning here, and the message is the fixed prefix followed by a name ending in
    // :id/promoCodeWarning. Views after it are never looked up, so a second missing view is
    // reported only on a later call, once this one exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
