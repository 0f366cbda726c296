/*
 * Holds the root and seven child views of R.layout.fragment_pre_paid in final fields, which the
 * private constructor fills once. Either inflate overload creates the tree and then calls bind;
 * bind can also be used on a tree inflated by other means. bind runs its lookups in a fixed order,
 * and the first absent ID ends the search with an exception. A returned binding therefore always
 * has all of its views.
 */
package com.ixvadex.ppob.databinding;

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

import com.ixvadex.ppob.R;

public final class FragmentPrePaidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final ImageView dropDown;

  @NonNull
  public final RecyclerView packageList;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView totalPayment;

  /**
   * Private constructor that copies the already-checked views into the final fields. It has no
   * other path in and does no validation of its own.
   */
  private FragmentPrePaidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull Button buyBtn, @NonNull ImageView dropDown,
      @NonNull RecyclerView packageList, @NonNull ConstraintLayout priceLayout,
      @NonNull TextView textPrice, @NonNull TextView totalPayment) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.buyBtn = buyBtn;
    this.dropDown = dropDown;
    this.packageList = packageList;
    this.priceLayout = priceLayout;
    this.textPrice = textPrice;
    this.totalPayment = totalPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrePaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a non-null parent is required, because the root is added with
   * parent.addView after inflating it detached. The parent also shapes the root's layout params
   * during inflation.
   */
  @NonNull
  public static FragmentPrePaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pre_paid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrePaidBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each step writes its ID to id before the lookup, so a break leaves the ID of the missing
    // view in id for the error message. Later lookups are skipped once one fails.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      Button buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.dropDown;
      ImageView dropDown = rootView.findViewById(id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.packageList;
      RecyclerView packageList = rootView.findViewById(id);
      if (packageList == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = rootView.findViewById(id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.totalPayment;
      TextView totalPayment = rootView.findViewById(id);
      if (totalPayment == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the bound root is some other
      // view type, even though every child was found.
      return new FragmentPrePaidBinding((ConstraintLayout) rootView, bottomLayout, buyBtn, dropDown,
          packageList, priceLayout, textPrice, totalPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name. For example, it ends in id/totalPayment when only the
    // last lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
