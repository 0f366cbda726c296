/*
 * Binds the item_event_empty layout, a CardView root with an image and a ConstraintLayout for a
 * title area. inflate builds the tree and calls bind, which reuses the root as benefitCard,
 * resolves the two children by id and throws if either is absent.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemEventEmptyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView benefitCard;

  @NonNull
  public final ImageView imgBenefit;

  @NonNull
  public final ConstraintLayout titleLayout;

  private ItemEventEmptyBinding(@NonNull CardView rootView, @NonNull CardView benefitCard,
      @NonNull ImageView imgBenefit, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.benefitCard = benefitCard;
    this.imgBenefit = imgBenefit;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately, only for attachToParent, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_event_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventEmptyBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // Breaking out of this block leaves id set to the view that was not found, for the message
    // below.
    missingId: {
      // benefitCard is the root itself, so it always succeeds and rootView and benefitCard refer
      // to the same CardView.
      CardView benefitCard = (CardView) rootView;

      // imgBenefit is looked up through R.id while titleLayout uses R.id. Both ids must exist
      // in the layout.
      id = R.id.imgBenefit;
      ImageView imgBenefit = (ImageView) rootView.findViewById(id);
      if (imgBenefit == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = (ConstraintLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with any other root type throws
      // ClassCastException here.
      return new ItemEventEmptyBinding((CardView) rootView, benefitCard, imgBenefit, titleLayout);
    }
    // Turns the missing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
