/*
 * Binds R.layout.item_detail_ppob to a root ConstraintLayout and three children: two TextViews and
 * an ImageButton. bind resolves them in the order body, buttonInfo, title and throws on the first
 * one absent, so a returned object always has every field set.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.ppob.R;

public final class ItemDetailPpobBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageButton buttonInfo;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, and only after all three views were found.
   */
  private ItemDetailPpobBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageButton buttonInfo, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.buttonInfo = buttonInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailPpobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true. A
   * null parent together with true fails with a NullPointerException at addView.
   */
  @NonNull
  public static ItemDetailPpobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail_ppob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailPpobBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A break skips the constructor call and leaves id at the ID that failed. If body is found but
    // title is missing, the message names title.
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      // The layout ID is button_info while the field is buttonInfo. A rename on either side must
      // keep R.id.buttonInfo on this view, or bind throws.
      id = R.id.buttonInfo;
      ImageButton buttonInfo = rootView.findViewById(id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout means bind only accepts a root of that type; any other root
      // throws ClassCastException here.
      return new ItemDetailPpobBinding((ConstraintLayout) rootView, body, buttonInfo, title);
    }
    // Converts the failing ID to its package:id/entry name so the exception message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
