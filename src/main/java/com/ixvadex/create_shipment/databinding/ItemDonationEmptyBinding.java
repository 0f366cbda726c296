/*
 * Binds R.layout.item_donation_empty, whose root must be a RelativeLayout, to an ImageView field
 * and a TextView field. Inflating goes through bind, which finds both by id and throws before
 * construction if either is absent.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemDonationEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageNoArticle;

  @NonNull
  public final TextView labelTitle;

  /**
   * Private; bind calls it only after both lookups return non-null.
   */
  private ItemDonationEmptyBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Uses no parent and no attachment, so the root stays detached.
   */
  @NonNull
  public static ItemDonationEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it
   * unguarded.
   */
  @NonNull
  public static ItemDonationEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_donation_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDonationEmptyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // imageNoArticle is checked before labelTitle, so if both are absent the exception names
      // imageNoArticle.
      id = R.id.imageNoArticle;
      ImageView imageNoArticle = rootView.findViewById(id);
      if (imageNoArticle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ItemDonationEmptyBinding((RelativeLayout) rootView, imageNoArticle, labelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
