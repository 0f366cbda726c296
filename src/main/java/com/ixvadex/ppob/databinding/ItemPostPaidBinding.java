/*
 * Inflates the item_post_paid layout and exposes its root ConstraintLayout and three required
 * TextViews as final fields. Both inflate overloads end in bind. bind looks up each view by id
 * under the root, then either builds the binding or throws, naming the first id it could not find.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.ppob.R;

public final class ItemPostPaidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView payAgainBtn;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private ItemPostPaidBinding(@NonNull ConstraintLayout rootView, @NonNull TextView payAgainBtn,
      @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.payAgainBtn = payAgainBtn;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostPaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that fit it, but attaching is left to
    // the addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_post_paid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostPaidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, so the
    // constructor is skipped. Views are checked as payAgainBtn, then price, then title, so only
    // the first missing one is reported.
    missingId: {
      id = R.id.payAgainBtn;
      TextView payAgainBtn = rootView.findViewById(id);
      if (payAgainBtn == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout whose top element is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemPostPaidBinding((ConstraintLayout) rootView, payAgainBtn, price, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
