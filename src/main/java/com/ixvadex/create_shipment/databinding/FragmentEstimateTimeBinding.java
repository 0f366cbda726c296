/*
 * Binds the fifteen views of the fragment_estimate_time layout under a CoordinatorLayout root. The
 * views form two parallel groups, pickup and arrival, each with a ConstraintLayout, an image, a
 * drop-down image, a label and a title, plus a done button, a pickup info image and three plain
 * views. Both inflate overloads end in bind. bind resolves every child in a fixed order and
 * constructs the binding only when all fifteen lookups succeed, so every public field is non-null
 * once an instance exists.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentEstimateTimeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout arrivalLayout;

  /**
   * Declared as a plain View, so any widget type with this ID satisfies the lookup.
   */
  @NonNull
  public final View blackTransparent;

  @NonNull
  public final Button buttonDone;

  /**
   * An ImageView, not a Button, despite the field name; the lookup type must match the class the
   * layout declares for this ID.
   */
  @NonNull
  public final ImageView buttonInfoPickup;

  @NonNull
  public final ImageView dropDownArrival;

  @NonNull
  public final ImageView dropDownPickup;

  @NonNull
  public final ImageView imgArrival;

  @NonNull
  public final ImageView imgPickup;

  @NonNull
  public final TextView labelArrival;

  @NonNull
  public final TextView labelPickup;

  @NonNull
  public final ConstraintLayout pickupLayout;

  @NonNull
  public final TextView titleArrival;

  @NonNull
  public final TextView titlePickup;

  @NonNull
  public final View toolbar;

  /**
   * Also typed only as View; both this and toolbar accept any widget class.
   */
  @NonNull
  public final View view;

  /**
   * Takes the root and fifteen children positionally in the same order bind resolves them. Several
   * arguments share a type, such as four ImageViews and four TextViews, so swapping two of them
   * would still compile but wire the wrong fields.
   */
  private FragmentEstimateTimeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout arrivalLayout, @NonNull View blackTransparent,
      @NonNull Button buttonDone, @NonNull ImageView buttonInfoPickup,
      @NonNull ImageView dropDownArrival, @NonNull ImageView dropDownPickup,
      @NonNull ImageView imgArrival, @NonNull ImageView imgPickup, @NonNull TextView labelArrival,
      @NonNull TextView labelPickup, @NonNull ConstraintLayout pickupLayout,
      @NonNull TextView titleArrival, @NonNull TextView titlePickup, @NonNull View toolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.arrivalLayout = arrivalLayout;
    this.blackTransparent = blackTransparent;
    this.buttonDone = buttonDone;
    this.buttonInfoPickup = buttonInfoPickup;
    this.dropDownArrival = dropDownArrival;
    this.dropDownPickup = dropDownPickup;
    this.imgArrival = imgArrival;
    this.imgPickup = imgPickup;
    this.labelArrival = labelArrival;
    this.labelPickup = labelPickup;
    this.pickupLayout = pickupLayout;
    this.titleArrival = titleArrival;
    this.titlePickup = titlePickup;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEstimateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEstimateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens by hand afterward. A null
    // parent combined with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.fragment_estimate_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEstimateTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run from arrivalLayout through view in this order, and only the first missing one is
    // reported. For example, if both imgPickup and toolbar are absent, the loop breaks at
    // imgPickup, id holds R.id.imgPickup, and toolbar is never checked.
    missingId: {
      id = R.id.arrivalLayout;
      ConstraintLayout arrivalLayout = rootView.findViewById(id);
      if (arrivalLayout == null) {
        break missingId;
      }

      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonInfoPickup;
      ImageView buttonInfoPickup = rootView.findViewById(id);
      if (buttonInfoPickup == null) {
        break missingId;
      }

      id = R.id.dropDownArrival;
      ImageView dropDownArrival = rootView.findViewById(id);
      if (dropDownArrival == null) {
        break missingId;
      }

      id = R.id.dropDownPickup;
      ImageView dropDownPickup = rootView.findViewById(id);
      if (dropDownPickup == null) {
        break missingId;
      }

      id = R.id.imgArrival;
      ImageView imgArrival = rootView.findViewById(id);
      if (imgArrival == null) {
        break missingId;
      }

      id = R.id.imgPickup;
      ImageView imgPickup = rootView.findViewById(id);
      if (imgPickup == null) {
        break missingId;
      }

      id = R.id.labelArrival;
      TextView labelArrival = rootView.findViewById(id);
      if (labelArrival == null) {
        break missingId;
      }

      id = R.id.labelPickup;
      TextView labelPickup = rootView.findViewById(id);
      if (labelPickup == null) {
        break missingId;
      }

      id = R.id.pickupLayout;
      ConstraintLayout pickupLayout = rootView.findViewById(id);
      if (pickupLayout == null) {
        break missingId;
      }

      id = R.id.titleArrival;
      TextView titleArrival = rootView.findViewById(id);
      if (titleArrival == null) {
        break missingId;
      }

      id = R.id.titlePickup;
      TextView titlePickup = rootView.findViewById(id);
      if (titlePickup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type throws a ClassCastException even
      // when all fifteen children were found.
      return new FragmentEstimateTimeBinding((CoordinatorLayout) rootView, arrivalLayout,
          blackTransparent, buttonDone, buttonInfoPickup, dropDownArrival, dropDownPickup,
          imgArrival, imgPickup, labelArrival, labelPickup, pickupLayout, titleArrival, titlePickup,
          toolbar, view);
    }
    // id can only be a child ID at this point, since the block returns whenever every lookup
    // succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
