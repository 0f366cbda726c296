/*
 * Binds the children of the bottom_selection_filter_dialog layout to typed final fields, so
 * callers reach each view without looking it up themselves. Both inflate overloads end in bind,
 * and bind can also be called directly on a root that was inflated elsewhere. bind looks up all
 * seven children by id in a fixed order and builds the instance only when every one is found.
 * Otherwise it throws, naming the first id that was not found. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class BottomSelectionFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final View devider;

  @NonNull
  public final View dragableView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView selectionRv;

  @NonNull
  public final EditText textSearch;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes a
   * non-null view for every field.
   */
  private BottomSelectionFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnSearch, @NonNull View devider, @NonNull View dragableView,
      @NonNull ConstraintLayout header, @NonNull RecyclerView selectionRv,
      @NonNull EditText textSearch, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.devider = devider;
    this.dragableView = dragableView;
    this.header = header;
    this.selectionRv = selectionRv;
    this.textSearch = textSearch;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSelectionFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSelectionFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // still return the layout's own root, which is what bind needs; attaching is then done by hand
    // below. When attachToParent is true, parent must be non-null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.bottom_selection_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSelectionFilterDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each step sets id before searching, so a break leaves id at the lookup that failed. The
    // checks run top to bottom: if btnSearch and header are both absent, the message names
    // btnSearch's id.
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = rootView.findViewById(id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.dragable_view;
      View dragableView = rootView.findViewById(id);
      if (dragableView == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.selectionRv;
      RecyclerView selectionRv = rootView.findViewById(id);
      if (selectionRv == null) {
        break missingId;
      }

      id = R.id.textSearch;
      EditText textSearch = rootView.findViewById(id);
      if (textSearch == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new BottomSelectionFilterDialogBinding((ConstraintLayout) rootView, btnSearch, devider,
          dragableView, header, selectionRv, textSearch, toolbarTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // shows a readable resource name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
