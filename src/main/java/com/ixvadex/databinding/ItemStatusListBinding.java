/*
 * Holds typed references to the views of the item_status_list layout, whose root is a
 * ConstraintLayout. The inflate overloads inflate the layout and delegate to bind, which looks up
 * six children by id in a fixed order and throws on the first missing one. Five ids come from this
 * module's R class, while the title id comes from another package's R class.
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

public final class ItemStatusListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView desc;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind, after every lookup has succeeded, builds an instance.
   */
  private ItemStatusListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull TextView date, @NonNull TextView desc, @NonNull View lineBottom,
      @NonNull View lineTop, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.date = date;
    this.desc = desc;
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
  public static ItemStatusListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without container layout params until it is added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the item root is returned and parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_status_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id naming the first view not
    // found. Later views are not checked.
    missingId: {
      id = R.id.badge;
      // The same badge id is an ImageView in this layout and a TextView in item_step. The
      // assignment casts to ImageView, so the two layouts cannot swap binding classes.
      ImageView badge = rootView.findViewById(R.id.badge);
      if (badge == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(R.id.date);
      if (date == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(R.id.desc);
      if (desc == null) {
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

      // The title id comes from io.hansel.R.id, not from this module's R. The layout's title
      // view must carry that same id value, and the message names it through that id.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups. A root that is not a ConstraintLayout
      // passes every check and then throws ClassCastException.
      return new ItemStatusListBinding((ConstraintLayout) rootView, badge, date, desc, lineBottom,
          lineTop, title);
    }
    // Turns the stored id into its resource name for the message. This includes the title id taken
    // from the other R class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
