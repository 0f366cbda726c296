/*
 * Holds typed references to the views of the item_shipment_market layout, which has a CardView
 * root. Both inflate overloads inflate the layout and then delegate to bind, which resolves eight
 * children by id in order and throws on the first one that is absent. The root is exposed twice,
 * through getRoot and through the containerShipment field, and both refer to the same view.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemShipmentMarketBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View cardOrderIdSeparator;

  /**
   * Not a child lookup: bind fills this with the root view itself.
   */
  @NonNull
  public final CardView containerShipment;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView fromIcon;

  @NonNull
  public final TextView recipientAddress;

  @NonNull
  public final Button shipmentMarketNumber;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusMarket;

  @NonNull
  public final ImageButton waBtn;

  /**
   * Private, so bind, which verifies every view first, is the only place that creates instances.
   */
  private ItemShipmentMarketBinding(@NonNull CardView rootView,
      @NonNull View cardOrderIdSeparator, @NonNull CardView containerShipment,
      @NonNull View divider, @NonNull ImageView fromIcon, @NonNull TextView recipientAddress,
      @NonNull Button shipmentMarketNumber, @NonNull ImageView statusIcon,
      @NonNull TextView statusMarket, @NonNull ImageButton waBtn) {
    this.rootView = rootView;
    this.cardOrderIdSeparator = cardOrderIdSeparator;
    this.containerShipment = containerShipment;
    this.divider = divider;
    this.fromIcon = fromIcon;
    this.recipientAddress = recipientAddress;
    this.shipmentMarketNumber = shipmentMarketNumber;
    this.statusIcon = statusIcon;
    this.statusMarket = statusMarket;
    this.waBtn = waBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShipmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShipmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the item root is returned and parent only supplies layout
    // params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_shipment_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShipmentMarketBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is updated before each lookup, so breaking out of this block leaves it naming the first
    // view not found. Lookups after that point do not run.
    missingId: {
      id = R.id.cardOrderIdSeparator;
      View cardOrderIdSeparator = rootView.findViewById(R.id.cardOrderIdSeparator);
      if (cardOrderIdSeparator == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a CardView. That
      // failure happens after the first lookup and before the rest.
      CardView containerShipment = (CardView) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fromIcon;
      ImageView fromIcon = rootView.findViewById(R.id.fromIcon);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.recipientAddress;
      TextView recipientAddress = rootView.findViewById(R.id.recipientAddress);
      if (recipientAddress == null) {
        break missingId;
      }

      id = R.id.shipmentMarketNumber;
      // The view with this id must be a Button or a subclass, or the implicit cast in the
      // assignment throws.
      Button shipmentMarketNumber = rootView.findViewById(R.id.shipmentMarketNumber);
      if (shipmentMarketNumber == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = rootView.findViewById(R.id.statusIcon);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusMarket;
      TextView statusMarket = rootView.findViewById(R.id.statusMarket);
      if (statusMarket == null) {
        break missingId;
      }

      id = R.id.waBtn;
      ImageButton waBtn = rootView.findViewById(R.id.waBtn);
      if (waBtn == null) {
        break missingId;
      }

      // Reached only after all eight child lookups returned non-null.
      return new ItemShipmentMarketBinding((CardView) rootView, cardOrderIdSeparator,
          containerShipment, divider, fromIcon, recipientAddress, shipmentMarketNumber, statusIcon,
          statusMarket, waBtn);
    }
    // The resource name, not the raw int, goes into the message, so the error names the layout id
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
