/*
 * Binds the activity_help_question layout to an object holding its helpQuestionRv list and
 * toolbar, each found once by id under a ConstraintLayout root. Both inflate overloads end in
 * bind. bind throws a NullPointerException naming the first missing id instead of returning a
 * partial binding.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivityHelpQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView helpQuestionRv;

  @NonNull
  public final View toolbar;

  private ActivityHelpQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView helpQuestionRv, @NonNull View toolbar) {
    this.rootView = rootView;
    this.helpQuestionRv = helpQuestionRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned. When attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_help_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpQuestionBinding bind(@NonNull View rootView) {
    int id;
    // helpQuestionRv is checked before toolbar. If both are missing, the message names
    // helpQuestionRv and the toolbar lookup never runs.
    missingId: {
      id = R.id.helpQuestionRv;
      RecyclerView helpQuestionRv = (RecyclerView) rootView.findViewById(id);
      if (helpQuestionRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // toolbar is uncast, so any view type with that id is accepted. The root, however, must be a
      // ConstraintLayout.
      return new ActivityHelpQuestionBinding((ConstraintLayout) rootView, helpQuestionRv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
