/*
 * Binds the single required RecyclerView of the dialog_package_size layout under a RelativeLayout
 * root. inflate passes the new root to bind. bind throws a NullPointerException if type_list is
 * not found, and otherwise builds the binding.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogPackageSizeBinding implements ViewBinding {
  /**
   * The bind argument cast to RelativeLayout; another root type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView typeList;

  private DialogPackageSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView typeList) {
    this.rootView = rootView;
    this.typeList = typeList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPackageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent only when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static DialogPackageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_package_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPackageSizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the only way to reach the throw is an absent type_list, so id is
    // always R.id.type_list there.
    missingId: {
      id = R.id.type_list;
      RecyclerView typeList = rootView.findViewById(R.id.type_list);
      if (typeList == null) {
        break missingId;
      }

      return new DialogPackageSizeBinding((RelativeLayout) rootView, typeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
