/*
 * Binds the seller bank account layout R.layout.fragment_seller_bank_account, whose five required
 * children are an add button, a RecyclerView list, a toolbar, a plain view and a warning text.
 * inflate builds the tree and hands its root to bind, which looks up each child by id in that
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * id. The root must be a ConstraintLayout, matching the type getRoot returns.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSellerBankAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBtn;

  /**
   * Exposed as the RecyclerView itself; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView bankAccountList;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view;

  @NonNull
  public final TextView withdrawWarning;

  private FragmentSellerBankAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addBtn, @NonNull RecyclerView bankAccountList, @NonNull View toolbar,
      @NonNull View view, @NonNull TextView withdrawWarning) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.bankAccountList = bankAccountList;
    this.toolbar = toolbar;
    this.view = view;
    this.withdrawWarning = withdrawWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, not parent; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_seller_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerBankAccountBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id naming that view; the checks stop at the first miss, so
    // if addBtn and withdrawWarning were both absent only addBtn is reported.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.bankAccountList;
      RecyclerView bankAccountList = rootView.findViewById(id);
      if (bankAccountList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.withdrawWarning;
      TextView withdrawWarning = rootView.findViewById(id);
      if (withdrawWarning == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; a root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new FragmentSellerBankAccountBinding((ConstraintLayout) rootView, addBtn,
          bankAccountList, toolbar, view, withdrawWarning);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
