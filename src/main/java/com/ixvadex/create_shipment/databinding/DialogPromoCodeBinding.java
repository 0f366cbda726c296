/*
 * Binds the layout R.layout.dialog_promo_code, rooted at a LinearLayout, to final fields for its
 * buttons, text input, labels, image and a ViewSwitcher. Both inflate overloads pass the detached
 * root to bind. bind checks twelve ids under the root and takes the root itself as promoSlideUp.
 * The first missing id stops binding with a NullPointerException carrying its resource name.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

/**
 * Only bind creates instances, so every field is non-null once constructed.
 */
public final class DialogPromoCodeBinding implements ViewBinding {
  /**
   * bind passes the root both here and as promoSlideUp.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, as is buttonPromoList, so only TextView members are available without a
   * cast; if the layout put another type under this id, the assignment in bind would throw
   * ClassCastException.
   */
  @NonNull
  public final TextView buttonChange;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final TextView buttonPromoList;

  @NonNull
  public final Button buttonUsePromoCode;

  @NonNull
  public final ImageView imgDiscount;

  @NonNull
  public final TextView labelDescPromo;

  @NonNull
  public final TextView labelStatusPromo;

  @NonNull
  public final LinearLayout promoSlideUp;

  /**
   * A ViewSwitcher shows one of its two children at a time; which child holds what is set in the
   * layout, not here.
   */
  @NonNull
  public final ViewSwitcher switcherPromo;

  /**
   * Being an EditText, its current input is read through getText, which returns an Editable.
   */
  @NonNull
  public final AppCompatEditText textInputPromoCode;

  @NonNull
  public final TextView textPromo;

  @NonNull
  public final TextView textTitle;

  private DialogPromoCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonChange,
      @NonNull ImageButton buttonClose, @NonNull Button buttonOK, @NonNull TextView buttonPromoList,
      @NonNull Button buttonUsePromoCode, @NonNull ImageView imgDiscount,
      @NonNull TextView labelDescPromo, @NonNull TextView labelStatusPromo,
      @NonNull LinearLayout promoSlideUp, @NonNull ViewSwitcher switcherPromo,
      @NonNull AppCompatEditText textInputPromoCode, @NonNull TextView textPromo,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonChange = buttonChange;
    this.buttonClose = buttonClose;
    this.buttonOK = buttonOK;
    this.buttonPromoList = buttonPromoList;
    this.buttonUsePromoCode = buttonUsePromoCode;
    this.imgDiscount = imgDiscount;
    this.labelDescPromo = labelDescPromo;
    this.labelStatusPromo = labelStatusPromo;
    this.promoSlideUp = promoSlideUp;
    this.switcherPromo = switcherPromo;
    this.textInputPromoCode = textInputPromoCode;
    this.textPromo = textPromo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; the caller adds the root where it belongs.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the LinearLayout root that bind casts, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all twelve ids looked up below.
   */
  @NonNull
  public static DialogPromoCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups run in field order and the first null breaks out with id still set: if buttonOK and
    // textTitle were both missing, only buttonOK is named.
    missingId: {
      id = R.id.buttonChange;
      TextView buttonChange = rootView.findViewById(id);
      if (buttonChange == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      ImageButton buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonOK;
      Button buttonOK = rootView.findViewById(id);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.buttonPromoList;
      TextView buttonPromoList = rootView.findViewById(id);
      if (buttonPromoList == null) {
        break missingId;
      }

      id = R.id.buttonUsePromoCode;
      Button buttonUsePromoCode = rootView.findViewById(id);
      if (buttonUsePromoCode == null) {
        break missingId;
      }

      id = R.id.imgDiscount;
      ImageView imgDiscount = rootView.findViewById(id);
      if (imgDiscount == null) {
        break missingId;
      }

      id = R.id.labelDescPromo;
      TextView labelDescPromo = rootView.findViewById(id);
      if (labelDescPromo == null) {
        break missingId;
      }

      id = R.id.labelStatusPromo;
      TextView labelStatusPromo = rootView.findViewById(id);
      if (labelStatusPromo == null) {
        break missingId;
      }

      // The root fills this field without a lookup, after the eight lookups above succeed; a root
      // of another type throws ClassCastException here.
      LinearLayout promoSlideUp = (LinearLayout) rootView;

      id = R.id.switcherPromo;
      ViewSwitcher switcherPromo = rootView.findViewById(id);
      if (switcherPromo == null) {
        break missingId;
      }

      id = R.id.textInputPromoCode;
      AppCompatEditText textInputPromoCode = rootView.findViewById(id);
      if (textInputPromoCode == null) {
        break missingId;
      }

      id = R.id.textPromo;
      TextView textPromo = rootView.findViewById(id);
      if (textPromo == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new DialogPromoCodeBinding((LinearLayout) rootView, buttonChange, buttonClose,
          buttonOK, buttonPromoList, buttonUsePromoCode, imgDiscount, labelDescPromo,
          labelStatusPromo, promoSlideUp, switcherPromo, textInputPromoCode, textPromo, textTitle);
    }
    // Runs only after a break, naming the missing view by its resource name, such as one ending in
    // id/buttonOK.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
