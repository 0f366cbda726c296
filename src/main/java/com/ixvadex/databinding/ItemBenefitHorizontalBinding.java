/*
 * Binds a list item layout that pairs a category title with a nested RecyclerView, both inside a
 * ConstraintLayout root. The inflate overloads create the view tree and hand the root to bind.
 * bind resolves the two children by id and either returns a filled holder or throws, naming the
 * first child it could not find.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemBenefitHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemBenefit;

  @NonNull
  public final TextView titleCategory;

  private ItemBenefitHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemBenefit, @NonNull TextView titleCategory) {
    this.rootView = rootView;
    this.itemBenefit = itemBenefit;
    this.titleCategory = titleCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBenefitHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBenefitHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_benefit_horizontal, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly; the
    // one-argument inflate avoids this by passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBenefitHorizontalBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.itemBenefit;
      RecyclerView itemBenefit = rootView.findViewById(R.id.itemBenefit);
      if (itemBenefit == null) {
        break missingId;
      }

      id = R.id.titleCategory;
      TextView titleCategory = rootView.findViewById(R.id.titleCategory);
      if (titleCategory == null) {
        break missingId;
      }

      return new ItemBenefitHorizontalBinding((ConstraintLayout) rootView, itemBenefit,
          titleCategory);
    }
    // getResourceName turns the int id into its package:type/name form, so when only titleCategory
    // is absent the message ends in id/titleCategory rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
