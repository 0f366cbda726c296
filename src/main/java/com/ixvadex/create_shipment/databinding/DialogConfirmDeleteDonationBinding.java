/*
 * Gives typed access to the twelve child views of the dialog_confirm_delete_donation layout.
 * Either inflate overload builds the view tree and passes its root to bind. bind finds each
 * required child by ID. It throws on the first one that is absent, or otherwise hands them all to
 * the private constructor. The fields never change after that, so a binding stays tied to one view
 * tree, and getRoot returns the ConstraintLayout a dialog would display.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.create_shipment.R;

public final class DialogConfirmDeleteDonationBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to ConstraintLayout, so any other
   * root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgContent;

  @NonNull
  public final ViewPager bgDonation;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView icHeart;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final View spaceBottom;

  @NonNull
  public final View spaceItem;

  @NonNull
  public final TextView title;

  private DialogConfirmDeleteDonationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgContent, @NonNull ViewPager bgDonation, @NonNull Button btnCancel,
      @NonNull ImageButton btnClose, @NonNull Button btnConfirm, @NonNull ImageView icHeart,
      @NonNull TextView info, @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull View spaceBottom, @NonNull View spaceItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgContent = bgContent;
    this.bgDonation = bgDonation;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.icHeart = icHeart;
    this.info = info;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.spaceBottom = spaceBottom;
    this.spaceItem = spaceItem;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back unattached for the caller to place.
   */
  @NonNull
  public static DialogConfirmDeleteDonationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root by hand, so bind always receives the
   * layout's own root rather than parent. Passing true with a null parent fails at addView.
   */
  @NonNull
  public static DialogConfirmDeleteDonationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_confirm_delete_donation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so breaking out of the labelled block leaves it holding
   * the ID of the first missing view. For example, if btn_close is absent, bg_content through
   * btn_cancel are found, the break happens with id equal to R.id.btn_close, and the exception
   * names btn_close. IDs after it are never checked.
   */
  @NonNull
  public static DialogConfirmDeleteDonationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bg_content;
      View bgContent = rootView.findViewById(R.id.bg_content);
      if (bgContent == null) {
        break missingId;
      }

      id = R.id.bg_donation;
      ViewPager bgDonation = rootView.findViewById(R.id.bg_donation);
      if (bgDonation == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ic_heart;
      ImageView icHeart = rootView.findViewById(R.id.ic_heart);
      if (icHeart == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(R.id.info);
      if (info == null) {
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

      id = R.id.space_bottom;
      View spaceBottom = rootView.findViewById(R.id.space_bottom);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.space_item;
      View spaceItem = rootView.findViewById(R.id.space_item);
      if (spaceItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      return new DialogConfirmDeleteDonationBinding((ConstraintLayout) rootView, bgContent,
          bgDonation, btnCancel, btnClose, btnConfirm, icHeart, info, itemName, itemPrice,
          spaceBottom, spaceItem, title);
    }
    // getResourceName expands the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
