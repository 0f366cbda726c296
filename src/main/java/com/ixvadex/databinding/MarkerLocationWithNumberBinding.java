/*
 * Binds the marker_location_with_number layout, a LinearLayout holding one text view. The inflate
 * overloads create the view and call bind, which confirms that the text view exists before
 * wrapping it with its root.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;
import com.ixvadex.R;

public final class MarkerLocationWithNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amuText;

  private MarkerLocationWithNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amuText) {
    this.rootView = rootView;
    this.amuText = amuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerLocationWithNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerLocationWithNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params, and the step below
    // attaches the view only when asked.
    View root = inflater.inflate(R.layout.marker_location_with_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerLocationWithNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.amu_text;
      // Only one child is checked, so a missing amu_text is the only way this method reaches the
      // exception below.
      TextView amuText = rootView.findViewById(R.id.amu_text);
      if (amuText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though the text view was
      // found.
      return new MarkerLocationWithNumberBinding((LinearLayout) rootView, amuText);
    }
    // Here id can only be R.id.amu_text, since it is the single id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
