/*
 * Binds the item_quick_scroll layout, a ConstraintLayout root, which is also exposed as container,
 * plus a single title view. inflate builds the tree and calls bind. bind looks up the title by ID
 * and throws a NullPointerException naming it if absent; otherwise it returns a binding with both
 * fields set.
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

public final class ItemQuickScrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  private ItemQuickScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. The addView below attaches the view and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_quick_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickScrollBinding bind(@NonNull View rootView) {
    // This cast comes first, so a root of another type throws ClassCastException before the title
    // is checked.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // With only one required child, no running id is needed. This ID comes from another package's
    // R class, and the error message resolves that same ID.
    TextView title = rootView.findViewById(io.hansel.R.id.title);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(io.hansel.R.id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemQuickScrollBinding((ConstraintLayout) rootView, container, title);
  }
}
