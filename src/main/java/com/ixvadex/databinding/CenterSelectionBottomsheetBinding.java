/*
 * Binds the six children of the center_selection_bottomsheet layout. These are a header
 * ConstraintLayout, a search icon, a RecyclerView, an AppCompatEditText, a title and a top view.
 * inflate creates the view tree and passes its root to bind. bind resolves each id under that root
 * and either builds the binding or throws, naming the first id it could not find. Because the root
 * is cast to ConstraintLayout, the layout's top element must be that type.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class CenterSelectionBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView ivSearchSelection;

  @NonNull
  public final RecyclerView selectionRv;

  @NonNull
  public final AppCompatEditText srcFilterSelection;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View viewTop;

  /**
   * Private, so every instance passes through bind, which supplies a non-null view for each
   * parameter.
   */
  private CenterSelectionBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header, @NonNull AppCompatImageView ivSearchSelection,
      @NonNull RecyclerView selectionRv, @NonNull AppCompatEditText srcFilterSelection,
      @NonNull TextView toolbarTitle, @NonNull View viewTop) {
    this.rootView = rootView;
    this.header = header;
    this.ivSearchSelection = ivSearchSelection;
    this.selectionRv = selectionRv;
    this.srcFilterSelection = srcFilterSelection;
    this.toolbarTitle = toolbarTitle;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterSelectionBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterSelectionBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives layout params sized for parent while
    // still returning the layout's own root for bind. If attachToParent is true and parent is
    // null, addView fails.
    View root = inflater.inflate(R.layout.center_selection_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterSelectionBottomsheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // A labeled block stands in for a chain of nested ifs: any failed lookup jumps straight past
    // the return to the throw below.
    missingId: {
      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivSearchSelection;
      AppCompatImageView ivSearchSelection = rootView.findViewById(id);
      if (ivSearchSelection == null) {
        break missingId;
      }

      // This layout uses the id selection_rv, while BottomSelectionFilterDialogBinding and
      // CenterSelectionDialogBinding look up selectionRv for a field of the same name; the ids
      // differ and cannot be swapped.
      id = R.id.selection_rv;
      RecyclerView selectionRv = rootView.findViewById(id);
      if (selectionRv == null) {
        break missingId;
      }

      id = R.id.srcFilterSelection;
      AppCompatEditText srcFilterSelection = rootView.findViewById(id);
      if (srcFilterSelection == null) {
        break missingId;
      }

      // toolbar_title and view_top are also snake_case ids, unlike toolbarTitle in the other
      // selection layouts.
      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all six children were found.
      return new CenterSelectionBottomsheetBinding((ConstraintLayout) rootView, header,
          ivSearchSelection, selectionRv, srcFilterSelection, toolbarTitle, viewTop);
    }
    // Converts the failing id to its resource name for the message; the exception type is
    // NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
