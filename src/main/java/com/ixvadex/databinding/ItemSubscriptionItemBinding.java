/*
 * Binds the card-rooted layout R.layout.item_subscription_item and exposes nine child views: title
 * and price containers, plan icon, price and plan-name texts, a RecyclerView, a button and a terms
 * text. The inflate overloads inflate the layout and hand its root to bind. Bind resolves the
 * children one at a time in a fixed order, and only when all are found does it call the private
 * constructor. The returned object therefore holds non-null references that stay fixed for its
 * lifetime, and getRoot returns the card so the caller can place or return it.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;
import com.ixvadex.R;

public final class ItemSubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout goldMemberTitle;

  @NonNull
  public final ImageView iconImgPlan;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPriceMonth;

  @NonNull
  public final TextView planName;

  @NonNull
  public final LinearLayout planPrice;

  @NonNull
  public final RecyclerView rvPlan;

  @NonNull
  public final Button selectPlanBtn;

  @NonNull
  public final TextView termConditionText;

  /**
   * Kept private so instances come only from bind, which has already checked every argument for
   * null.
   */
  private ItemSubscriptionItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout goldMemberTitle, @NonNull ImageView iconImgPlan,
      @NonNull TextView itemPrice, @NonNull TextView itemPriceMonth, @NonNull TextView planName,
      @NonNull LinearLayout planPrice, @NonNull RecyclerView rvPlan, @NonNull Button selectPlanBtn,
      @NonNull TextView termConditionText) {
    this.rootView = rootView;
    this.goldMemberTitle = goldMemberTitle;
    this.iconImgPlan = iconImgPlan;
    this.itemPrice = itemPrice;
    this.itemPriceMonth = itemPriceMonth;
    this.planName = planName;
    this.planPrice = planPrice;
    this.rvPlan = rvPlan;
    this.selectPlanBtn = selectPlanBtn;
    this.termConditionText = termConditionText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape layout params here; the view is not attached by the
    // inflater, whatever attachToParent says.
    View root = inflater.inflate(R.layout.item_subscription_item, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // The nine lookups stop at the first miss, so at most one id is reported per call, and fixing
    // it can reveal the next missing view on a later run.
    missingId: {
      id = R.id.goldMemberTitle;
      LinearLayout goldMemberTitle = rootView.findViewById(R.id.goldMemberTitle);
      if (goldMemberTitle == null) {
        break missingId;
      }

      id = R.id.iconImgPlan;
      ImageView iconImgPlan = rootView.findViewById(R.id.iconImgPlan);
      if (iconImgPlan == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = rootView.findViewById(R.id.itemPrice);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemPriceMonth;
      TextView itemPriceMonth = rootView.findViewById(R.id.itemPriceMonth);
      if (itemPriceMonth == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = rootView.findViewById(R.id.planName);
      if (planName == null) {
        break missingId;
      }

      id = R.id.planPrice;
      LinearLayout planPrice = rootView.findViewById(R.id.planPrice);
      if (planPrice == null) {
        break missingId;
      }

      id = R.id.rvPlan;
      // Only the RecyclerView reference is captured; setting its adapter or layout manager is left
      // to whoever uses the binding.
      RecyclerView rvPlan = rootView.findViewById(R.id.rvPlan);
      if (rvPlan == null) {
        break missingId;
      }

      id = R.id.selectPlanBtn;
      Button selectPlanBtn = rootView.findViewById(R.id.selectPlanBtn);
      if (selectPlanBtn == null) {
        break missingId;
      }

      id = R.id.termConditionText;
      TextView termConditionText = rootView.findViewById(R.id.termConditionText);
      if (termConditionText == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ItemSubscriptionItemBinding((CardView) rootView, goldMemberTitle, iconImgPlan,
          itemPrice, itemPriceMonth, planName, planPrice, rvPlan, selectPlanBtn,
          termConditionText);
    }
    // If the resource name for id can't be found, getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
