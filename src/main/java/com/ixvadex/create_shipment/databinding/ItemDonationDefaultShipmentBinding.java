/*
 * Wraps the view tree of R.layout.item_donation_default_shipment, whose root must be a CardView.
 * It exposes eight child views, among them one Button, two ImageViews and a nested CardView. The
 * inflate methods create the tree and pass it to bind, which resolves all children by id before
 * calling the private constructor. A returned binding therefore never has a null field.
 */
package com.ixvadex.create_shipment.databinding;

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

import com.ixvadex.create_shipment.R;

public final class ItemDonationDefaultShipmentBinding implements ViewBinding {
  /**
   * The outer card; it is a different object from the cardCount field, which bind looks up by
   * R.id.cardCount.
   */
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
  public final TextView textDesc;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPrice;

  /**
   * Only bind calls this constructor, and only after every argument has been found non-null.
   */
  private ItemDonationDefaultShipmentBinding(@NonNull CardView rootView, @NonNull Button btnDonate,
      @NonNull ImageView btnMin, @NonNull ImageView btnPlus, @NonNull CardView cardCount,
      @NonNull TextView textCount, @NonNull TextView textDesc, @NonNull TextView textName,
      @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.btnDonate = btnDonate;
    this.btnMin = btnMin;
    this.btnPlus = btnPlus;
    this.cardCount = cardCount;
    this.textCount = textCount;
    this.textDesc = textDesc;
    this.textName = textName;
    this.textPrice = textPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so no container supplies layout parameters.
   */
  @NonNull
  public static ItemDonationDefaultShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent cannot be null, because addView is invoked on it directly.
   */
  @NonNull
  public static ItemDonationDefaultShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_donation_default_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById checks rootView and every descendant. Its generic result is cast on assignment,
   * so a view under a matching id but of a different class throws ClassCastException.
   */
  @NonNull
  public static ItemDonationDefaultShipmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // btnDonate is typed as Button, so the view with this id must be a Button or a subclass of
      // it.
      id = R.id.btnDonate;
      Button btnDonate = rootView.findViewById(id);
      if (btnDonate == null) {
        break missingId;
      }

      id = R.id.btnMin;
      ImageView btnMin = rootView.findViewById(id);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageView btnPlus = rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.cardCount;
      CardView cardCount = rootView.findViewById(id);
      if (cardCount == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = rootView.findViewById(id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = rootView.findViewById(id);
      if (textPrice == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed; rootView must itself be a CardView for this
      // cast.
      return new ItemDonationDefaultShipmentBinding((CardView) rootView, btnDonate, btnMin, btnPlus,
          cardCount, textCount, textDesc, textName, textPrice);
    }
    // The id left by the last attempted lookup is the one that failed, so the message names
    // exactly the first absent view in the checking order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
