/*
 * Binds a benefit card layout with eleven public views: ten children found by id plus the card
 * root exposed a second time as benefitCard. inflate builds the tree and passes the root to bind.
 * bind checks the ten ids in order and throws on the first absent one, so a returned holder always
 * has every field set.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemBenefitMemberBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the result of getRoot; bind takes it from the root by cast instead of looking
   * it up by id.
   */
  @NonNull
  public final CardView benefitCard;

  @NonNull
  public final TextView claimBtn;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final CircleImageView imgBenefit;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView termCondition;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Typed as plain View, so any view class carrying the titleSeparator id satisfies the lookup.
   */
  @NonNull
  public final View titleSeparator;

  @NonNull
  public final TextView type;

  private ItemBenefitMemberBinding(@NonNull CardView rootView, @NonNull CardView benefitCard,
      @NonNull TextView claimBtn, @NonNull TextView date, @NonNull TextView dateTitle,
      @NonNull TextView eventName, @NonNull CircleImageView imgBenefit,
      @NonNull LinearLayout linearLayout3, @NonNull TextView termCondition,
      @NonNull ConstraintLayout titleLayout, @NonNull View titleSeparator, @NonNull TextView type) {
    this.rootView = rootView;
    this.benefitCard = benefitCard;
    this.claimBtn = claimBtn;
    this.date = date;
    this.dateTitle = dateTitle;
    this.eventName = eventName;
    this.imgBenefit = imgBenefit;
    this.linearLayout3 = linearLayout3;
    this.termCondition = termCondition;
    this.titleLayout = titleLayout;
    this.titleSeparator = titleSeparator;
    this.type = type;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBenefitMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBenefitMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and returns the root itself because attach
    // is false; addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_benefit_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before the labelled block, so a root that is not a CardView throws
   * ClassCastException before any child lookup and produces no missing-id message.
   */
  @NonNull
  public static ItemBenefitMemberBinding bind(@NonNull View rootView) {
    // The root card doubles as the benefit card.
    CardView benefitCard = (CardView) rootView;

    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.claimBtn;
      TextView claimBtn = rootView.findViewById(R.id.claimBtn);
      if (claimBtn == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(R.id.date);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = rootView.findViewById(R.id.dateTitle);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = rootView.findViewById(R.id.eventName);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.imgBenefit;
      // The generic findViewById result is cast on assignment, so a view with id imgBenefit that
      // is not a CircleImageView throws ClassCastException here instead of being reported as
      // missing.
      CircleImageView imgBenefit = rootView.findViewById(R.id.imgBenefit);
      if (imgBenefit == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(R.id.linearLayout3);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.termCondition;
      TextView termCondition = rootView.findViewById(R.id.termCondition);
      if (termCondition == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(R.id.titleLayout);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleSeparator;
      View titleSeparator = rootView.findViewById(R.id.titleSeparator);
      if (titleSeparator == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(R.id.type);
      if (type == null) {
        break missingId;
      }

      // rootView is cast again here although benefitCard already holds it, so the root field and
      // benefitCard end up as one reference.
      return new ItemBenefitMemberBinding((CardView) rootView, benefitCard, claimBtn, date,
          dateTitle, eventName, imgBenefit, linearLayout3, termCondition, titleLayout,
          titleSeparator, type);
    }
    // If date is found but dateTitle is not, id still holds R.id.dateTitle, so the message names
    // dateTitle and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
