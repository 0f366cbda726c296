/*
 * Gives typed access to the two views of the qr_awb_dialog layout, an ImageView and a TextView
 * under a ConstraintLayout root. inflate creates the tree and bind looks up both ids, throwing
 * with the missing view's resource name if either is absent.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class QrAwbDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final TextView shipmentCode;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private QrAwbDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView qrCodeImageView, @NonNull TextView shipmentCode) {
    this.rootView = rootView;
    this.qrCodeImageView = qrCodeImageView;
    this.shipmentCode = shipmentCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrAwbDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrAwbDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The inflater never attaches; addView below does that only when asked, so attachToRoot true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.qr_awb_dialog, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrAwbDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before shipmentCode, so if both views are missing only this id is reported.
      id = 2131362798;
      ImageView qrCodeImageView = (ImageView) rootView.findViewById(id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = 2131362904;
      TextView shipmentCode = (TextView) rootView.findViewById(id);
      if (shipmentCode == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of another type throws ClassCastException here.
      return new QrAwbDialogBinding((ConstraintLayout) rootView, qrCodeImageView, shipmentCode);
    }
    // Only reached through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
