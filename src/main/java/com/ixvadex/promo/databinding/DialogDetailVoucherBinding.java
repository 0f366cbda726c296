/*
 * Binds the voucher-detail dialog layout to twelve non-null views, from btnClose through
 * voucherExpiry. inflate turns R.layout.dialog_detail_voucher into a view tree and hands its root
 * to bind. bind can also be called on a tree inflated elsewhere. It looks the ids up in a fixed
 * order, stops at the first missing one and throws, so a built instance has every field set.
 */
package com.ixvadex.promo.databinding;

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

import com.ixvadex.promo.R;

public final class DialogDetailVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Held as a plain View, so any view class placed at this id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icExpiry;

  @NonNull
  public final ImageView icMoney;

  @NonNull
  public final TextView labelExpiry;

  @NonNull
  public final TextView labelMinTrx;

  @NonNull
  public final TextView minTrx;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tnc;

  @NonNull
  public final TextView tncTitle;

  @NonNull
  public final TextView voucherExpiry;

  /**
   * Private. Only bind constructs instances, after checking every view for null.
   */
  private DialogDetailVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull View divider, @NonNull ImageView icExpiry,
      @NonNull ImageView icMoney, @NonNull TextView labelExpiry, @NonNull TextView labelMinTrx,
      @NonNull TextView minTrx, @NonNull TextView name, @NonNull TextView title,
      @NonNull TextView tnc, @NonNull TextView tncTitle, @NonNull TextView voucherExpiry) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.divider = divider;
    this.icExpiry = icExpiry;
    this.icMoney = icMoney;
    this.labelExpiry = labelExpiry;
    this.labelMinTrx = labelMinTrx;
    this.minTrx = minTrx;
    this.name = name;
    this.title = title;
    this.tnc = tnc;
    this.tncTitle = tncTitle;
    this.voucherExpiry = voucherExpiry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the dialog's own root for bind. Attaching, when
    // asked, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_detail_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailVoucherBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookup ids use the layout's snake-case names, such as btn_close, while fields are camel
      // case, such as btnClose. Renaming an id in the layout means changing the reference here as
      // well.
      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ic_expiry;
      ImageView icExpiry = rootView.findViewById(id);
      if (icExpiry == null) {
        break missingId;
      }

      id = R.id.ic_money;
      ImageView icMoney = rootView.findViewById(id);
      if (icMoney == null) {
        break missingId;
      }

      id = R.id.label_expiry;
      TextView labelExpiry = rootView.findViewById(id);
      if (labelExpiry == null) {
        break missingId;
      }

      id = R.id.label_min_trx;
      TextView labelMinTrx = rootView.findViewById(id);
      if (labelMinTrx == null) {
        break missingId;
      }

      id = R.id.min_trx;
      TextView minTrx = rootView.findViewById(id);
      if (minTrx == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tnc;
      TextView tnc = rootView.findViewById(id);
      if (tnc == null) {
        break missingId;
      }

      id = R.id.tnc_title;
      TextView tncTitle = rootView.findViewById(id);
      if (tncTitle == null) {
        break missingId;
      }

      id = R.id.voucher_expiry;
      TextView voucherExpiry = rootView.findViewById(id);
      if (voucherExpiry == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; a root that is not a ConstraintLayout then
      // fails with ClassCastException.
      return new DialogDetailVoucherBinding((ConstraintLayout) rootView, btnClose, divider,
          icExpiry, icMoney, labelExpiry, labelMinTrx, minTrx, name, title, tnc, tncTitle,
          voucherExpiry);
    }
    // If btnClose and divider are found but ic_expiry is not, id is R.id.ic_expiry and the thrown
    // message names it. The nine later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
