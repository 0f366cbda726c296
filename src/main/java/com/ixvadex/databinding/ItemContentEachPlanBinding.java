/*
 * Binds a single plan content row made of an icon image and a plan text inside a
 * LinearLayoutCompat root. Callers inflate the layout or pass an existing root to bind. bind
 * requires both children and fails with the name of the first absent one.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemContentEachPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView textPlan;

  private ItemContentEachPlanBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imgIcon, @NonNull TextView textPlan) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.textPlan = textPlan;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentEachPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentEachPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the inflater returns the inflated root instead of parent, while a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.item_content_each_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentEachPlanBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(R.id.imgIcon);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.textPlan;
      TextView textPlan = rootView.findViewById(R.id.textPlan);
      if (textPlan == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other root class throws ClassCastException here
      // after both children were found.
      return new ItemContentEachPlanBinding((LinearLayoutCompat) rootView, imgIcon, textPlan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
