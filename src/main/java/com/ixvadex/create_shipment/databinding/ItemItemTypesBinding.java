/*
 * Gives typed access to an item type row: a ConstraintLayout root with a checklist ImageView, a
 * divider, a type icon ImageView and a title TextView. Both inflate overloads funnel into bind,
 * which finds each child by id in a fixed order before calling the private constructor. As a
 * result, every instance holds four checked, non-null children. Callers update the icons and title
 * through the fields and add getRoot to their container.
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

public final class ItemItemTypesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checklist;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconItemType;

  @NonNull
  public final TextView title;

  private ItemItemTypesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checklist,
      @NonNull View divider, @NonNull ImageView iconItemType, @NonNull TextView title) {
    this.rootView = rootView;
    this.checklist = checklist;
    this.divider = divider;
    this.iconItemType = iconItemType;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView does that when requested and throws a
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.item_item_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemTypesBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id on that child, so the first missing view in declaration
    // order is reported.
    missingId: {
      id = R.id.checklist;
      // The cast throws ClassCastException if a non-ImageView sits under this id, instead of
      // reaching the missing-view error.
      ImageView checklist = (ImageView) rootView.findViewById(id);
      if (checklist == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is kept as a plain View, so it needs no cast.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconItemType;
      ImageView iconItemType = (ImageView) rootView.findViewById(id);
      if (iconItemType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // checklist and iconItemType are both ImageViews passed by position, so reordering them
      // would compile but swap the images.
      return new ItemItemTypesBinding((ConstraintLayout) rootView, checklist, divider, iconItemType,
          title);
    }
    // Converts the recorded id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
