/*
 * Looks up the required views of the activity_help_answer layout once and keeps them in final
 * fields, with the ConstraintLayout root returned by getRoot. The inflate overloads inflate that
 * layout and pass the result to bind. bind checks each id in turn and throws a
 * NullPointerException naming the first one absent, so a returned binding never holds a null
 * field.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivityHelpAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout ratingLayout;

  @NonNull
  public final RecyclerView ratingRv;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View toolbar;

  private ActivityHelpAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout ratingLayout, @NonNull RecyclerView ratingRv,
      @NonNull TextView ratingTitle, @NonNull TextView subtitle, @NonNull TextView titleText,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.ratingLayout = ratingLayout;
    this.ratingRv = ratingRv;
    this.ratingTitle = ratingTitle;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back rather than the parent. When
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_help_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and leave the block at the first null, with id then naming that
    // view. For example, id is R.id.ratingRv if divider and ratingLayout exist but ratingRv does
    // not.
    missingId: {
      id = R.id.divider;
      // divider and toolbar are kept as plain View, so any view type with those ids passes. The
      // other lookups throw ClassCastException on a type mismatch.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      ConstraintLayout ratingLayout = (ConstraintLayout) rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingRv;
      RecyclerView ratingRv = (RecyclerView) rootView.findViewById(id);
      if (ratingRv == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = (TextView) rootView.findViewById(id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ActivityHelpAnswerBinding((ConstraintLayout) rootView, divider, ratingLayout,
          ratingRv, ratingTitle, subtitle, titleText, toolbar);
    }
    // Reached only after a break. It turns the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
