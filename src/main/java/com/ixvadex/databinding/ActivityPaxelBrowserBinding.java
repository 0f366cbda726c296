/*
 * Binds a layout whose one referenced child is a FragmentContainerView, the AndroidX view that
 * hosts fragments. inflate builds the tree from its layout resource and passes the root to bind.
 * bind finds the container and wraps it with the root, or throws an exception naming the
 * container's id if it is absent.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ActivityPaxelBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind finds this view under fragment_container_view and casts it, so another view type carrying
   * that id fails with a ClassCastException.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private ActivityPaxelBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaxelBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaxelBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and parent only shapes layout params. Attaching is done in the
    // next step and throws a NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_paxel_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaxelBrowserBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView =
          (FragmentContainerView) rootView.findViewById(id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast is checked only after the container has been
      // found.
      return new ActivityPaxelBrowserBinding((ConstraintLayout) rootView, fragmentContainerView);
    }
    // getResourceName turns the container's id into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
