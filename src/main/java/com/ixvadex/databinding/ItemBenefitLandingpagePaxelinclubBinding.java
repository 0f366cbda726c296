/*
 * Binds a benefit item layout made of a title text and an image inside a ConstraintLayout root.
 * Callers inflate through either overload or call bind on a root they already hold, and both paths
 * return the same kind of holder. bind requires both children and reports by resource name the
 * first one that is absent.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemBenefitLandingpagePaxelinclubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefitTitle;

  @NonNull
  public final ImageView imgBenefit;

  private ItemBenefitLandingpagePaxelinclubBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benefitTitle, @NonNull ImageView imgBenefit) {
    this.rootView = rootView;
    this.benefitTitle = benefitTitle;
    this.imgBenefit = imgBenefit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBenefitLandingpagePaxelinclubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBenefitLandingpagePaxelinclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_benefit_landingpage_paxelinclub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root that is a ConstraintLayout with descendants carrying the ids benefitTitle and
   * imgBenefit; findViewById searches the root itself and everything below it.
   */
  @NonNull
  public static ItemBenefitLandingpagePaxelinclubBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.benefitTitle;
      TextView benefitTitle = rootView.findViewById(R.id.benefitTitle);
      if (benefitTitle == null) {
        break missingId;
      }

      id = R.id.imgBenefit;
      ImageView imgBenefit = rootView.findViewById(R.id.imgBenefit);
      if (imgBenefit == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so every public field of the new holder
      // is set and none needs a null check by callers.
      return new ItemBenefitLandingpagePaxelinclubBinding((ConstraintLayout) rootView, benefitTitle,
          imgBenefit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
