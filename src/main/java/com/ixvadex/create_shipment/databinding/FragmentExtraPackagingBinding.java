/*
 * Holds the views of the fragment_extra_packaging layout: a done button, a header, a RecyclerView
 * list and a title, all under a FrameLayout root. inflate creates the tree, and bind resolves the
 * four children in order. bind returns a binding only when each child exists and otherwise throws,
 * naming the first missing ID.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

/**
 * Typed references to the views of fragment_extra_packaging. The button field is btnDone here,
 * bound from R.id.btnDone, unlike the button_done ID used by the other layouts.
 */
public final class FragmentExtraPackagingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDone;

  /**
   * A plain View, so any widget registered under this ID satisfies the lookup.
   */
  @NonNull
  public final View header;

  @NonNull
  public final RecyclerView listExtraPackaging;

  @NonNull
  public final TextView title;

  private FragmentExtraPackagingBinding(@NonNull FrameLayout rootView, @NonNull Button btnDone,
      @NonNull View header, @NonNull RecyclerView listExtraPackaging, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.header = header;
    this.listExtraPackaging = listExtraPackaging;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtraPackagingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtraPackagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attaching is done by hand below. When attachToParent is true, a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_extra_packaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtraPackagingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Order is btnDone, header, listExtraPackaging, title. For example, if listExtraPackaging is
    // absent, the block exits with id equal to R.id.listExtraPackaging, and title is not looked
    // up.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.listExtraPackaging;
      RecyclerView listExtraPackaging = rootView.findViewById(id);
      if (listExtraPackaging == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws a ClassCastException when the root given to bind is not a FrameLayout.
      return new FragmentExtraPackagingBinding((FrameLayout) rootView, btnDone, header,
          listExtraPackaging, title);
    }
    // Uses the ID of the failed lookup to build the message, which ends with that ID's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
