/*
 * Wraps the item_selection layout, holding its ConstraintLayout root, a check icon, a title and a
 * container. The container is the root itself rather than a separate child. inflate builds the
 * tree and passes it to bind. bind finds checkIcon and title by id, throwing with the name of the
 * first one missing, and otherwise returns the binding.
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

public final class ItemSelectionBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  /**
   * The same object as the root that getRoot returns; bind takes it from the root rather than from
   * a lookup, so it is never reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  private ItemSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkIcon,
      @NonNull ConstraintLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than to the inflater; a true attachToParent
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      id = R.id.checkIcon;
      // checkIcon is searched first, so when both children are missing the message names
      // checkIcon.
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      // The same cast is applied again when the binding is built, so container and the root field
      // end up referring to one object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // title uses an id from io.hansel.R, while checkIcon uses com.ixvadex.R. The layout must use
      // that same id value.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout would already have thrown at the container cast
      // above.
      return new ItemSelectionBinding((ConstraintLayout) rootView, checkIcon, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
