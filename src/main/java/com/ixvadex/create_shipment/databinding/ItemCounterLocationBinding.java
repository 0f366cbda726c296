/*
 * Binds a counter location row with a check icon, title, description and distance texts, and an
 * inner ConstraintLayout. inflate loads item_counter_location and passes the root to bind. bind
 * resolves the five views by id in the order check icon, description, distance, main layout,
 * title. Any missing view stops the lookup and raises a NullPointerException naming it; otherwise
 * the constructor stores all views.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemCounterLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView distance;

  /**
   * In bind this comes from an id lookup, not from the root cast, so it has its own missing-view
   * check.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView title;

  private ItemCounterLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIcon, @NonNull TextView desc, @NonNull TextView distance,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.desc = desc;
    this.distance = distance;
    this.mainLayout = mainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCounterLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCounterLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value the row itself; addView afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_counter_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCounterLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.checkIcon;
      ImageView checkIcon = (ImageView) rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = (TextView) rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      // A view with this id that is not a ConstraintLayout throws ClassCastException rather than
      // the missing-view exception.
      id = R.id.mainLayout;
      ConstraintLayout mainLayout = (ConstraintLayout) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemCounterLocationBinding((ConstraintLayout) rootView, checkIcon, desc, distance,
          mainLayout, title);
    }
    // Example: with checkIcon and desc found but distance absent, the message ends with
    // id/distance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
