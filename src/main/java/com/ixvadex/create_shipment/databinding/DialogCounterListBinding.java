/*
 * Binds the seven required children of the dialog_counter_list layout to typed final fields; a
 * RecyclerView, an EditText and a nested ConstraintLayout are among them. inflate builds the tree
 * and hands its root to bind. bind either returns a full binding or throws a NullPointerException
 * naming the first ID it could not find. getRoot returns the ConstraintLayout that bind received.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogCounterListBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; a root of another type throws
   * ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final View dragableView;

  /**
   * Found by R.id.header like the other children, unlike rootView, which is taken directly from
   * the bind argument.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView selectionRv;

  @NonNull
  public final EditText textSearch;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Called only by bind once all seven lookups have succeeded.
   */
  private DialogCounterListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull ImageView btnSearch, @NonNull View dragableView,
      @NonNull ConstraintLayout header, @NonNull RecyclerView selectionRv,
      @NonNull EditText textSearch, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnSearch = btnSearch;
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
  public static DialogCounterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added afterwards only when attachToParent is true, which
   * then needs a non-null parent.
   */
  @NonNull
  public static DialogCounterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_counter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. If selectionRv is absent, btnDone,
   * btnSearch, dragable_view and header are found first, id is left at R.id.selectionRv, and
   * textSearch and toolbarTitle are never looked up.
   */
  @NonNull
  public static DialogCounterListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(R.id.btnDone);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = rootView.findViewById(R.id.btnSearch);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.dragable_view;
      View dragableView = rootView.findViewById(R.id.dragable_view);
      if (dragableView == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.selectionRv;
      RecyclerView selectionRv = rootView.findViewById(R.id.selectionRv);
      if (selectionRv == null) {
        break missingId;
      }

      id = R.id.textSearch;
      EditText textSearch = rootView.findViewById(R.id.textSearch);
      if (textSearch == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new DialogCounterListBinding((ConstraintLayout) rootView, btnDone, btnSearch,
          dragableView, header, selectionRv, textSearch, toolbarTitle);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
