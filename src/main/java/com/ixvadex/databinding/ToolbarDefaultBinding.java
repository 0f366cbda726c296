/*
 * Binds the toolbar_default layout to typed fields: the back, more, logo and right buttons, a text
 * button, a divider and a title. Inflating goes through bind, which confirms that each child
 * exists before building the binding, so every field is non-null once construction succeeds. The
 * root has to be a ConstraintLayout and is exposed twice, through getRoot and as header. If any
 * required child is absent, the resource name of the first missing id is reported in a
 * NullPointerException.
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

public final class ToolbarDefaultBinding implements ViewBinding {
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

  private ToolbarDefaultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backBtn,
      @NonNull ConstraintLayout header, @NonNull ImageButton moreBtn,
      @NonNull ImageButton paxelinClubLogo, @NonNull ImageButton rightBtn,
      @NonNull TextView rightTextBtn, @NonNull View toolbarDivider,
      @NonNull TextView toolbarTitle) {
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
  public static ToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the layout params come from the layout
    // alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards still lets the parent
    // supply layout params. A null parent is only valid when attachToParent is false.
    View root = inflater.inflate(R.layout.toolbar_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDefaultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The label marks where every failed lookup exits. Children are checked in declaration order,
    // so if both moreBtn and rightBtn are missing, only R.id.moreBtn is named in the exception.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // header is the root cast, not a found child, so it is the same object that getRoot returns.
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

      // Reached only when all seven lookups return non-null, which is why the constructor can take
      // them as @NonNull.
      return new ToolbarDefaultBinding((ConstraintLayout) rootView, backBtn, header, moreBtn,
          paxelinClubLogo, rightBtn, rightTextBtn, toolbarDivider, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
