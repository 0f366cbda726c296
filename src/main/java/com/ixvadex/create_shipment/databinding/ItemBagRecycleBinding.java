/*
 * Binds a bag row layout with size, price and quantity texts, plus and minus images, an add
 * button, an icon and a card around the quantity. inflate loads item_bag_recycle and passes the
 * root to bind. bind checks the nine children in field order and casts each to its widget type.
 * The fields are final and public, so callers read and update the widgets directly but cannot swap
 * them. getRoot gives the ConstraintLayout to add to a list or parent.
 */
package com.ixvadex.create_shipment.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemBagRecycleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView buttonMinusBag;

  @NonNull
  public final ImageView buttonPlusBag;

  /**
   * Resolved from the snake_case id ic_extra_bag, unlike the other fields, whose ids match their
   * names.
   */
  @NonNull
  public final ImageView icExtraBag;

  @NonNull
  public final TextView textPriceBag;

  @NonNull
  public final TextView textQuantityBag;

  @NonNull
  public final TextView textSizeBag;

  @NonNull
  public final CardView viewQuantityBag;

  private ItemBagRecycleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull LinearLayout buttonContainer, @NonNull ImageView buttonMinusBag,
      @NonNull ImageView buttonPlusBag, @NonNull ImageView icExtraBag,
      @NonNull TextView textPriceBag, @NonNull TextView textQuantityBag,
      @NonNull TextView textSizeBag, @NonNull CardView viewQuantityBag) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.buttonContainer = buttonContainer;
    this.buttonMinusBag = buttonMinusBag;
    this.buttonPlusBag = buttonPlusBag;
    this.icExtraBag = icExtraBag;
    this.textPriceBag = textPriceBag;
    this.textQuantityBag = textQuantityBag;
    this.textSizeBag = textSizeBag;
    this.viewQuantityBag = viewQuantityBag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBagRecycleBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBagRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so it returns the row root; adding to parent follows
    // only when attachToParent is set, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_bag_recycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBagRecycleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The mix of R and com.ixvadex.create_shipment.R below refers to the same imported class, so
      // all ids come from one resource set.
      id = com.ixvadex.create_shipment.R.id.btnAdd;
      Button btnAdd = (Button) rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = (LinearLayout) rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.buttonMinusBag;
      ImageView buttonMinusBag = (ImageView) rootView.findViewById(id);
      if (buttonMinusBag == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.buttonPlusBag;
      ImageView buttonPlusBag = (ImageView) rootView.findViewById(id);
      if (buttonPlusBag == null) {
        break missingId;
      }

      // If this lookup fails, id holds R.id.ic_extra_bag and the exception names ic_extra_bag, not
      // icExtraBag.
      id = R.id.ic_extra_bag;
      ImageView icExtraBag = (ImageView) rootView.findViewById(id);
      if (icExtraBag == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.textPriceBag;
      TextView textPriceBag = (TextView) rootView.findViewById(id);
      if (textPriceBag == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.textQuantityBag;
      TextView textQuantityBag = (TextView) rootView.findViewById(id);
      if (textQuantityBag == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.textSizeBag;
      TextView textSizeBag = (TextView) rootView.findViewById(id);
      if (textSizeBag == null) {
        break missingId;
      }

      id = com.ixvadex.create_shipment.R.id.viewQuantityBag;
      // A view with this id that is not a CardView throws ClassCastException instead of the
      // missing-view exception.
      CardView viewQuantityBag = (CardView) rootView.findViewById(id);
      if (viewQuantityBag == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast requires a ConstraintLayout.
      return new ItemBagRecycleBinding((ConstraintLayout) rootView, btnAdd, buttonContainer,
          buttonMinusBag, buttonPlusBag, icExtraBag, textPriceBag, textQuantityBag, textSizeBag,
          viewQuantityBag);
    }
    // Example: if btnAdd exists but buttonContainer does not, the chain of checks stops at the
    // second step and the message ends with id/buttonContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
