/*
 * Binds the views of the dialog_voucher_failed layout: three buttons, a content container, two
 * text views and an image, all under a ConstraintLayout root. bind checks the seven ids in a fixed
 * sequence and builds the object only when all are present. The inflate overloads inflate the
 * layout and call bind. Callers read the public final fields and getRoot.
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

import com.ixvadex.create_shipment.R;

public final class DialogVoucherFailedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a ConstraintLayout, the class bind casts the root
   * to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangeVoucher;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private DialogVoucherFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangeVoucher, @NonNull ImageButton btnClose, @NonNull Button btnPay,
      @NonNull ConstraintLayout content, @NonNull TextView desc, @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnChangeVoucher = btnChangeVoucher;
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.content = content;
    this.desc = desc;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params; adding to parent happens below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_voucher_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherFailedBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the constructor with id naming the missing view. Field names are
    // the camel-case form of the underscore ids, e.g. btn_change_voucher becomes btnChangeVoucher.
    missingId: {
      id = R.id.btn_change_voucher;
      Button btnChangeVoucher = rootView.findViewById(id);
      if (btnChangeVoucher == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      Button btnPay = rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded, so a wrong root class shows up
      // as ClassCastException rather than as a missing-id error.
      return new DialogVoucherFailedBinding((ConstraintLayout) rootView, btnChangeVoucher, btnClose,
          btnPay, content, desc, image, title);
    }
    // Resolves the failed id to its resource name so the NullPointerException message says which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
