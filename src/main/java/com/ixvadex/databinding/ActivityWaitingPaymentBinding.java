/*
 * Holds typed references to the views of the activity_waiting_payment layout, so callers can reach
 * them without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an existing root view straight to bind. bind looks up
 * each required id under the root in turn and stops at the first one it cannot find, turning that
 * id into a resource name for the exception message. The toolbar view is wrapped in its own
 * ToolbarDefaultBinding before the instance is built. Every field is final, so a binding never
 * changes after it is constructed.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

/**
 * Each public field is non-null once an instance exists, because bind calls the constructor only
 * after every lookup has succeeded.
 */
public final class ActivityWaitingPaymentBinding implements ViewBinding {
  /**
   * The root given to bind, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bankLogo;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ConstraintLayout buttonLayout2;

  @NonNull
  public final Button changeBtn;

  @NonNull
  public final Button changeBtn2;

  @NonNull
  public final Button checkBtn;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final ConstraintLayout countdownLayout;

  @NonNull
  public final ConstraintLayout headerStepLayout;

  @NonNull
  public final ImageView imageQrDesc;

  @NonNull
  public final TextView instructionDesc;

  /**
   * Typed only as View, so any view type with this id is accepted and callers must cast it
   * themselves to use a subclass.
   */
  @NonNull
  public final View instructionDivider;

  @NonNull
  public final ConstraintLayout instructionLayout;

  @NonNull
  public final TextView instructionTitle;

  @NonNull
  public final TextView limit;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final Button payBtn2;

  @NonNull
  public final ImageView paymentBankLogo;

  @NonNull
  public final TextView paymentCountDown;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final TextView paymentType;

  @NonNull
  public final ConstraintLayout ppobCountDownLayout;

  @NonNull
  public final LinearLayout ppobPaymentLayout;

  @NonNull
  public final TextView showDetailBtn;

  @NonNull
  public final TextView step;

  @NonNull
  public final ConstraintLayout stepLayout;

  @NonNull
  public final TextView stepTitle;

  @NonNull
  public final RecyclerView stepTopUpRv;

  /**
   * A nested binding built from the view found under R.id.toolbar, rather than the view itself;
   * the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  @NonNull
  public final TextView totalPayment;

  @NonNull
  public final TextView totalPaymentTitle;

  @NonNull
  public final TextView totalPpobPayment;

  /**
   * Like instructionDivider, held as a plain View with no cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView virtualAccount;

  @NonNull
  public final ConstraintLayout virtualAccountLayout;

  @NonNull
  public final ViewSwitcher waitingPaymentSwitcher;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityWaitingPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bankLogo, @NonNull ConstraintLayout buttonLayout,
      @NonNull ConstraintLayout buttonLayout2, @NonNull Button changeBtn,
      @NonNull Button changeBtn2, @NonNull Button checkBtn, @NonNull TextView countdown,
      @NonNull ConstraintLayout countdownLayout, @NonNull ConstraintLayout headerStepLayout,
      @NonNull ImageView imageQrDesc, @NonNull TextView instructionDesc,
      @NonNull View instructionDivider, @NonNull ConstraintLayout instructionLayout,
      @NonNull TextView instructionTitle, @NonNull TextView limit, @NonNull Button payBtn,
      @NonNull Button payBtn2, @NonNull ImageView paymentBankLogo,
      @NonNull TextView paymentCountDown, @NonNull TextView paymentDate,
      @NonNull TextView paymentTitle, @NonNull TextView paymentType,
      @NonNull ConstraintLayout ppobCountDownLayout, @NonNull LinearLayout ppobPaymentLayout,
      @NonNull TextView showDetailBtn, @NonNull TextView step,
      @NonNull ConstraintLayout stepLayout, @NonNull TextView stepTitle,
      @NonNull RecyclerView stepTopUpRv, @NonNull ToolbarDefaultBinding toolbar,
      @NonNull TextView totalPayment, @NonNull TextView totalPaymentTitle,
      @NonNull TextView totalPpobPayment, @NonNull View view, @NonNull TextView virtualAccount,
      @NonNull ConstraintLayout virtualAccountLayout, @NonNull ViewSwitcher waitingPaymentSwitcher) {
    // Arguments are stored as given, one to one with the fields, with no further checks.
    this.rootView = rootView;
    this.bankLogo = bankLogo;
    this.buttonLayout = buttonLayout;
    this.buttonLayout2 = buttonLayout2;
    this.changeBtn = changeBtn;
    this.changeBtn2 = changeBtn2;
    this.checkBtn = checkBtn;
    this.countdown = countdown;
    this.countdownLayout = countdownLayout;
    this.headerStepLayout = headerStepLayout;
    this.imageQrDesc = imageQrDesc;
    this.instructionDesc = instructionDesc;
    this.instructionDivider = instructionDivider;
    this.instructionLayout = instructionLayout;
    this.instructionTitle = instructionTitle;
    this.limit = limit;
    this.payBtn = payBtn;
    this.payBtn2 = payBtn2;
    this.paymentBankLogo = paymentBankLogo;
    this.paymentCountDown = paymentCountDown;
    this.paymentDate = paymentDate;
    this.paymentTitle = paymentTitle;
    this.paymentType = paymentType;
    this.ppobCountDownLayout = ppobCountDownLayout;
    this.ppobPaymentLayout = ppobPaymentLayout;
    this.showDetailBtn = showDetailBtn;
    this.step = step;
    this.stepLayout = stepLayout;
    this.stepTitle = stepTitle;
    this.stepTopUpRv = stepTopUpRv;
    this.toolbar = toolbar;
    this.totalPayment = totalPayment;
    this.totalPaymentTitle = totalPaymentTitle;
    this.totalPpobPayment = totalPpobPayment;
    this.view = view;
    this.virtualAccount = virtualAccount;
    this.virtualAccountLayout = virtualAccountLayout;
    this.waitingPaymentSwitcher = waitingPaymentSwitcher;
  }

  /**
   * Returns the same root that bind received, which a caller can hand to setContentView or add to
   * a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the XML root are not resolved against any container.
   */
  @NonNull
  public static ActivityWaitingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaitingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching and then added by hand, so a non-null parent
    // still supplies layout params even when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_waiting_payment, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the same root either way, so the binding is identical whether or not the root
    // was attached.
    return bind(root);
  }

  /**
   * Works on any view tree that contains all of the ids below, not only one produced by inflate,
   * because findViewById searches the root and all of its descendants.
   */
  @NonNull
  public static ActivityWaitingPaymentBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump to the single error path after it, with id
    // still holding the id that failed; for example, if payBtn2 is absent, id equals R.id.payBtn2
    // and the lookups after it never run.
    missingId: {
      // Lookups run in field order, and the first missing id ends the search, so one call reports
      // at most one missing view even when several are absent.
      id = R.id.bankLogo;
      ImageView bankLogo = (ImageView) rootView.findViewById(id);
      if (bankLogo == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = (ConstraintLayout) rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonLayout2;
      ConstraintLayout buttonLayout2 = (ConstraintLayout) rootView.findViewById(id);
      if (buttonLayout2 == null) {
        break missingId;
      }

      id = R.id.changeBtn;
      Button changeBtn = (Button) rootView.findViewById(id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.changeBtn2;
      Button changeBtn2 = (Button) rootView.findViewById(id);
      if (changeBtn2 == null) {
        break missingId;
      }

      id = R.id.checkBtn;
      Button checkBtn = (Button) rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = (TextView) rootView.findViewById(id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.countdownLayout;
      ConstraintLayout countdownLayout = (ConstraintLayout) rootView.findViewById(id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.headerStepLayout;
      ConstraintLayout headerStepLayout = (ConstraintLayout) rootView.findViewById(id);
      if (headerStepLayout == null) {
        break missingId;
      }

      // The layout id is image_qr_desc while the field is imageQrDesc, so a search for one name
      // will not find the other.
      id = R.id.image_qr_desc;
      ImageView imageQrDesc = (ImageView) rootView.findViewById(id);
      if (imageQrDesc == null) {
        break missingId;
      }

      id = R.id.instructionDesc;
      TextView instructionDesc = (TextView) rootView.findViewById(id);
      if (instructionDesc == null) {
        break missingId;
      }

      id = R.id.instructionDivider;
      // No cast here because the field is a plain View.
      View instructionDivider = rootView.findViewById(id);
      if (instructionDivider == null) {
        break missingId;
      }

      id = R.id.instructionLayout;
      ConstraintLayout instructionLayout = (ConstraintLayout) rootView.findViewById(id);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.instructionTitle;
      TextView instructionTitle = (TextView) rootView.findViewById(id);
      if (instructionTitle == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = (TextView) rootView.findViewById(id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = (Button) rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.payBtn2;
      Button payBtn2 = (Button) rootView.findViewById(id);
      if (payBtn2 == null) {
        break missingId;
      }

      id = R.id.paymentBankLogo;
      ImageView paymentBankLogo = (ImageView) rootView.findViewById(id);
      if (paymentBankLogo == null) {
        break missingId;
      }

      id = R.id.paymentCountDown;
      TextView paymentCountDown = (TextView) rootView.findViewById(id);
      if (paymentCountDown == null) {
        break missingId;
      }

      id = R.id.paymentDate;
      TextView paymentDate = (TextView) rootView.findViewById(id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      TextView paymentTitle = (TextView) rootView.findViewById(id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.paymentType;
      TextView paymentType = (TextView) rootView.findViewById(id);
      if (paymentType == null) {
        break missingId;
      }

      id = R.id.ppobCountDownLayout;
      ConstraintLayout ppobCountDownLayout = (ConstraintLayout) rootView.findViewById(id);
      if (ppobCountDownLayout == null) {
        break missingId;
      }

      id = R.id.ppobPaymentLayout;
      LinearLayout ppobPaymentLayout = (LinearLayout) rootView.findViewById(id);
      if (ppobPaymentLayout == null) {
        break missingId;
      }

      id = R.id.showDetailBtn;
      TextView showDetailBtn = (TextView) rootView.findViewById(id);
      if (showDetailBtn == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = (TextView) rootView.findViewById(id);
      if (step == null) {
        break missingId;
      }

      id = R.id.stepLayout;
      ConstraintLayout stepLayout = (ConstraintLayout) rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = (TextView) rootView.findViewById(id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.stepTopUpRv;
      // Only looked up here; this class attaches no adapter to it.
      RecyclerView stepTopUpRv = (RecyclerView) rootView.findViewById(id);
      if (stepTopUpRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, because it is handed to ToolbarDefaultBinding.bind rather than
      // stored directly.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates directly and skips the missing-view
      // message below.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      id = R.id.totalPayment;
      TextView totalPayment = (TextView) rootView.findViewById(id);
      if (totalPayment == null) {
        break missingId;
      }

      id = R.id.totalPaymentTitle;
      TextView totalPaymentTitle = (TextView) rootView.findViewById(id);
      if (totalPaymentTitle == null) {
        break missingId;
      }

      id = R.id.totalPpobPayment;
      TextView totalPpobPayment = (TextView) rootView.findViewById(id);
      if (totalPpobPayment == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.virtualAccount;
      TextView virtualAccount = (TextView) rootView.findViewById(id);
      if (virtualAccount == null) {
        break missingId;
      }

      id = R.id.virtualAccountLayout;
      ConstraintLayout virtualAccountLayout = (ConstraintLayout) rootView.findViewById(id);
      if (virtualAccountLayout == null) {
        break missingId;
      }

      id = R.id.waitingPaymentSwitcher;
      ViewSwitcher waitingPaymentSwitcher = (ViewSwitcher) rootView.findViewById(id);
      if (waitingPaymentSwitcher == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found, so a root of the wrong type
      // fails with a ClassCastException rather than the missing-view message.
      return new ActivityWaitingPaymentBinding((ConstraintLayout) rootView, bankLogo, buttonLayout,
          buttonLayout2, changeBtn, changeBtn2, checkBtn, countdown, countdownLayout,
          headerStepLayout, imageQrDesc, instructionDesc, instructionDivider, instructionLayout,
          instructionTitle, limit, payBtn, payBtn2, paymentBankLogo, paymentCountDown, paymentDate,
          paymentTitle, paymentType, ppobCountDownLayout, ppobPaymentLayout, showDetailBtn, step,
          stepLayout, stepTitle, stepTopUpRv, binding_toolbar, totalPayment, totalPaymentTitle,
          totalPpobPayment, view, virtualAccount, virtualAccountLayout, waitingPaymentSwitcher);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that want to catch layout
    // mismatches must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
