/*
 * Binds the views of the toolbar_close layout to typed public fields so callers reach them without
 * their own lookups. Either inflate method creates the layout and passes its root to bind, or a
 * caller runs bind on a root it already has. bind checks each required child and throws
 * NullPointerException naming the first one it cannot find. The root must be a ConstraintLayout,
 * and header is that same root object, not a separate child.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ToolbarCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageButton rightBtn;

  @NonNull
  public final TextView rightTextBtn;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarCloseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backBtn,
      @NonNull ConstraintLayout header, @NonNull ImageButton rightBtn,
      @NonNull TextView rightTextBtn, @NonNull View toolbarDivider,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.header = header;
    this.rightBtn = rightBtn;
    this.rightTextBtn = rightTextBtn;
    this.toolbarDivider = toolbarDivider;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is never attached and gets no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens below. A true attachToParent therefore needs a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.toolbar_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCloseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block, skips the return and reaches the throw with id still holding
    // the lookup that failed. For example, a missing rightBtn leaves id = R.id.rightBtn, and the
    // message ends with the resource name in package:id/rightBtn form. Lookups stop at the first
    // miss, so later ids go unchecked.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // No lookup here because header is the root itself. A root that is not a ConstraintLayout
      // fails with ClassCastException, and only after the backBtn check has passed.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.rightBtn;
      ImageButton rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.rightTextBtn;
      TextView rightTextBtn = rootView.findViewById(id);
      if (rightTextBtn == null) {
        break missingId;
      }

      id = R.id.toolbarDivider;
      View toolbarDivider = rootView.findViewById(id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarCloseBinding((ConstraintLayout) rootView, backBtn, header, rightBtn,
          rightTextBtn, toolbarDivider, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
