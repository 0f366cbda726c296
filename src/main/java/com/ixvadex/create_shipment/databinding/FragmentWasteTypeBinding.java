/*
 * Binds the waste-type screen layout to typed fields: a CoordinatorLayout root holding a title,
 * two information texts, a list, a button inside a frame and a toolbar view. inflate loads
 * fragment_waste_type and passes the root to bind. bind resolves all seven children by id in a
 * fixed order and stops at the first one that is absent. A returned instance therefore always has
 * every field non-null.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentWasteTypeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final FrameLayout layoutBtn;

  @NonNull
  public final TextView textSaveTheEarth;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textWasteTypeInformation;

  /**
   * Kept as a plain View with no cast, so bind accepts any widget type under this id.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final RecyclerView wasteTypeList;

  private FragmentWasteTypeBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnDone,
      @NonNull FrameLayout layoutBtn, @NonNull TextView textSaveTheEarth,
      @NonNull TextView textTitle, @NonNull TextView textWasteTypeInformation,
      @NonNull View toolbar, @NonNull RecyclerView wasteTypeList) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layoutBtn = layoutBtn;
    this.textSaveTheEarth = textSaveTheEarth;
    this.textTitle = textTitle;
    this.textWasteTypeInformation = textWasteTypeInformation;
    this.toolbar = toolbar;
    this.wasteTypeList = wasteTypeList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWasteTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWasteTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the new root; it is added to parent only
    // afterwards and only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_waste_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWasteTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups search the root and its descendants; if an id repeats, whichever view findViewById
      // finds first is the one bound.
      id = com.ixvadex.create_shipment.R.id.btnDone;
      Button btnDone = (Button) rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      FrameLayout layoutBtn = (FrameLayout) rootView.findViewById(id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.textSaveTheEarth;
      TextView textSaveTheEarth = (TextView) rootView.findViewById(id);
      if (textSaveTheEarth == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textWasteTypeInformation;
      TextView textWasteTypeInformation = (TextView) rootView.findViewById(id);
      if (textWasteTypeInformation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wasteTypeList;
      RecyclerView wasteTypeList = (RecyclerView) rootView.findViewById(id);
      if (wasteTypeList == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top view is a
      // CoordinatorLayout.
      return new FragmentWasteTypeBinding((CoordinatorLayout) rootView, btnDone, layoutBtn,
          textSaveTheEarth, textTitle, textWasteTypeInformation, toolbar, wasteTypeList);
    }
    // Example: with btnDone present but layoutBtn absent, id equals R.id.layoutBtn here and the
    // exception message ends with id/layoutBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
