/*
 * Holds direct, typed references to the views of the fragment_payment_waiting layout, so callers
 * need no repeated lookups. Both inflate overloads turn the layout resource into a view tree and
 * hand its root to bind. bind resolves twenty-three child IDs, stops at the first one that is
 * absent, and only then calls the private constructor. Because bind is the constructor's only
 * caller, every public field of a returned instance is non-null and fixed for its lifetime, and
 * getRoot returns the same top view that was bound.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentPaymentWaitingBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed only through getRoot; bind casts it to
   * ConstraintLayout before it reaches the constructor, so a layout with another root type fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout bankLayout;

  @NonNull
  public final ImageView bankLogo;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView bankType;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Button changeBtn;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final ConstraintLayout countdownLayout;

  @NonNull
  public final TextView instructionDesc;

  /**
   * Typed only as View, so only View methods are reachable without a cast; the same holds for
   * toolbar and view below.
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
  public final ConstraintLayout stepLayout;

  @NonNull
  public final TextView stepTitle;

  /**
   * RecyclerView taken as is from the layout; it shows rows only once it has a layout manager and
   * an adapter, and this class sets neither.
   */
  @NonNull
  public final RecyclerView stepTopUpRv;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView totalPayment;

  @NonNull
  public final View view;

  @NonNull
  public final TextView virtualAccount;

  @NonNull
  public final ConstraintLayout virtualAccountLayout;

  /**
   * Private, so the only way to get an instance is through bind, after every reference has been
   * checked.
   */
  private FragmentPaymentWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ConstraintLayout bankLayout, @NonNull ImageView bankLogo,
      @NonNull TextView bankName, @NonNull TextView bankType,
      @NonNull ConstraintLayout buttonLayout, @NonNull Button changeBtn,
      @NonNull TextView countdown, @NonNull ConstraintLayout countdownLayout,
      @NonNull TextView instructionDesc, @NonNull View instructionDivider,
      @NonNull ConstraintLayout instructionLayout, @NonNull TextView instructionTitle,
      @NonNull TextView limit, @NonNull Button payBtn,
      @NonNull ConstraintLayout stepLayout, @NonNull TextView stepTitle,
      @NonNull RecyclerView stepTopUpRv, @NonNull View toolbar, @NonNull TextView totalPayment,
      @NonNull View view, @NonNull TextView virtualAccount,
      @NonNull ConstraintLayout virtualAccountLayout) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bankLayout = bankLayout;
    this.bankLogo = bankLogo;
    this.bankName = bankName;
    this.bankType = bankType;
    this.buttonLayout = buttonLayout;
    this.changeBtn = changeBtn;
    this.countdown = countdown;
    this.countdownLayout = countdownLayout;
    this.instructionDesc = instructionDesc;
    this.instructionDivider = instructionDivider;
    this.instructionLayout = instructionLayout;
    this.instructionTitle = instructionTitle;
    this.limit = limit;
    this.payBtn = payBtn;
    this.stepLayout = stepLayout;
    this.stepTitle = stepTitle;
    this.stepTopUpRv = stepTopUpRv;
    this.toolbar = toolbar;
    this.totalPayment = totalPayment;
    this.view = view;
    this.virtualAccount = virtualAccount;
    this.virtualAccountLayout = virtualAccountLayout;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the root's layout_ attributes
   * produce no LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static FragmentPaymentWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attachment it would return the
    // parent rather than the new view; the parent is passed only so the root's layout params are
    // built for it.
    View root = inflater.inflate(R.layout.fragment_payment_waiting, parent, false);
    // Attachment is done by hand instead, so attachToParent true needs a non-null parent, or
    // addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child of rootView by ID in a fixed order and returns a binding only if
   * all twenty-three are found; it also works on a tree the caller inflated from this layout some
   * other way.
   */
  @NonNull
  public static FragmentPaymentWaitingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw below with id still holding the ID that was not found.
    missingId: {
      id = R.id.arrow;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type at this assignment, so a view with the right ID but an incompatible class throws
      // ClassCastException instead of breaking out.
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bankLayout;
      ConstraintLayout bankLayout = rootView.findViewById(id);
      if (bankLayout == null) {
        break missingId;
      }

      id = R.id.bankLogo;
      ImageView bankLogo = rootView.findViewById(id);
      if (bankLogo == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.bankType;
      TextView bankType = rootView.findViewById(id);
      if (bankType == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.changeBtn;
      Button changeBtn = rootView.findViewById(id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = rootView.findViewById(id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.countdownLayout;
      ConstraintLayout countdownLayout = rootView.findViewById(id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.instructionDesc;
      TextView instructionDesc = rootView.findViewById(id);
      if (instructionDesc == null) {
        break missingId;
      }

      id = R.id.instructionDivider;
      View instructionDivider = rootView.findViewById(id);
      if (instructionDivider == null) {
        break missingId;
      }

      id = R.id.instructionLayout;
      ConstraintLayout instructionLayout = rootView.findViewById(id);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.instructionTitle;
      TextView instructionTitle = rootView.findViewById(id);
      if (instructionTitle == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = rootView.findViewById(id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.stepLayout;
      ConstraintLayout stepLayout = rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = rootView.findViewById(id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.stepTopUpRv;
      RecyclerView stepTopUpRv = rootView.findViewById(id);
      if (stepTopUpRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalPayment;
      TextView totalPayment = rootView.findViewById(id);
      if (totalPayment == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.virtualAccount;
      TextView virtualAccount = rootView.findViewById(id);
      if (virtualAccount == null) {
        break missingId;
      }

      id = R.id.virtualAccountLayout;
      ConstraintLayout virtualAccountLayout = rootView.findViewById(id);
      if (virtualAccountLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the arguments must follow the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new FragmentPaymentWaitingBinding((ConstraintLayout) rootView, arrow, bankLayout,
          bankLogo, bankName, bankType, buttonLayout, changeBtn, countdown, countdownLayout,
          instructionDesc, instructionDivider, instructionLayout, instructionTitle, limit, payBtn,
          stepLayout, stepTitle, stepTopUpRv, toolbar, totalPayment, view, virtualAccount,
          virtualAccountLayout);
    }
    // Turns the numeric ID into its resource name so the message names the view; for example, a
    // missing bankName gives a name of the form package:id/bankName. Lookups stop at the first
    // failure, so only the first missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
