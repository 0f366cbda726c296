/*
 * Holds direct references to the views of the subscription fragment layout: a scroll view root, an
 * expiry text and a time reminder container. Both inflate overloads end in bind, which is also the
 * entry point for a root that was already inflated. bind looks up each required child by id and
 * fills every field through the private constructor. If either child is absent, bind throws
 * instead of returning a partly filled holder.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class FragmentSubscriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView textExpired;

  @NonNull
  public final LinearLayout timeRemind;

  private FragmentSubscriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView textExpired, @NonNull LinearLayout timeRemind) {
    this.rootView = rootView;
    this.textExpired = textExpired;
    this.timeRemind = timeRemind;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // parent but still return the inflated root itself, so attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.textExpired;
      TextView textExpired = rootView.findViewById(R.id.textExpired);
      if (textExpired == null) {
        break missingId;
      }

      id = R.id.timeRemind;
      LinearLayout timeRemind = rootView.findViewById(R.id.timeRemind);
      if (timeRemind == null) {
        break missingId;
      }

      return new FragmentSubscriptionBinding((NestedScrollView) rootView, textExpired, timeRemind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
