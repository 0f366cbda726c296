/*
 * Keeps direct references to the views of the item_location_default layout, so callers can reach
 * its favorite button, divider, icon, subtitle and title without searching the tree again. Both
 * inflate methods build the view tree and pass its root to bind. bind looks up each required child
 * by ID and throws a NullPointerException naming the first one it cannot find. If every child is
 * found, it hands them all to the private constructor, so a returned binding never holds a null
 * field.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemLocationDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is set once to
   * a non-null view.
   */
  private ItemLocationDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonFavorite, @NonNull View divider, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonFavorite = buttonFavorite;
    this.divider = divider;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes are not turned into LayoutParams,
    // so the row keeps default sizing until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the parent only supplies LayoutParams. Attaching happens in the
    // addView below, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.item_location_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. A break therefore leaves id holding the first lookup
    // that failed, checked in the order buttonFavorite, divider, icon, subtitle, title.
    missingId: {
      id = R.id.buttonFavorite;
      ImageButton buttonFavorite = rootView.findViewById(R.id.buttonFavorite);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // The icon and title IDs are read from another package's R class, so the layout must use
      // those same IDs for these lookups to match.
      id = io.hansel.R.id.icon;
      ImageView icon = rootView.findViewById(io.hansel.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }

      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root that is not a ConstraintLayout
      // then throws ClassCastException rather than the missing-view error.
      return new ItemLocationDefaultBinding((ConstraintLayout) rootView, buttonFavorite, divider,
          icon, subtitle, title);
    }
    // Example: if the favorite button is found but the divider is not, id still equals
    // R.id.divider, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
