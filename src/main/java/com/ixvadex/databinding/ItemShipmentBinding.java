/*
 * Holds typed references to the views of the item_shipment layout, whose root is a CardView. Both
 * inflate overloads build the view tree and then hand its root to bind; a caller that already has
 * the root can call bind directly. bind looks up each required child by id in a fixed order and
 * stops at the first one that is missing, so any instance it returns has every field set. The root
 * is stored twice: as the private rootView returned by getRoot, and as the public
 * containerShipment field.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemShipmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final CardView containerShipment;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageButton emergencyIcon;

  @NonNull
  public final ImageButton enqBtn;

  @NonNull
  public final ImageView fromIcon;

  @NonNull
  public final TextView fromTitle;

  @NonNull
  public final TextView pricePpob;

  @NonNull
  public final RecyclerView shipmentMarketRV;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ConstraintLayout textMultiple;

  @NonNull
  public final ImageView toIcon;

  @NonNull
  public final TextView toTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ItemShipmentBinding(@NonNull CardView rootView, @NonNull ImageButton btnMore,
      @NonNull CardView containerShipment, @NonNull View divider, @NonNull View dividerLine,
      @NonNull ImageButton emergencyIcon, @NonNull ImageButton enqBtn,
      @NonNull ImageView fromIcon, @NonNull TextView fromTitle, @NonNull TextView pricePpob,
      @NonNull RecyclerView shipmentMarketRV, @NonNull TextView status,
      @NonNull ImageView statusIcon, @NonNull ConstraintLayout textMultiple,
      @NonNull ImageView toIcon, @NonNull TextView toTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.containerShipment = containerShipment;
    this.divider = divider;
    this.dividerLine = dividerLine;
    this.emergencyIcon = emergencyIcon;
    this.enqBtn = enqBtn;
    this.fromIcon = fromIcon;
    this.fromTitle = fromTitle;
    this.pricePpob = pricePpob;
    this.shipmentMarketRV = shipmentMarketRV;
    this.status = status;
    this.statusIcon = statusIcon;
    this.textMultiple = textMultiple;
    this.toIcon = toIcon;
    this.toTitle = toTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false makes the inflater return the item root
    // rather than the parent, and still lets it build layout params from parent. Attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.item_shipment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShipmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Every lookup sets id first and breaks out of this labelled block on a null result. Leaving
    // the block therefore means id holds the first missing view. Views after that one are never
    // checked.
    missingId: {
      id = R.id.btnMore;
      // The assignment casts the result to the declared type, so a view that has this id but a
      // different widget type throws ClassCastException instead of the missing-view error.
      ImageButton btnMore = rootView.findViewById(R.id.btnMore);
      if (btnMore == null) {
        break missingId;
      }

      // Takes the root itself rather than a child. If rootView is not a CardView, this cast throws
      // before the remaining lookups run.
      CardView containerShipment = (CardView) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = rootView.findViewById(R.id.dividerLine);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.emergencyIcon;
      ImageButton emergencyIcon = rootView.findViewById(R.id.emergencyIcon);
      if (emergencyIcon == null) {
        break missingId;
      }

      id = R.id.enqBtn;
      ImageButton enqBtn = rootView.findViewById(R.id.enqBtn);
      if (enqBtn == null) {
        break missingId;
      }

      id = R.id.fromIcon;
      ImageView fromIcon = rootView.findViewById(R.id.fromIcon);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.fromTitle;
      TextView fromTitle = rootView.findViewById(R.id.fromTitle);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.pricePpob;
      TextView pricePpob = rootView.findViewById(R.id.pricePpob);
      if (pricePpob == null) {
        break missingId;
      }

      id = R.id.shipmentMarketRV;
      RecyclerView shipmentMarketRV = rootView.findViewById(R.id.shipmentMarketRV);
      if (shipmentMarketRV == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(R.id.status);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = rootView.findViewById(R.id.statusIcon);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.textMultiple;
      ConstraintLayout textMultiple = rootView.findViewById(R.id.textMultiple);
      if (textMultiple == null) {
        break missingId;
      }

      id = R.id.toIcon;
      ImageView toIcon = rootView.findViewById(R.id.toIcon);
      if (toIcon == null) {
        break missingId;
      }

      id = R.id.toTitle;
      TextView toTitle = rootView.findViewById(R.id.toTitle);
      if (toTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen child lookups succeeded. The root is passed both as
      // rootView and as containerShipment.
      return new ItemShipmentBinding((CardView) rootView, btnMore, containerShipment, divider,
          dividerLine, emergencyIcon, enqBtn, fromIcon, fromTitle, pricePpob, shipmentMarketRV,
          status, statusIcon, textMultiple, toIcon, toTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the view in readable form. For example, a missing divider is reported by that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. A layout that lacks any listed id fails here on every bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
