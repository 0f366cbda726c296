/*
 * Binds the walkthrough page layout, a ConstraintLayout holding a body text, a Group, an image and
 * a title text, into one holder with a public field per child. Inflation goes through bind, and
 * bind can also be called on its own for an existing root. bind checks the four children in
 * declaration order and stops at the first absent one, naming it in the exception.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class FragmentWalkthroughBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageWalkthrough;

  @NonNull
  public final TextView title;

  private FragmentWalkthroughBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull Group group, @NonNull ImageView imageWalkthrough, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.group = group;
    this.imageWalkthrough = imageWalkthrough;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; the root is attached below, and only
    // when attachToParent is true, in which case parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalkthroughBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(R.id.body);
      if (body == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = rootView.findViewById(R.id.group);
      if (group == null) {
        break missingId;
      }

      id = R.id.imageWalkthrough;
      ImageView imageWalkthrough = rootView.findViewById(R.id.imageWalkthrough);
      if (imageWalkthrough == null) {
        break missingId;
      }

      // Unlike the other three ids, title is resolved from io.hansel.R, not the app's R class, so
      // the lookup only succeeds if the title view in this layout carries that id.
      id = io.hansel.R.id.title;
      TextView title = rootView.findViewById(io.hansel.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, and this is
      // reached only after all four lookups have returned views.
      return new FragmentWalkthroughBinding((ConstraintLayout) rootView, body, group,
          imageWalkthrough, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
