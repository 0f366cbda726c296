/*
 * Holds the views of the share_qrcode_lewatbox layout in final typed fields. Its LinearLayout root
 * contains two ConstraintLayout sections, an ImageView, a separator View and six TextViews.
 * inflate builds the tree and hands it to bind, which finds each of the ten ids in field order and
 * throws naming the first missing one. Only a full set reaches the constructor.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ShareQrcodeLewatboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout lockerLayout;

  @NonNull
  public final TextView lockerText;

  @NonNull
  public final ConstraintLayout qrCodeLayout;

  @NonNull
  public final TextView qrShareAddress;

  @NonNull
  public final TextView qrShareDescription;

  @NonNull
  public final TextView qrShareName;

  @NonNull
  public final ImageView qrShareQrCodeImageView;

  @NonNull
  public final TextView qrShareShipmentCode;

  /**
   * Typed as a plain View, so bind accepts any view class for this id without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  /**
   * Private; the only caller is bind, after all ten lookups returned non-null.
   */
  private ShareQrcodeLewatboxBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout lockerLayout, @NonNull TextView lockerText,
      @NonNull ConstraintLayout qrCodeLayout, @NonNull TextView qrShareAddress,
      @NonNull TextView qrShareDescription, @NonNull TextView qrShareName,
      @NonNull ImageView qrShareQrCodeImageView, @NonNull TextView qrShareShipmentCode,
      @NonNull View separator, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.lockerLayout = lockerLayout;
    this.lockerText = lockerText;
    this.qrCodeLayout = qrCodeLayout;
    this.qrShareAddress = qrShareAddress;
    this.qrShareDescription = qrShareDescription;
    this.qrShareName = qrShareName;
    this.qrShareQrCodeImageView = qrShareQrCodeImageView;
    this.qrShareShipmentCode = qrShareShipmentCode;
    this.separator = separator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareQrcodeLewatboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareQrcodeLewatboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is held back from the inflater so the returned view is this layout's root; the
    // parent, if given, only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.share_qrcode_lewatbox, parent, false);
    if (attachToRoot) {
      // Requires a non-null parent when attachToRoot is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareQrcodeLewatboxBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set. For example, if lockerLayout and
    // lockerText are found but qrCodeLayout is not, id equals R.id.qrCodeLayout when the block
    // exits, and the exception names that entry.
    missingId: {
      id = R.id.lockerLayout;
      // lockerLayout and qrCodeLayout are both cast to ConstraintLayout, which throws
      // ClassCastException if the layout gives that id another view type.
      ConstraintLayout lockerLayout = (ConstraintLayout) rootView.findViewById(id);
      if (lockerLayout == null) {
        break missingId;
      }

      id = R.id.lockerText;
      TextView lockerText = (TextView) rootView.findViewById(id);
      if (lockerText == null) {
        break missingId;
      }

      id = R.id.qrCodeLayout;
      ConstraintLayout qrCodeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (qrCodeLayout == null) {
        break missingId;
      }

      id = R.id.qrShareAddress;
      TextView qrShareAddress = (TextView) rootView.findViewById(id);
      if (qrShareAddress == null) {
        break missingId;
      }

      id = R.id.qrShareDescription;
      TextView qrShareDescription = (TextView) rootView.findViewById(id);
      if (qrShareDescription == null) {
        break missingId;
      }

      id = R.id.qrShareName;
      TextView qrShareName = (TextView) rootView.findViewById(id);
      if (qrShareName == null) {
        break missingId;
      }

      id = R.id.qrShareQrCodeImageView;
      ImageView qrShareQrCodeImageView = (ImageView) rootView.findViewById(id);
      if (qrShareQrCodeImageView == null) {
        break missingId;
      }

      id = R.id.qrShareShipmentCode;
      TextView qrShareShipmentCode = (TextView) rootView.findViewById(id);
      if (qrShareShipmentCode == null) {
        break missingId;
      }

      id = R.id.separator;
      // No cast here: separator is used as a View, so its class in the layout can change freely.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this binding only fits a layout whose root has that
      // type.
      return new ShareQrcodeLewatboxBinding((LinearLayout) rootView, lockerLayout, lockerText,
          qrCodeLayout, qrShareAddress, qrShareDescription, qrShareName, qrShareQrCodeImageView,
          qrShareShipmentCode, separator, titleText);
    }
    // Only reached after a break; the message names the missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
