/*
 * Holds references to the views of the item_shipment_placeholder layout, whose root is a CardView.
 * The inflate overloads build the layout and pass it to bind, which checks eight ids in a fixed
 * order and throws on the first absent one. Every child is typed as plain View, so bind checks
 * only that each id exists, not which widget carries it.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemShipmentPlaceholderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final View ficon;

  @NonNull
  public final View ftitle;

  @NonNull
  public final View sicon;

  @NonNull
  public final View stitle;

  @NonNull
  public final View ticon;

  @NonNull
  public final View ttitle;

  /**
   * Private, so only bind, after all lookups succeed, creates an instance.
   */
  private ItemShipmentPlaceholderBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull View dividerLine, @NonNull View ficon, @NonNull View ftitle, @NonNull View sicon,
      @NonNull View stitle, @NonNull View ticon, @NonNull View ttitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerLine = dividerLine;
    this.ficon = ficon;
    this.ftitle = ftitle;
    this.sicon = sicon;
    this.stitle = stitle;
    this.ticon = ticon;
    this.ttitle = ttitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShipmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShipmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the item root because attachToRoot is false, and parent is used only to
    // build layout params. Attaching happens below when requested.
    View root = inflater.inflate(R.layout.item_shipment_placeholder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShipmentPlaceholderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this block with id still set to that view, and lookups after it
    // are skipped.
    missingId: {
      id = R.id.divider;
      // Because the target type is View, any widget with this id is accepted; no cast of a child
      // can fail in this method.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = rootView.findViewById(R.id.dividerLine);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ficon;
      View ficon = rootView.findViewById(R.id.ficon);
      if (ficon == null) {
        break missingId;
      }

      id = R.id.ftitle;
      View ftitle = rootView.findViewById(R.id.ftitle);
      if (ftitle == null) {
        break missingId;
      }

      id = R.id.sicon;
      View sicon = rootView.findViewById(R.id.sicon);
      if (sicon == null) {
        break missingId;
      }

      id = R.id.stitle;
      View stitle = rootView.findViewById(R.id.stitle);
      if (stitle == null) {
        break missingId;
      }

      id = R.id.ticon;
      View ticon = rootView.findViewById(R.id.ticon);
      if (ticon == null) {
        break missingId;
      }

      id = R.id.ttitle;
      View ttitle = rootView.findViewById(R.id.ttitle);
      if (ttitle == null) {
        break missingId;
      }

      // The only type check in bind is this root cast. A root that is not a CardView passes all
      // eight lookups and throws here.
      return new ItemShipmentPlaceholderBinding((CardView) rootView, divider, dividerLine, ficon,
          ftitle, sicon, stitle, ticon, ttitle);
    }
    // Converts the stored int id to its resource name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
