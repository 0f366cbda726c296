/*
 * Binds the item_type_with_icon layout, exposing an ImageView, a TextView and a ConstraintLayout
 * field alongside the root. bind looks up imgItemType and quick_address by id, but it does not
 * look up itemTypeView. That field is the same object as the root, so itemTypeView and getRoot()
 * return one instance.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemTypeWithIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgItemType;

  /**
   * Refers to the same ConstraintLayout as rootView, so changes made through either reference
   * affect the whole item.
   */
  @NonNull
  public final ConstraintLayout itemTypeView;

  @NonNull
  public final TextView quickAddress;

  private ItemTypeWithIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgItemType, @NonNull ConstraintLayout itemTypeView,
      @NonNull TextView quickAddress) {
    this.rootView = rootView;
    this.imgItemType = imgItemType;
    this.itemTypeView = itemTypeView;
    this.quickAddress = quickAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeWithIconBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      id = R.id.imgItemType;
      ImageView imgItemType = rootView.findViewById(R.id.imgItemType);
      if (imgItemType == null) {
        break missingId;
      }

      // The root layout itself is the item type view
      ConstraintLayout itemTypeView = (ConstraintLayout) rootView;

      // The id resource is quick_address while the field is quickAddress; renaming the id in the
      // layout requires changing both this assignment and the lookup below.
      id = R.id.quick_address;
      TextView quickAddress = rootView.findViewById(R.id.quick_address);
      if (quickAddress == null) {
        break missingId;
      }

      // The root is cast twice, here and for itemTypeView above; a non-ConstraintLayout root fails
      // at that earlier cast, after imgItemType was found.
      return new ItemTypeWithIconBinding((ConstraintLayout) rootView, imgItemType, itemTypeView,
          quickAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
