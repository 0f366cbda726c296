/*
 * Wraps the item_region layout, holding its ConstraintLayout root and five children: a check icon,
 * a divider, a flag text, a flag icon and a title. inflate builds the tree and hands it to bind.
 * bind checks the ids in a fixed order and stops at the first one missing, throwing with that id's
 * resource name. It builds the binding only when all five are found.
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

public final class ItemRegionBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView flag;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final TextView title;

  private ItemRegionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkIcon,
      @NonNull View divider, @NonNull TextView flag, @NonNull ImageView flagIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.divider = divider;
    this.flag = flag;
    this.flagIcon = flagIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; it gets the view only
    // through the addView call that follows.
    View root = inflater.inflate(R.layout.item_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      // Lookups run in field order. For example, if checkIcon and divider are found but flag is
      // not, the exception names flag, and flagIcon and title are never searched.
      id = R.id.checkIcon;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flag;
      TextView flag = rootView.findViewById(id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = rootView.findViewById(id);
      if (flagIcon == null) {
        break missingId;
      }

      // Unlike the four ids above, this one is read from io.hansel.R, so the layout's title view
      // must carry that id value.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must also be a ConstraintLayout for
      // the cast to pass.
      return new ItemRegionBinding((ConstraintLayout) rootView, checkIcon, divider, flag, flagIcon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
