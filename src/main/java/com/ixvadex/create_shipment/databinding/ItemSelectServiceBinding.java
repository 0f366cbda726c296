/*
 * Binds the item_select_service layout, exposing nineteen child views plus the ConstraintLayout
 * root as final fields. The children are TextViews, an ImageView, plain separator Views and
 * several nested ConstraintLayouts. inflate produces the tree and hands it to bind, which checks
 * the ids in alphabetical order and returns the binding only when all nineteen are present.
 * Otherwise it throws with the name of the first missing id.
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

import com.ixvadex.create_shipment.R;

public final class ItemSelectServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mainPriceText;

  /**
   * mainView, pricingView, titleView and pricing1 to pricing3 are nested containers looked up by
   * id; none of them is the root, which is held separately and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ConstraintLayout pricing1;

  @NonNull
  public final ConstraintLayout pricing2;

  @NonNull
  public final ConstraintLayout pricing3;

  @NonNull
  public final ConstraintLayout pricingView;

  /**
   * separator1, separator2 and topSeparator are typed as plain View, so callers get only View
   * methods on them without a cast.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView serviceDesc1;

  @NonNull
  public final TextView serviceDesc2;

  @NonNull
  public final TextView serviceDesc3;

  @NonNull
  public final TextView serviceTitle1;

  @NonNull
  public final TextView serviceTitle2;

  @NonNull
  public final TextView serviceTitle3;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout titleView;

  @NonNull
  public final View topSeparator;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null. The
   * parameter order must match the argument order in bind's return: many parameters share a type,
   * so a swap would still compile.
   */
  private ItemSelectServiceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descText,
      @NonNull ImageView imageView, @NonNull TextView mainPriceText,
      @NonNull ConstraintLayout mainView, @NonNull ConstraintLayout pricing1,
      @NonNull ConstraintLayout pricing2, @NonNull ConstraintLayout pricing3,
      @NonNull ConstraintLayout pricingView, @NonNull View separator1, @NonNull View separator2,
      @NonNull TextView serviceDesc1, @NonNull TextView serviceDesc2, @NonNull TextView serviceDesc3,
      @NonNull TextView serviceTitle1, @NonNull TextView serviceTitle2,
      @NonNull TextView serviceTitle3, @NonNull TextView titleText,
      @NonNull ConstraintLayout titleView, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.descText = descText;
    this.imageView = imageView;
    this.mainPriceText = mainPriceText;
    this.mainView = mainView;
    this.pricing1 = pricing1;
    this.pricing2 = pricing2;
    this.pricing3 = pricing3;
    this.pricingView = pricingView;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.serviceDesc1 = serviceDesc1;
    this.serviceDesc2 = serviceDesc2;
    this.serviceDesc3 = serviceDesc3;
    this.serviceTitle1 = serviceTitle1;
    this.serviceTitle2 = serviceTitle2;
    this.serviceTitle3 = serviceTitle3;
    this.titleText = titleText;
    this.titleView = titleView;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the result still goes through every
    // one of bind's checks.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call; when attachToParent is true the root is added to parent
    // afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.item_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectServiceBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Every lookup repeats one pattern: record the id, search the root's tree, break out on null.
    // findViewById searches descendants at any depth, so a view is found from the root whatever
    // container it sits in.
    missingId: {
      id = R.id.descText;
      TextView descText = rootView.findViewById(R.id.descText);
      if (descText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mainPriceText;
      TextView mainPriceText = rootView.findViewById(R.id.mainPriceText);
      if (mainPriceText == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = rootView.findViewById(R.id.mainView);
      if (mainView == null) {
        break missingId;
      }

      // Example: if mainPriceText and mainView exist but pricing1 does not, id holds R.id.pricing1
      // at the break and the fourteen lookups after it never run.
      id = R.id.pricing1;
      ConstraintLayout pricing1 = rootView.findViewById(R.id.pricing1);
      if (pricing1 == null) {
        break missingId;
      }

      id = R.id.pricing2;
      ConstraintLayout pricing2 = rootView.findViewById(R.id.pricing2);
      if (pricing2 == null) {
        break missingId;
      }

      id = R.id.pricing3;
      ConstraintLayout pricing3 = rootView.findViewById(R.id.pricing3);
      if (pricing3 == null) {
        break missingId;
      }

      id = R.id.pricingView;
      ConstraintLayout pricingView = rootView.findViewById(R.id.pricingView);
      if (pricingView == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = rootView.findViewById(R.id.separator1);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(R.id.separator2);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.serviceDesc1;
      TextView serviceDesc1 = rootView.findViewById(R.id.serviceDesc1);
      if (serviceDesc1 == null) {
        break missingId;
      }

      id = R.id.serviceDesc2;
      TextView serviceDesc2 = rootView.findViewById(R.id.serviceDesc2);
      if (serviceDesc2 == null) {
        break missingId;
      }

      id = R.id.serviceDesc3;
      TextView serviceDesc3 = rootView.findViewById(R.id.serviceDesc3);
      if (serviceDesc3 == null) {
        break missingId;
      }

      id = R.id.serviceTitle1;
      TextView serviceTitle1 = rootView.findViewById(R.id.serviceTitle1);
      if (serviceTitle1 == null) {
        break missingId;
      }

      id = R.id.serviceTitle2;
      TextView serviceTitle2 = rootView.findViewById(R.id.serviceTitle2);
      if (serviceTitle2 == null) {
        break missingId;
      }

      id = R.id.serviceTitle3;
      TextView serviceTitle3 = rootView.findViewById(R.id.serviceTitle3);
      if (serviceTitle3 == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(R.id.titleText);
      if (titleText == null) {
        break missingId;
      }

      // titleView is a container while titleText is a TextView; both are required, so a layout
      // with only one of them still fails the bind.
      id = R.id.titleView;
      ConstraintLayout titleView = rootView.findViewById(R.id.titleView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = rootView.findViewById(R.id.topSeparator);
      if (topSeparator == null) {
        break missingId;
      }

      // The ConstraintLayout cast means bind rejects a root of another type with
      // ClassCastException, which only happens once all nineteen children have been found.
      return new ItemSelectServiceBinding((ConstraintLayout) rootView, descText, imageView,
          mainPriceText, mainView, pricing1, pricing2, pricing3, pricingView, separator1, separator2,
          serviceDesc1, serviceDesc2, serviceDesc3, serviceTitle1, serviceTitle2, serviceTitle3,
          titleText, titleView, topSeparator);
    }
    // getResourceName maps the failing int id to its package:type/entry name, so the message names
    // a view such as id/pricing1 rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
