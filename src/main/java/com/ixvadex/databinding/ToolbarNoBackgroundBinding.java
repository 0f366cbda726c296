/*
 * Binds the toolbar_no_background layout, which has the same set of children as the default
 * toolbar, to typed fields. A caller gets an instance from inflate, which creates and optionally
 * attaches the view tree, or from bind on an existing tree. bind searches the root's subtree for
 * each id in turn and throws NullPointerException naming the first id it cannot find. The root is
 * cast to ConstraintLayout and serves as both the binding root and header.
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

public final class ToolbarNoBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageButton moreBtn;

  @NonNull
  public final ImageButton paxelinClubLogo;

  @NonNull
  public final ImageButton rightBtn;

  @NonNull
  public final TextView rightTextBtn;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarNoBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull ConstraintLayout header,
      @NonNull ImageButton moreBtn, @NonNull ImageButton paxelinClubLogo,
      @NonNull ImageButton rightBtn, @NonNull TextView rightTextBtn,
      @NonNull View toolbarDivider, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.header = header;
    this.moreBtn = moreBtn;
    this.paxelinClubLogo = paxelinClubLogo;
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
  public static ToolbarNoBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarNoBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; any attaching is done by the addView call below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_no_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarNoBackgroundBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block bypasses the constructor call. id then holds the last id that was
    // assigned, which is exactly the one whose lookup returned null, so getResourceName below
    // turns it into a readable name.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // The header is taken from the root directly. If the root is not a ConstraintLayout, a
      // ClassCastException occurs here rather than the missing-view exception.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.moreBtn;
      ImageButton moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.paxelinClubLogo;
      ImageButton paxelinClubLogo = rootView.findViewById(id);
      if (paxelinClubLogo == null) {
        break missingId;
      }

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

      // The root is cast again for the rootView field. The cast at the header step has already
      // succeeded, so this one cannot fail.
      return new ToolbarNoBackgroundBinding((ConstraintLayout) rootView, backBtn, header, moreBtn,
          paxelinClubLogo, rightBtn, rightTextBtn, toolbarDivider, toolbarTitle);
    }
    // getResourceName gives the package:type/entry form, for example an id/toolbar_title entry
    // when the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
