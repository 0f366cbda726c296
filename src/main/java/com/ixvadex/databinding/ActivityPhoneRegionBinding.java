/*
 * Holds typed references to the views of the activity_phone_region layout: a divider, a
 * RecyclerView, a title and the nested toolbar binding. Either inflate overload leads to bind,
 * which finds the four ids in order and builds the object only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class ActivityPhoneRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView phoneRegionRv;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarDefaultBinding toolbar;

  private ActivityPhoneRegionBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView phoneRegionRv, @NonNull TextView title,
      @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.phoneRegionRv = phoneRegionRv;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneRegionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.phoneRegionRv;
      RecyclerView phoneRegionRv = rootView.findViewById(id);
      if (phoneRegionRv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding. The field stores that binding, not the raw
      // view.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      // The root is cast to ConstraintLayout only after all lookups succeed. Any other root type
      // throws a ClassCastException here.
      return new ActivityPhoneRegionBinding((ConstraintLayout) rootView, divider, phoneRegionRv,
          title, binding_toolbar);
    }
    // Reached only through a break. getResourceName gives the full name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
