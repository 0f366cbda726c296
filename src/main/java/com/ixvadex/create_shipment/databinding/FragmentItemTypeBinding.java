/*
 * Gives typed access to the ten child views of the fragment_item_type layout, under a FrameLayout
 * root. These include a select button inside its own FrameLayout, a NestedScrollView, a
 * RecyclerView list and several text views. Both inflate overloads end in bind. bind resolves each
 * child by ID in a fixed order and builds the binding only once all ten are found; otherwise it
 * throws, naming the first missing ID.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentItemTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonSelect;

  @NonNull
  public final View header;

  @NonNull
  public final TextView highlight;

  @NonNull
  public final TextView highlightLB;

  /**
   * Another FrameLayout nested inside the root, so this field and getRoot return distinct views of
   * the same class.
   */
  @NonNull
  public final FrameLayout layoutButton;

  @NonNull
  public final NestedScrollView scrollViewItemList;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView typeList;

  @NonNull
  public final View viewShadow;

  /**
   * Children are passed positionally in bind's lookup order. Many of them are TextViews, so
   * arguments swapped among highlight, highlightLB, subtitle and title would still compile.
   */
  private FragmentItemTypeBinding(@NonNull FrameLayout rootView, @NonNull Button buttonSelect,
      @NonNull View header, @NonNull TextView highlight, @NonNull TextView highlightLB,
      @NonNull FrameLayout layoutButton, @NonNull NestedScrollView scrollViewItemList,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull RecyclerView typeList,
      @NonNull View viewShadow) {
    this.rootView = rootView;
    this.buttonSelect = buttonSelect;
    this.header = header;
    this.highlight = highlight;
    this.highlightLB = highlightLB;
    this.layoutButton = layoutButton;
    this.scrollViewItemList = scrollViewItemList;
    this.subtitle = subtitle;
    this.title = title;
    this.typeList = typeList;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below attaches only when asked; that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Ten lookups run from buttonSelect through viewShadow, and the first null one ends the block.
    // If highlightLB is missing, for example, the message names highlightLB, and later views such
    // as title are never searched for.
    missingId: {
      id = R.id.buttonSelect;
      Button buttonSelect = rootView.findViewById(id);
      if (buttonSelect == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.highlight;
      TextView highlight = rootView.findViewById(id);
      if (highlight == null) {
        break missingId;
      }

      id = R.id.highlightLB;
      TextView highlightLB = rootView.findViewById(id);
      if (highlightLB == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      FrameLayout layoutButton = rootView.findViewById(id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.scrollViewItemList;
      NestedScrollView scrollViewItemList = rootView.findViewById(id);
      if (scrollViewItemList == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The resource ID is type_list, not typeList, so a missing list is reported under that
      // resource name rather than the field name.
      id = R.id.type_list;
      RecyclerView typeList = rootView.findViewById(id);
      if (typeList == null) {
        break missingId;
      }

      id = R.id.viewShadow;
      View viewShadow = rootView.findViewById(id);
      if (viewShadow == null) {
        break missingId;
      }

      // A root of any class other than FrameLayout fails this cast with a ClassCastException.
      return new FragmentItemTypeBinding((FrameLayout) rootView, buttonSelect, header, highlight,
          highlightLB, layoutButton, scrollViewItemList, subtitle, title, typeList, viewShadow);
    }
    // Reached only by a break, with id set to the first child ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
