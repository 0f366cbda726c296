/*
 * Binds a donation item layout holding ten child views: add and minus buttons, two heart images, a
 * background view, count, description, name and price texts, and a spacer. The inflate overloads
 * create the tree and call bind. bind resolves every child in field order, and the holder it
 * returns exposes each one as a public field next to the ConstraintLayout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemDonationDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Java field names are camel case while the layout ids are snake case; btnAdd, for instance, is
   * bound from R.id.btn_add, so a renamed id has to be changed in the matching lookup in bind as
   * well.
   */
  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnMin;

  @NonNull
  public final ImageView icHeart;

  @NonNull
  public final ImageView imgHeart;

  /**
   * infoBg and itemSpace are typed as plain View, so any view class with those ids passes the
   * lookup.
   */
  @NonNull
  public final View infoBg;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final View itemSpace;

  private ItemDonationDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAdd, @NonNull ImageButton btnMin, @NonNull ImageView icHeart,
      @NonNull ImageView imgHeart, @NonNull View infoBg, @NonNull TextView itemCount,
      @NonNull TextView itemDesc, @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull View itemSpace) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnMin = btnMin;
    this.icHeart = icHeart;
    this.imgHeart = imgHeart;
    this.infoBg = infoBg;
    this.itemCount = itemCount;
    this.itemDesc = itemDesc;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemSpace = itemSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDonationDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_donation_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationDefaultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups stop at the first absent view, so a layout lacking both item_desc and item_price
    // reports only item_desc, and item_name and the ids after it are never checked.
    missingId: {
      id = R.id.btn_add;
      ImageButton btnAdd = rootView.findViewById(R.id.btn_add);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_min;
      ImageButton btnMin = rootView.findViewById(R.id.btn_min);
      if (btnMin == null) {
        break missingId;
      }

      id = R.id.ic_heart;
      ImageView icHeart = rootView.findViewById(R.id.ic_heart);
      if (icHeart == null) {
        break missingId;
      }

      id = R.id.img_heart;
      ImageView imgHeart = rootView.findViewById(R.id.img_heart);
      if (imgHeart == null) {
        break missingId;
      }

      id = R.id.info_bg;
      View infoBg = rootView.findViewById(R.id.info_bg);
      if (infoBg == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = rootView.findViewById(R.id.item_count);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = rootView.findViewById(R.id.item_desc);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(R.id.item_name);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = rootView.findViewById(R.id.item_price);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_space;
      View itemSpace = rootView.findViewById(R.id.item_space);
      if (itemSpace == null) {
        break missingId;
      }

      // Four arguments share the TextView type, so their order has to match the constructor's
      // parameter order exactly; swapping two of them would compile and bind the wrong views.
      return new ItemDonationDefaultBinding((ConstraintLayout) rootView, btnAdd, btnMin, icHeart,
          imgHeart, infoBg, itemCount, itemDesc, itemName, itemPrice, itemSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
