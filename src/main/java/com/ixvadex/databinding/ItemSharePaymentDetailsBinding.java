/*
 * Wraps the item_share_payment_details layout, holding its LinearLayout root, a divider, and a
 * content and a label text view. inflate builds the tree and hands it to bind. bind checks
 * divider, then content, then label, and stops at the first one missing with an exception naming
 * it. If all are found, it returns a binding wrapping the root.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemSharePaymentDetailsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any view class under the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textPaymentDetailsContent;

  @NonNull
  public final TextView textPaymentDetailsLabel;

  private ItemSharePaymentDetailsBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView textPaymentDetailsContent, @NonNull TextView textPaymentDetailsLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.textPaymentDetailsContent = textPaymentDetailsContent;
    this.textPaymentDetailsLabel = textPaymentDetailsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharePaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharePaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens only through the addView below, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_share_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharePaymentDetailsBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Content is looked up before the label, so if divider exists but both text views are
      // missing, the message names textPaymentDetailsContent.
      id = R.id.textPaymentDetailsContent;
      TextView textPaymentDetailsContent = rootView.findViewById(id);
      if (textPaymentDetailsContent == null) {
        break missingId;
      }

      id = R.id.textPaymentDetailsLabel;
      TextView textPaymentDetailsLabel = rootView.findViewById(id);
      if (textPaymentDetailsLabel == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast also requires a LinearLayout root.
      return new ItemSharePaymentDetailsBinding((LinearLayout) rootView, divider,
          textPaymentDetailsContent, textPaymentDetailsLabel);
    }
    // getResourceName turns the int in id into its package:type/name form, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
