/*
 * Maps the item_location_saved_address layout onto typed fields: two dividers, an address text, a
 * title, an icon, an arrow, and the root container, which is also exposed as layoutAddNewAddress.
 * inflate builds the tree and passes it to bind. bind checks six children by ID in a fixed order
 * and stops at the first one missing, throwing a NullPointerException that names it. When all six
 * are found, it passes them and the root to the private constructor, so no field of a returned
 * binding is null.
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

public final class ItemLocationSavedAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View divider;

  /**
   * Refers to the root itself, the same object getRoot() returns, so a listener set here covers
   * the whole row.
   */
  @NonNull
  public final ConstraintLayout layoutAddNewAddress;

  @NonNull
  public final TextView otherAddress;

  @NonNull
  public final ImageView otherArrow;

  @NonNull
  public final ImageView otherIcon;

  @NonNull
  public final TextView otherTitle;

  private ItemLocationSavedAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull View divider,
      @NonNull ConstraintLayout layoutAddNewAddress, @NonNull TextView otherAddress,
      @NonNull ImageView otherArrow, @NonNull ImageView otherIcon, @NonNull TextView otherTitle) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.divider = divider;
    this.layoutAddNewAddress = layoutAddNewAddress;
    this.otherAddress = otherAddress;
    this.otherArrow = otherArrow;
    this.otherIcon = otherIcon;
    this.otherTitle = otherTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationSavedAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationSavedAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent as a LayoutParams source only. The addView below does the attaching
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_saved_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationSavedAddressBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order bottomDivider, divider, otherAddress, otherArrow,
    // otherIcon, otherTitle, with id set before each check so the error names the first failure.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(R.id.bottomDivider);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // The root is reused instead of being looked up. This cast runs after both dividers are
      // found but before the four other lookups, so a root of another type throws
      // ClassCastException even if those children are missing.
      ConstraintLayout layoutAddNewAddress = (ConstraintLayout) rootView;

      id = R.id.otherAddress;
      TextView otherAddress = rootView.findViewById(R.id.otherAddress);
      if (otherAddress == null) {
        break missingId;
      }

      id = R.id.otherArrow;
      ImageView otherArrow = rootView.findViewById(R.id.otherArrow);
      if (otherArrow == null) {
        break missingId;
      }

      id = R.id.otherIcon;
      ImageView otherIcon = rootView.findViewById(R.id.otherIcon);
      if (otherIcon == null) {
        break missingId;
      }

      id = R.id.otherTitle;
      TextView otherTitle = rootView.findViewById(R.id.otherTitle);
      if (otherTitle == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as layoutAddNewAddress.
      return new ItemLocationSavedAddressBinding((ConstraintLayout) rootView, bottomDivider, divider,
          layoutAddNewAddress, otherAddress, otherArrow, otherIcon, otherTitle);
    }
    // Example: with both dividers and otherAddress present but otherArrow absent, id equals
    // R.id.otherArrow and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
