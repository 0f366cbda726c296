/*
 * Gives typed access to the views of the fragment_donation layout: a done button, its
 * RelativeLayout container, a RecyclerView list and two plain views, all under a FrameLayout root.
 * Either inflate overload creates the tree and passes it to bind. bind checks the five children in
 * a fixed order and either returns a complete binding or throws, naming the first ID it could not
 * find.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentDonationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final RecyclerView listDonation;

  /**
   * Typed only as View, so the lookup accepts whatever widget the layout places under this ID.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final View view;

  private FragmentDonationBinding(@NonNull FrameLayout rootView, @NonNull Button buttonDone,
      @NonNull RelativeLayout buttonLayout, @NonNull RecyclerView listDonation,
      @NonNull View toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonLayout = buttonLayout;
    this.listDonation = listDonation;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload; the result stays detached, and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDonationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and the manual addView below does the
    // attaching. A true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_donation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDonationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in order: buttonDone, buttonLayout, listDonation, toolbar, view. When more than
    // one view is missing, only the earliest one in this order is reported.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      RelativeLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.listDonation;
      RecyclerView listDonation = rootView.findViewById(id);
      if (listDonation == null) {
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

      // The root must be a FrameLayout; any other type fails this cast with a ClassCastException.
      return new FragmentDonationBinding((FrameLayout) rootView, buttonDone, buttonLayout,
          listDonation, toolbar, view);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
