/*
 * Wraps a view inflated from R.layout.item_step_header and exposes its arrow image, separator view
 * and title text as typed final fields. Both inflate overloads end in bind, and bind can also be
 * called on a view the caller already holds. Every child is looked up by id once, during bind, so
 * later code reads the fields instead of searching the view tree again.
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
import com.ixvadex.R;

public final class ItemStepHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  private ItemStepHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull View separator, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it build layout params suited to
    // that parent without adding the view. Attaching happens separately below, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.item_step_header, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because calling addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(R.id.separator);
      if (separator == null) {
        break missingId;
      }

      // This id is taken from io.hansel.R, not the app's R class, so the title view in the layout
      // has to carry that id for the lookup to succeed.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ItemStepHeaderBinding((ConstraintLayout) rootView, arrow, separator, title);
    }
    // Example: if arrow and separator are found but title is not, id still holds the title id at
    // the break, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
