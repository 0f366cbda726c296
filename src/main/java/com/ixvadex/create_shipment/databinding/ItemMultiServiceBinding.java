/*
 * Wraps the item_multi_service layout, exposing its root and twelve named views as final fields.
 * Inflation goes through LayoutInflater, with the parent only lending layout params, optionally
 * attaches the root, then delegates to bind. bind casts the root and resolves the other eleven
 * views by id. A binding comes back only when every view is found; otherwise bind throws a
 * NullPointerException naming the first absent id in lookup order.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.create_shipment.R;

public final class ItemMultiServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root here, so it is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerItem;

  @NonNull
  public final TextView descText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  /**
   * Both ShimmerFrameLayout fields are required by bind, so removing either view from the layout
   * makes bind throw instead of returning a binding.
   */
  @NonNull
  public final ShimmerFrameLayout priceCreateShipmentShimmer;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShimmerFrameLayout titleCreateShipmentShimmer;

  @NonNull
  public final ConstraintLayout titleLayout;

  private ItemMultiServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout containerItem,
      @NonNull TextView descText, @NonNull View divider, @NonNull ImageView image,
      @NonNull ShimmerFrameLayout priceCreateShipmentShimmer, @NonNull ConstraintLayout priceLayout,
      @NonNull TextView textPrice, @NonNull TextView textSize, @NonNull TextView title,
      @NonNull ShimmerFrameLayout titleCreateShipmentShimmer,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.container = container;
    this.containerItem = containerItem;
    this.descText = descText;
    this.divider = divider;
    this.image = image;
    this.priceCreateShipmentShimmer = priceCreateShipmentShimmer;
    this.priceLayout = priceLayout;
    this.textPrice = textPrice;
    this.textSize = textSize;
    this.title = title;
    this.titleCreateShipmentShimmer = titleCreateShipmentShimmer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one, and the caller adds it wherever
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens below with addView, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_multi_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiServiceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with a
      // ClassCastException even when children are missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.containerItem;
      // findViewById searches the root and its descendants; a match of another view type fails the
      // typed assignment with a ClassCastException.
      ConstraintLayout containerItem = rootView.findViewById(id);
      if (containerItem == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.priceCreateShipmentShimmer;
      ShimmerFrameLayout priceCreateShipmentShimmer = rootView.findViewById(id);
      if (priceCreateShipmentShimmer == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView textPrice = rootView.findViewById(id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.textSize;
      TextView textSize = rootView.findViewById(id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleCreateShipmentShimmer;
      ShimmerFrameLayout titleCreateShipmentShimmer = rootView.findViewById(id);
      if (titleCreateShipmentShimmer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // In the finished binding, rootView and container refer to the same ConstraintLayout.
      return new ItemMultiServiceBinding((ConstraintLayout) rootView, container, containerItem,
          descText, divider, image, priceCreateShipmentShimmer, priceLayout, textPrice, textSize,
          title, titleCreateShipmentShimmer, titleLayout);
    }
    // Example: a layout without titleLayout gets past the first ten checks, leaves with id
    // R.id.titleLayout and throws with a message ending in :id/titleLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
