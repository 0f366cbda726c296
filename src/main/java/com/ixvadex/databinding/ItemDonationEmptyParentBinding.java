/*
 * Binds the item_donation_empty_parent layout, a RelativeLayout root with an image and a title
 * text, to typed fields. Either inflate overload inflates the layout and passes the root to bind.
 * bind finds each child by id, throws if one is absent, and builds the binding. Callers then reach
 * the views through the public final fields and getRoot.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemDonationEmptyParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageNoArticle;

  @NonNull
  public final TextView labelTitle;

  private ItemDonationEmptyParentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageNoArticle, @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.imageNoArticle = imageNoArticle;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDonationEmptyParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDonationEmptyParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so any attaching happens once, below, and only on
    // request. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.item_donation_empty_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationEmptyParentBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // The first lookup that returns null breaks out of this block while id still holds that view's
    // id, so the message below names exactly the missing view.
    missingId: {
      id = R.id.imageNoArticle;
      ImageView imageNoArticle = (ImageView) rootView.findViewById(id);
      if (imageNoArticle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = (TextView) rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemDonationEmptyParentBinding((RelativeLayout) rootView, imageNoArticle,
          labelTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
