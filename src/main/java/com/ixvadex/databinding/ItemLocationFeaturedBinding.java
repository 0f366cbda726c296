/*
 * Keeps references to the item_location_featured layout's root, its icon and its text label. The
 * inflate methods create the tree and pass it to bind. bind finds each child by ID, reports the
 * first missing one through a NullPointerException, and otherwise builds a binding with no null
 * fields.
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

public final class ItemLocationFeaturedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textLabel;

  private ItemLocationFeaturedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are dropped until a container adds the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. A true attachToParent is handled by the addView
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_location_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationFeaturedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID comes from another package's R class, not from the one used for textLabel, so the
      // layout's icon must carry exactly that ID.
      id = io.hansel.R.id.icon;
      ImageView icon = rootView.findViewById(io.hansel.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      // Reached only if icon was found; if both are missing, the error names the icon.
      id = R.id.textLabel;
      TextView textLabel = rootView.findViewById(R.id.textLabel);
      if (textLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found. Any other root
      // type throws ClassCastException at this point.
      return new ItemLocationFeaturedBinding((ConstraintLayout) rootView, icon, textLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
