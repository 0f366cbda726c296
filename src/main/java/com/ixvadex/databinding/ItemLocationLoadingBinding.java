/*
 * Binds the item_location_loading layout, whose root is a ShimmerFrameLayout, to fields for its
 * divider, icon, title and two subtitle views. The inflate methods create the tree and hand it to
 * bind. bind finds each child by ID, throws a NullPointerException naming the first one missing,
 * and otherwise passes all of them to the private constructor. The shimmer field and getRoot()
 * hold the same root object.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.R;

public final class ItemLocationLoadingBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Every child field in this binding is typed only as View, so callers get only the View API for
   * them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View icon;

  /**
   * Aliases rootView; it is not looked up as a child.
   */
  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final View subtitle;

  @NonNull
  public final View subtitle2;

  @NonNull
  public final View title;

  private ItemLocationLoadingBinding(@NonNull ShimmerFrameLayout rootView, @NonNull View divider,
      @NonNull View icon, @NonNull ShimmerFrameLayout shimmer, @NonNull View subtitle,
      @NonNull View subtitle2, @NonNull View title) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.shimmer = shimmer;
    this.subtitle = subtitle;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not converted into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent as a LayoutParams source only. The addView below attaches the
    // view and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order divider, icon, subtitle, subtitle2, title, and id tracks the
    // current one so the error names the first that is missing.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // The icon and title IDs are read from another package's R class, so the layout must use
      // those IDs for these lookups to match.
      id = io.hansel.R.id.icon;
      View icon = rootView.findViewById(io.hansel.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      // This cast happens after divider and icon are found but before the subtitle lookups. A root
      // that is not a ShimmerFrameLayout throws ClassCastException here, ahead of any later
      // missing-view check.
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;

      id = R.id.subtitle;
      View subtitle = rootView.findViewById(R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      View subtitle2 = rootView.findViewById(R.id.subtitle2);
      if (subtitle2 == null) {
        break missingId;
      }

      id = io.hansel.R.id.title;
      View title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ItemLocationLoadingBinding((ShimmerFrameLayout) rootView, divider, icon, shimmer,
          subtitle, subtitle2, title);
    }
    // getResourceName resolves whichever ID stayed in id, including one from the other R class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
