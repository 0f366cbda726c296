/*
 * Gives typed access to the root and seven named views of R.layout.fragment_data_package. The
 * inflate methods create the tree, bind looks up each view by ID, and the private constructor
 * stores them in final fields. bind either returns an instance with every field set or throws, so
 * code that holds one needs no null checks. The view names and types match FragmentPrePaidBinding
 * exactly, but the two read different layouts and are separate types that cannot stand in for each
 * other.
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

public final class FragmentDataPackageBinding implements ViewBinding {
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
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentDataPackageBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentDataPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added by hand when attachToParent is true. In that
   * case parent must be non-null, or addView throws a NullPointerException. When a parent is
   * given, the inflater uses it to create layout params for the root even though the root is not
   * attached there.
   */
  @NonNull
  public static FragmentDataPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataPackageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The label lets any failed lookup jump past the constructor call straight to the error code,
    // with id left at the failing ID. For example, if bottomLayout and buyBtn are found but
    // dropDown is not, the message names dropDown, and priceLayout, textPrice and totalPayment are
    // never looked up.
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

      // rootView is cast to ConstraintLayout only here, after all lookups. A root of another type
      // therefore fails with ClassCastException rather than with the missing-view message.
      return new FragmentDataPackageBinding((ConstraintLayout) rootView, bottomLayout, buyBtn,
          dropDown, packageList, priceLayout, textPrice, totalPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
