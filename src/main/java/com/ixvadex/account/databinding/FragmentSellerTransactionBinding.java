/*
 * Binds the seller transaction layout to typed references for its swipe-to-refresh container, its
 * list, its toolbar and one plain view. inflate builds the tree from the layout resource and
 * passes its root to bind. bind looks up each child by ID, stops at the first one absent, and
 * otherwise builds the binding through the private constructor.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSellerTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final View toolbar;

  @NonNull
  public final RecyclerView transactionList;

  @NonNull
  public final View view;

  private FragmentSellerTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull View toolbar,
      @NonNull RecyclerView transactionList, @NonNull View view) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
    this.transactionList = transactionList;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_seller_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerTransactionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each failure jumps past the return, so only the first missing
    // ID is reported. For example, with both transactionList and view absent, the message names
    // transactionList.
    missingId: {
      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transactionList;
      RecyclerView transactionList = rootView.findViewById(id);
      if (transactionList == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's outermost view is a ConstraintLayout; any other root type
      // fails here with a ClassCastException rather than a missing-ID error.
      return new FragmentSellerTransactionBinding((ConstraintLayout) rootView, swipeLayout, toolbar,
          transactionList, view);
    }
    // getResourceName turns the integer ID into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
