/*
 * Binds the item_marketing layout, whose root is a CardView, to fields for an image and two text
 * views. The root is also exposed as itemMarketing. inflate builds the tree and calls bind, which
 * finds each child by ID. bind throws a NullPointerException naming the first child it cannot
 * find; otherwise it returns a binding with all fields set.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemMarketingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgMarketing;

  /**
   * Same object as rootView and getRoot(), so settings applied here affect the whole card.
   */
  @NonNull
  public final CardView itemMarketing;

  @NonNull
  public final TextView marketingName;

  @NonNull
  public final TextView marketingType;

  private ItemMarketingBinding(@NonNull CardView rootView, @NonNull ImageView imgMarketing,
      @NonNull CardView itemMarketing, @NonNull TextView marketingName,
      @NonNull TextView marketingType) {
    this.rootView = rootView;
    this.imgMarketing = imgMarketing;
    this.itemMarketing = itemMarketing;
    this.marketingName = marketingName;
    this.marketingType = marketingType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card's layout_ attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here. Attaching is done by the addView below, which
    // needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the first missing child, checked
      // in the order imgMarketing, marketingName, marketingType.
      id = R.id.imgMarketing;
      ImageView imgMarketing = rootView.findViewById(R.id.imgMarketing);
      if (imgMarketing == null) {
        break missingId;
      }

      // This cast runs after imgMarketing is found but before the text lookups. A root that is not
      // a CardView throws ClassCastException here, even if a text view is also missing.
      CardView itemMarketing = (CardView) rootView;

      id = R.id.marketingName;
      TextView marketingName = rootView.findViewById(R.id.marketingName);
      if (marketingName == null) {
        break missingId;
      }

      id = R.id.marketingType;
      TextView marketingType = rootView.findViewById(R.id.marketingType);
      if (marketingType == null) {
        break missingId;
      }

      return new ItemMarketingBinding((CardView) rootView, imgMarketing, itemMarketing,
          marketingName, marketingType);
    }
    // Example: if only marketingType is missing, id equals R.id.marketingType and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
