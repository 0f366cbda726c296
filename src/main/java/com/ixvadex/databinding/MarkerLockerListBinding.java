/*
 * Binds the marker_locker_list layout, a LinearLayout with one required text view. The inflate
 * overloads inflate the layout and pass its root to bind, which wraps the root and the text view
 * or throws a NullPointerException naming the missing view.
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

public final class MarkerLockerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amuText;

  private MarkerLockerListBinding(@NonNull LinearLayout rootView, @NonNull TextView amuText) {
    this.rootView = rootView;
    this.amuText = amuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerLockerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerLockerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.marker_locker_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerLockerListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // The single required view is looked up by R.id.amu_text, the same id the error would name.
    missingId: {
      id = R.id.amu_text;
      TextView amuText = rootView.findViewById(R.id.amu_text);
      if (amuText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after
      // amu_text has been found.
      return new MarkerLockerListBinding((LinearLayout) rootView, amuText);
    }
    // Resolving the id to its resource name makes the exception message readable; an id unknown to
    // the resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
