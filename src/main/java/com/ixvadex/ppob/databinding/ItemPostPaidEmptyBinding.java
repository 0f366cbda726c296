package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.ppob.R;

public final class ItemPostPaidEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView imgEmptyIcon;

  private ItemPostPaidEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView emptySubtitle,
      @NonNull TextView emptyTitle, @NonNull ImageView imgEmptyIcon) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.imgEmptyIcon = imgEmptyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostPaidEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostPaidEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that fit that parent, while the
    // addView below does the attaching. So parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_post_paid_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostPaidEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // emptyLayout is the root view itself, not a looked-up child. It can therefore never be
      // missing, and the same object ends up in both rootView and emptyLayout.
      ConstraintLayout emptyLayout = (ConstraintLayout) rootView;

      // The lookups run emptySubtitle, then emptyTitle, then imgEmptyIcon. A break leaves id at
      // the first one not found, and that id is used for the message after the block.
      id = R.id.emptySubtitle;
      TextView emptySubtitle = rootView.findViewById(id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.imgEmptyIcon;
      ImageView imgEmptyIcon = rootView.findViewById(id);
      if (imgEmptyIcon == null) {
        break missingId;
      }

      // The root is cast unchecked to ConstraintLayout here as well as above, so a layout with a
      // different top element fails with ClassCastException before any lookup.
      return new ItemPostPaidEmptyBinding((ConstraintLayout) rootView, emptyLayout, emptySubtitle,
          emptyTitle, imgEmptyIcon);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception text
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
