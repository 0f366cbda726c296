/*
 * Binds a donation card layout: a donate button, minus and plus images, a count card, and count,
 * description, name and price texts, all inside a CardView root. Inflation goes through bind,
 * which can also be called directly with an existing root. bind checks the eight ids in order and
 * either returns a holder with every field set or throws, naming the first absent id.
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

public final class ItemDonationDefaultParentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnDonate;

  /**
   * btnMin and btnPlus are typed as ImageView, not ImageButton, so the lookups succeed for any
   * ImageView subclass that carries these ids.
   */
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

  private ItemDonationDefaultParentBinding(@NonNull CardView rootView, @NonNull Button btnDonate,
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

  @NonNull
  public static ItemDonationDefaultParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationDefaultParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false returns the new root and sizes it for parent; the
    // manual addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_donation_default_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationDefaultParentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // With cardCount present but textCount absent, id holds R.id.textCount when the block is left,
    // and textDesc, textName and textPrice are not looked up.
    missingId: {
      id = R.id.btnDonate;
      Button btnDonate = rootView.findViewById(R.id.btnDonate);
      if (btnDonate == null) {
        break missingId;
      }

      id = R.id.btnMin;
      ImageView btnMin = rootView.findViewById(R.id.btnMin);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageView btnPlus = rootView.findViewById(R.id.btnPlus);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.cardCount;
      CardView cardCount = rootView.findViewById(R.id.cardCount);
      if (cardCount == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = rootView.findViewById(R.id.textCount);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = rootView.findViewById(R.id.textDesc);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = rootView.findViewById(R.id.textName);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = rootView.findViewById(R.id.textPrice);
      if (textPrice == null) {
        break missingId;
      }

      // The four TextView arguments share one type, so their order must follow the constructor's
      // parameters; a swap would compile and put the wrong view in a field.
      return new ItemDonationDefaultParentBinding((CardView) rootView, btnDonate, btnMin, btnPlus,
          cardCount, textCount, textDesc, textName, textPrice);
    }
    // Reached only by a break, so id always names the lookup that returned null, and
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
