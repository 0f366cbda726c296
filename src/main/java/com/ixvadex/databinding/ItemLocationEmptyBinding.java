/*
 * Keeps references to the item_location_empty layout's root, its empty-state title and its image.
 * inflate builds the tree and defers to bind, which finds both children by ID. bind throws a
 * NullPointerException naming the first child that is absent; otherwise it returns a binding whose
 * fields are all non-null.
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

public final class ItemLocationEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView imgEmpty;

  private ItemLocationEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTitle, @NonNull ImageView imgEmpty) {
    this.rootView = rootView;
    this.emptyTitle = emptyTitle;
    this.imgEmpty = imgEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so its own layout_ attributes are not applied as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here. Attaching is left to the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_location_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationEmptyBinding bind(@NonNull View rootView) {
    int id;
    // emptyTitle is checked before imgEmpty, so if both are absent, id still holds R.id.emptyTitle
    // and the error names only that one.
    missingId: {
      id = R.id.emptyTitle;
      TextView emptyTitle = rootView.findViewById(R.id.emptyTitle);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.imgEmpty;
      ImageView imgEmpty = rootView.findViewById(R.id.imgEmpty);
      if (imgEmpty == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass. A root of any other type gives a
      // ClassCastException instead of a missing-view message.
      return new ItemLocationEmptyBinding((ConstraintLayout) rootView, emptyTitle, imgEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
