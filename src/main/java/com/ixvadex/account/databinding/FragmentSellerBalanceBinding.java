/*
 * Binds the seller balance layout R.layout.fragment_seller_balance to typed view references. Both
 * inflate overloads build the view tree and pass its root to bind, which resolves eleven child
 * views by id, from balance through withdrawalTitle, and stores them through the private
 * constructor in public final fields. The first id with no view aborts binding with a
 * NullPointerException naming that resource, and the root must be a ConstraintLayout because bind
 * casts it before building the binding.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSellerBalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ConstraintLayout balanceLayout;

  @NonNull
  public final TextView balanceTitle;

  /**
   * Typed as a plain View, so bind only checks that something exists under R.id.toolbar; the same
   * holds for the view field below.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView transactionIcon;

  @NonNull
  public final ConstraintLayout transactionLayout;

  @NonNull
  public final TextView transactionTitle;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView withdrawalIcon;

  @NonNull
  public final ConstraintLayout withdrawalLayout;

  @NonNull
  public final TextView withdrawalTitle;

  private FragmentSellerBalanceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
      @NonNull ConstraintLayout balanceLayout, @NonNull TextView balanceTitle,
      @NonNull View toolbar, @NonNull ImageView transactionIcon,
      @NonNull ConstraintLayout transactionLayout, @NonNull TextView transactionTitle,
      @NonNull View view, @NonNull ImageView withdrawalIcon,
      @NonNull ConstraintLayout withdrawalLayout, @NonNull TextView withdrawalTitle) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceLayout = balanceLayout;
    this.balanceTitle = balanceTitle;
    this.toolbar = toolbar;
    this.transactionIcon = transactionIcon;
    this.transactionLayout = transactionLayout;
    this.transactionTitle = transactionTitle;
    this.view = view;
    this.withdrawalIcon = withdrawalIcon;
    this.withdrawalLayout = withdrawalLayout;
    this.withdrawalTitle = withdrawalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent with attachToRoot false so the root gets LayoutParams from parent
   * while the call still returns the layout root; attachToParent true requires a non-null parent,
   * since the root is then added by hand.
   */
  @NonNull
  public static FragmentSellerBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_seller_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, and a view of an unrelated type under
   * an expected id fails the generic cast with ClassCastException rather than returning null.
   */
  @NonNull
  public static FragmentSellerBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to that lookup's id; with both
    // balance and withdrawalTitle missing, id is R.id.balance, so only balance is reported.
    missingId: {
      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balanceLayout;
      ConstraintLayout balanceLayout = rootView.findViewById(id);
      if (balanceLayout == null) {
        break missingId;
      }

      id = R.id.balanceTitle;
      TextView balanceTitle = rootView.findViewById(id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transactionIcon;
      ImageView transactionIcon = rootView.findViewById(id);
      if (transactionIcon == null) {
        break missingId;
      }

      id = R.id.transactionLayout;
      ConstraintLayout transactionLayout = rootView.findViewById(id);
      if (transactionLayout == null) {
        break missingId;
      }

      id = R.id.transactionTitle;
      TextView transactionTitle = rootView.findViewById(id);
      if (transactionTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.withdrawalIcon;
      ImageView withdrawalIcon = rootView.findViewById(id);
      if (withdrawalIcon == null) {
        break missingId;
      }

      id = R.id.withdrawalLayout;
      ConstraintLayout withdrawalLayout = rootView.findViewById(id);
      if (withdrawalLayout == null) {
        break missingId;
      }

      id = R.id.withdrawalTitle;
      TextView withdrawalTitle = rootView.findViewById(id);
      if (withdrawalTitle == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; rootView must itself be a ConstraintLayout
      // or the cast throws ClassCastException.
      return new FragmentSellerBalanceBinding((ConstraintLayout) rootView, balance, balanceLayout,
          balanceTitle, toolbar, transactionIcon, transactionLayout, transactionTitle, view,
          withdrawalIcon, withdrawalLayout, withdrawalTitle);
    }
    // getResourceName converts the numeric id into its package:type/entry name so the message
    // identifies the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
