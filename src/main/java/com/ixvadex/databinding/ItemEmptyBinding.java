/*
 * Binds the item_empty layout, a ConstraintLayout root holding an animation view, title and
 * subtitle texts, two images and a RelativeLayout around an icon. inflate builds the tree and
 * calls bind, which checks each child by id in field order and throws on the first one missing.
 * The root is exposed twice, as getRoot and as emptyLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;

public final class ItemEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView emptyIcon;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ImageView imgEmptyIcon;

  @NonNull
  public final RelativeLayout layoutEmptyIcon;

  private ItemEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView emptyIcon, @NonNull ConstraintLayout emptyLayout,
      @NonNull TextView emptySubtitle, @NonNull TextView emptyTitle, @NonNull ImageView imgEmpty,
      @NonNull ImageView imgEmptyIcon, @NonNull RelativeLayout layoutEmptyIcon) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.imgEmpty = imgEmpty;
    this.imgEmptyIcon = imgEmptyIcon;
    this.layoutEmptyIcon = layoutEmptyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is unattached and has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The explicit addView runs only for attachToParent and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // A null lookup leaves this block with id set to the missing view's id, which the code after
    // the block reports.
    missingId: {
      id = R.id.emptyIcon;
      // The cast requires the view with this id to be a LottieAnimationView, otherwise it throws
      // ClassCastException.
      LottieAnimationView emptyIcon = (LottieAnimationView) rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      // emptyLayout is the root itself, so it needs no lookup or null check, and rootView and
      // emptyLayout point to the same object.
      ConstraintLayout emptyLayout = (ConstraintLayout) rootView;

      id = R.id.emptySubtitle;
      TextView emptySubtitle = (TextView) rootView.findViewById(id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = (TextView) rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.imgEmpty;
      ImageView imgEmpty = (ImageView) rootView.findViewById(id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.imgEmptyIcon;
      ImageView imgEmptyIcon = (ImageView) rootView.findViewById(id);
      if (imgEmptyIcon == null) {
        break missingId;
      }

      id = R.id.layoutEmptyIcon;
      // layoutEmptyIcon is a RelativeLayout inside the root, found by id like the other children.
      RelativeLayout layoutEmptyIcon = (RelativeLayout) rootView.findViewById(id);
      if (layoutEmptyIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout again for rootView, matching the earlier cast for
      // emptyLayout.
      return new ItemEmptyBinding((ConstraintLayout) rootView, emptyIcon, emptyLayout,
          emptySubtitle, emptyTitle, imgEmpty, imgEmptyIcon, layoutEmptyIcon);
    }
    // Resolves the numeric id to its resource name so the NullPointerException message names the
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
