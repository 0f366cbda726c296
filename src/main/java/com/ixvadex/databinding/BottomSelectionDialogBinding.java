/*
 * Holds typed references to the header, list and title views of the bottom_selection_dialog
 * layout. inflate builds the layout and passes the root to bind, which looks up the three ids in
 * order. bind throws a NullPointerException naming the first id it cannot find, and otherwise
 * returns a binding whose fields never change.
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

public final class BottomSelectionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Only looked up here; this class attaches no adapter, so the list stays empty until a caller
   * sets one.
   */
  @NonNull
  public final RecyclerView selectionRv;

  @NonNull
  public final TextView toolbarTitle;

  private BottomSelectionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header, @NonNull RecyclerView selectionRv,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.header = header;
    this.selectionRv = selectionRv;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a parent passed with attachToParent false only supplies
    // layout params.
    View root = inflater.inflate(R.layout.bottom_selection_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSelectionDialogBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // A null lookup breaks out with id still set to that view's id; for example, a layout lacking
    // selectionRv exits at the second lookup and toolbarTitle is never checked.
    missingId: {
      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.selectionRv;
      RecyclerView selectionRv = (RecyclerView) rootView.findViewById(id);
      if (selectionRv == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children have been found.
      return new BottomSelectionDialogBinding((ConstraintLayout) rootView, header, selectionRv,
          toolbarTitle);
    }
    // The failing id is turned into its resource name so that the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
