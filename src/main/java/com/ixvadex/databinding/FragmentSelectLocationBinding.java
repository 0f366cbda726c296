/*
 * Exposes the views of R.layout.fragment_select_location as typed non-null fields: a pin-on-map
 * button, two RecyclerViews, a search EditText, a title TextView and a nested toolbar binding. The
 * inflate overloads create the tree and pass it to bind. bind resolves each id in order, stops
 * with a NullPointerException naming the first missing view, and otherwise wraps the toolbar view
 * in a ToolbarDefaultBinding before constructing the object.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class FragmentSelectLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonPinOnMap;

  /**
   * Resolved from its own id, separately from listLocation; the two lists are distinct fields, and
   * both ids must be present.
   */
  @NonNull
  public final RecyclerView listFeaturedLocation;

  @NonNull
  public final RecyclerView listLocation;

  @NonNull
  public final EditText textInputSearch;

  @NonNull
  public final TextView textTitle;

  /**
   * Holds a ToolbarDefaultBinding created from the view with id toolbar, through which that view's
   * children are reached.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  private FragmentSelectLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonPinOnMap, @NonNull RecyclerView listFeaturedLocation,
      @NonNull RecyclerView listLocation, @NonNull EditText textInputSearch,
      @NonNull TextView textTitle, @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.buttonPinOnMap = buttonPinOnMap;
    this.listFeaturedLocation = listFeaturedLocation;
    this.listLocation = listLocation;
    this.textInputSearch = textInputSearch;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no container to build params from
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, the root is added below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectLocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it names the null view; lookups stop
    // at the first miss, so with textTitle and toolbar both absent, only textTitle is reported.
    missingId: {
      id = R.id.buttonPinOnMap;
      ImageButton buttonPinOnMap = rootView.findViewById(id);
      if (buttonPinOnMap == null) {
        break missingId;
      }

      id = R.id.listFeaturedLocation;
      RecyclerView listFeaturedLocation = rootView.findViewById(id);
      if (listFeaturedLocation == null) {
        break missingId;
      }

      id = R.id.listLocation;
      RecyclerView listLocation = rootView.findViewById(id);
      if (listLocation == null) {
        break missingId;
      }

      id = R.id.textInputSearch;
      EditText textInputSearch = rootView.findViewById(id);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after all other lookups succeeded; it wraps the toolbar view for the toolbar
      // field.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentSelectLocationBinding((ConstraintLayout) rootView, buttonPinOnMap,
          listFeaturedLocation, listLocation, textInputSearch, textTitle, binding_toolbar);
    }
    // Turns the numeric id into a name such as package:id/listLocation so the thrown message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
