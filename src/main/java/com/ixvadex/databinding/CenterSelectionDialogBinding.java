/*
 * Binds the three children of the center_selection_dialog layout: a header, a RecyclerView and a
 * title TextView. inflate inflates the layout and delegates to bind, which finds each child by id
 * and throws when one is absent. The layout root must be a ConstraintLayout.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class CenterSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView selectionRv;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Reachable only from bind, which passes three non-null views.
   */
  private CenterSelectionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header, @NonNull RecyclerView selectionRv,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.header = header;
    this.selectionRv = selectionRv;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout root rather than parent;
    // attaching then happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.center_selection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterSelectionDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The checks run in order header, selectionRv, toolbarTitle. With header present and both
    // others missing, the message names selectionRv.
    missingId: {
      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.selectionRv;
      RecyclerView selectionRv = rootView.findViewById(id);
      if (selectionRv == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new CenterSelectionDialogBinding((ConstraintLayout) rootView, header, selectionRv,
          toolbarTitle);
    }
    // Only reached after a break, with id set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
