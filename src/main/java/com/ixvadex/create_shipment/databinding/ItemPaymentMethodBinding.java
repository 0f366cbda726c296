/*
 * Gives direct access to the item_payment_method views: a ConstraintLayout root, a radio button,
 * an image button, an icon, four text views and a nested title ConstraintLayout. Both inflate
 * overloads end in bind, which resolves the eight children by id in alphabetical field order. It
 * builds the binding only when all are found. A missing child stops the lookups and turns into a
 * NullPointerException carrying that child's resource name.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageButton buttonInfo;

  /**
   * bind only stores this RadioButton, so its checked state is whatever the layout set until a
   * caller changes it.
   */
  @NonNull
  public final RadioButton checked;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView term;

  @NonNull
  public final TextView text;

  @NonNull
  public final ConstraintLayout titleLayout;

  private ItemPaymentMethodBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
      @NonNull ImageButton buttonInfo, @NonNull RadioButton checked, @NonNull TextView desc,
      @NonNull ImageView icon, @NonNull TextView term, @NonNull TextView text,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.balance = balance;
    this.buttonInfo = buttonInfo;
    this.checked = checked;
    this.desc = desc;
    this.icon = icon;
    this.term = term;
    this.text = text;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching waits for addView, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.buttonInfo;
      // The view with this id must be an ImageButton; a plain ImageView fails the assignment with
      // a ClassCastException.
      ImageButton buttonInfo = rootView.findViewById(id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.checked;
      RadioButton checked = rootView.findViewById(id);
      if (checked == null) {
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

      id = R.id.term;
      TextView term = rootView.findViewById(id);
      if (term == null) {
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

      // The root cast is the final step, so a root of the wrong type surfaces as a
      // ClassCastException only after all eight lookups.
      return new ItemPaymentMethodBinding((ConstraintLayout) rootView, balance, buttonInfo, checked,
          desc, icon, term, text, titleLayout);
    }
    // Example: if term is absent, the five earlier checks pass, id is R.id.term and the message
    // ends in :id/term.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
