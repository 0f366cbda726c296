/*
 * Binds the item_donation_highlight layout, whose CardView root holds a donate button, minus and
 * plus image views, a nested card with a count text, and name and price texts. inflate builds the
 * view tree and defers to bind, which resolves all seven children by id and fails fast on the
 * first one missing. The returned binding exposes the views as final fields for the caller to fill
 * and wire up.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemDonationHighlightBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnDonate;

  @NonNull
  public final ImageView btnMin;

  @NonNull
  public final ImageView btnPlus;

  @NonNull
  public final CardView cardCount;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPrice;

  private ItemDonationHighlightBinding(@NonNull CardView rootView, @NonNull Button btnDonate,
      @NonNull ImageView btnMin, @NonNull ImageView btnPlus, @NonNull CardView cardCount,
      @NonNull TextView textCount, @NonNull TextView textName, @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.btnDonate = btnDonate;
    this.btnMin = btnMin;
    this.btnPlus = btnPlus;
    this.cardCount = cardCount;
    this.textCount = textCount;
    this.textName = textName;
    this.textPrice = textPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDonationHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching, so the card's
    // layout params come only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps inflation identical whether or not
    // the caller attaches. attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_donation_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationHighlightBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // Lookups run in field order, and the first miss skips the rest. For example, with btnDonate
    // present and btnMin absent, id ends as R.id.btnMin and btnPlus is never searched.
    missingId: {
      id = R.id.btnDonate;
      Button btnDonate = (Button) rootView.findViewById(id);
      if (btnDonate == null) {
        break missingId;
      }

      id = R.id.btnMin;
      ImageView btnMin = (ImageView) rootView.findViewById(id);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageView btnPlus = (ImageView) rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.cardCount;
      // cardCount is a CardView nested inside the root CardView and is found by its own id, not
      // taken from the root.
      CardView cardCount = (CardView) rootView.findViewById(id);
      if (cardCount == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = (TextView) rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = (TextView) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = (TextView) rootView.findViewById(id);
      if (textPrice == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with any other root type fails here with
      // ClassCastException.
      return new ItemDonationHighlightBinding((CardView) rootView, btnDonate, btnMin, btnPlus,
          cardCount, textCount, textName, textPrice);
    }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
