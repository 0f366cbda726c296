/*
 * Binds the item_history layout, a ConstraintLayout root holding a badge image, date and title
 * texts, and two plain views above and below. inflate inflates the layout and hands the root to
 * bind. bind looks up the five children by id in field order and throws, naming the view, on the
 * first one missing.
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

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView date;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView title;

  private ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull TextView date, @NonNull View lineBottom, @NonNull View lineTop,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.date = date;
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
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which runs only for attachToParent and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // A failed lookup breaks out with id still set to that view's id.
    missingId: {
      id = R.id.badge;
      ImageView badge = (ImageView) rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      // lineBottom and lineTop are kept as plain Views with no cast, so any view type carrying
      // these ids is accepted.
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      // The id for title comes from io.hansel.R, not com.ixvadex.R. The layout's title view must
      // carry that id, or bind fails here.
      id = io.hansel.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise it throws ClassCastException.
      return new ItemHistoryBinding((ConstraintLayout) rootView, badge, date, lineBottom, lineTop,
          title);
    }
    // Only the break paths reach here, so getResourceName is given the id that was just searched
    // for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
