/*
 * Exposes the item_payment_method_v2 views as fields: a ConstraintLayout root, two nested
 * ConstraintLayouts, a radio button, an icon and three text views, one of them connectBtn. Each
 * inflate overload ends in bind, which looks up the seven children by id in field order. It
 * returns the binding only when all exist. The first absent child ends the lookups with a
 * NullPointerException naming its resource.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemPaymentMethodV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final RadioButton checked;

  /**
   * Typed TextView, so any TextView subclass, such as a Button, satisfies the lookup in bind.
   */
  @NonNull
  public final TextView connectBtn;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @NonNull
  public final ConstraintLayout titleLayout;

  private ItemPaymentMethodV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull RadioButton checked,
      @NonNull TextView connectBtn, @NonNull TextView desc, @NonNull ImageView icon,
      @NonNull TextView text, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.checked = checked;
    this.connectBtn = connectBtn;
    this.desc = desc;
    this.icon = icon;
    this.text = text;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root takes no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept from the inflater so addView can do the attaching; a true flag then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_method_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodV2Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      // Lookups run in field order, so this id is always the one reported when it is missing.
      ConstraintLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.checked;
      RadioButton checked = rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.connectBtn;
      TextView connectBtn = rootView.findViewById(id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast last, so a root of another type passes the seven lookups and then fails
      // with a ClassCastException.
      return new ItemPaymentMethodV2Binding((ConstraintLayout) rootView, buttonLayout, checked,
          connectBtn, desc, icon, text, titleLayout);
    }
    // Example: with only titleLayout missing, six checks pass and the message ends in
    // :id/titleLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
