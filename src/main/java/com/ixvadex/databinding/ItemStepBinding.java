/*
 * Holds typed references to the four child views of the item_step layout and to its
 * ConstraintLayout root. The inflate overloads inflate the layout and hand the root to bind. bind
 * checks badge, lineBottom, lineTop and title in that order and throws naming the first absent id.
 * The title id is read from another package's R class rather than this module's.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private ItemStepBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull View lineBottom, @NonNull View lineTop, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the step root is returned and parent is used only for layout
    // params. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id always holds the most recent lookup, so leaving this block reports the first missing view
    // and skips the ones after it.
    missingId: {
      id = R.id.badge;
      // Here badge must be a TextView, while item_status_list uses the same id for an ImageView. A
      // mismatched widget throws ClassCastException rather than the missing-view error.
      TextView badge = rootView.findViewById(R.id.badge);
      if (badge == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = rootView.findViewById(R.id.lineBottom);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = rootView.findViewById(R.id.lineTop);
      if (lineTop == null) {
        break missingId;
      }

      // The title id is taken from io.hansel.R.id, so the layout's title view must use that id
      // value.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups. A root that is not a ConstraintLayout
      // fails here.
      return new ItemStepBinding((ConstraintLayout) rootView, badge, lineBottom, lineTop, title);
    }
    // The int id is turned into its resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
