/*
 * Binds the item_location_placeholder_module layout, a ConstraintLayout holding a divider, an
 * icon, a title and two subtitle slots. The inflate methods build the tree and call bind. bind
 * looks up each child by ID, throws a NullPointerException naming the first one missing, and
 * otherwise builds a binding whose fields are all non-null.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemLocationPlaceholderModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All five child fields are declared as plain View, so callers can use only View methods on
   * them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View icon;

  @NonNull
  public final View subtitle;

  @NonNull
  public final View subtitle2;

  @NonNull
  public final View title;

  private ItemLocationPlaceholderModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View icon, @NonNull View subtitle, @NonNull View subtitle2,
      @NonNull View title) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.subtitle = subtitle;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationPlaceholderModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationPlaceholderModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only as a LayoutParams source. The addView below performs the attach and
    // fails with a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_placeholder_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationPlaceholderModuleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the first missing one,
    // checked in the order divider, icon, subtitle, subtitle2, title.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // The icon and title IDs are taken from another package's R class, so the layout must carry
      // those IDs for the lookups to succeed.
      id = io.hansel.R.id.icon;
      View icon = rootView.findViewById(io.hansel.R.id.icon);
      if (icon == null) {
        break missingId;
      }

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

      // The root is cast only after all five lookups succeed. Any non-ConstraintLayout root fails
      // here with ClassCastException.
      return new ItemLocationPlaceholderModuleBinding((ConstraintLayout) rootView, divider, icon,
          subtitle, subtitle2, title);
    }
    // Example: if only subtitle2 is missing, id equals R.id.subtitle2 and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
