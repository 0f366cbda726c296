/*
 * Gives typed access to the header row layout, whose root is a LinearLayout holding three
 * TextViews. Both inflate overloads funnel into bind, which looks up each child by id and only
 * then calls the private constructor, so every instance holds views already checked to be present.
 * Callers read the public fields after inflation and use getRoot to place the row.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemHeaderEditTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView center;

  @NonNull
  public final TextView left;

  @NonNull
  public final TextView right;

  private ItemHeaderEditTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView center,
      @NonNull TextView left, @NonNull TextView right) {
    this.rootView = rootView;
    this.center = center;
    this.left = left;
    this.right = right;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderEditTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderEditTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches: a non-null parent only supplies layout params, and
    // attaching is done by hand below so that bind gets the layout root either way. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_header_edit_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderEditTimeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id always
    // holds the last id tried, the message names the first missing view in center, left, right
    // order.
    missingId: {
      id = R.id.center;
      TextView center = (TextView) rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.left;
      TextView left = (TextView) rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      TextView right = (TextView) rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a LinearLayout.
      return new ItemHeaderEditTimeBinding((LinearLayout) rootView, center, left, right);
    }
    // Turns the numeric id into its resource name so the exception names the view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
