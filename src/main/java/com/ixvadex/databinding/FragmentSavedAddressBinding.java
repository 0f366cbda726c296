/*
 * Exposes the views of R.layout.fragment_saved_address as typed non-null fields: a clear button, a
 * RecyclerView, a SwipeRefreshLayout, a search EditText and a nested toolbar binding. The inflate
 * overloads build the tree and pass it to bind. bind checks each id in order and throws a
 * NullPointerException naming the first missing one; otherwise it wraps the toolbar view in a
 * ToolbarDefaultBinding and calls the private constructor.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class FragmentSavedAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClear;

  @NonNull
  public final RecyclerView listSavedAddress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final EditText textInputSearch;

  /**
   * Holds the ToolbarDefaultBinding built from the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  private FragmentSavedAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClear, @NonNull RecyclerView listSavedAddress,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull EditText textInputSearch,
      @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.buttonClear = buttonClear;
    this.listSavedAddress = listSavedAddress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textInputSearch = textInputSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout attributes unapplied until a caller adds the root to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_saved_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it on the first null view; with both
    // listSavedAddress and toolbar absent, only listSavedAddress is reported.
    missingId: {
      id = R.id.buttonClear;
      ImageButton buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.listSavedAddress;
      RecyclerView listSavedAddress = rootView.findViewById(id);
      if (listSavedAddress == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textInputSearch;
      EditText textInputSearch = rootView.findViewById(id);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is created only after every lookup here has passed, so it is never
      // built for a layout that then fails.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      // The root cast throws ClassCastException if the top view of the tree is not a
      // ConstraintLayout.
      return new FragmentSavedAddressBinding((ConstraintLayout) rootView, buttonClear,
          listSavedAddress, swipeRefreshLayout, textInputSearch, binding_toolbar);
    }
    // getResourceName gives a readable name such as package:id/toolbar for the message instead of
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
