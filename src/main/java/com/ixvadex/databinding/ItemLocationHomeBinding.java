/*
 * Maps the item_location_home layout onto typed fields: a divider, a home icon, two text views and
 * the root container. inflate builds the tree and passes it to bind, which checks each child by ID
 * in a fixed order. bind throws a NullPointerException naming the first child it cannot find.
 * layoutHomeAddress is not a separate child; it is the root itself, so getRoot() and that field
 * return the same object.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemLocationHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconHome;

  /**
   * Same object as rootView. Changing it, for example by setting a click listener, acts on the
   * whole row.
   */
  @NonNull
  public final ConstraintLayout layoutHomeAddress;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textHomeAddress;

  private ItemLocationHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView iconHome, @NonNull ConstraintLayout layoutHomeAddress,
      @NonNull TextView textHome, @NonNull TextView textHomeAddress) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconHome = iconHome;
    this.layoutHomeAddress = layoutHomeAddress;
    this.textHome = textHome;
    this.textHomeAddress = textHomeAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied until the view is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only LayoutParams here. The addView below does the attaching and fails
    // if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.item_location_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the first missing view, checked
    // in the order divider, iconHome, textHome, textHomeAddress.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconHome;
      ImageView iconHome = rootView.findViewById(R.id.iconHome);
      if (iconHome == null) {
        break missingId;
      }

      // No lookup is needed because the root is the address layout. This cast runs after divider
      // and iconHome are found but before the text lookups, so a wrong root type throws
      // ClassCastException even if later children are missing.
      ConstraintLayout layoutHomeAddress = (ConstraintLayout) rootView;

      id = R.id.textHome;
      TextView textHome = rootView.findViewById(R.id.textHome);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.textHomeAddress;
      TextView textHomeAddress = rootView.findViewById(R.id.textHomeAddress);
      if (textHomeAddress == null) {
        break missingId;
      }

      // The cast to ConstraintLayout repeats the one above; both bind the same root.
      return new ItemLocationHomeBinding((ConstraintLayout) rootView, divider, iconHome,
          layoutHomeAddress, textHome, textHomeAddress);
    }
    // Example: with textHome present but textHomeAddress absent, id equals R.id.textHomeAddress
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
