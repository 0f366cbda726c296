/*
 * Holds typed references to the eight child views of the fragment_select_service layout, among
 * them an ImageButton backBtn, a Button nextBtn, a NestedScrollView and the serviceList
 * RecyclerView. inflate builds the tree and calls bind, which resolves each ID in order. bind
 * either returns a fully populated instance or throws with the first missing ID.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentSelectServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final TextView descText;

  @NonNull
  public final Button nextBtn;

  /**
   * NestedScrollView bound from scroll_layout; the field name is the camelCase form of that ID.
   */
  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Unlike the other bindings here, toolbar is typed as ConstraintLayout, so ConstraintLayout
   * methods are available, but the layout's toolbar view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentSelectServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull TextView descText, @NonNull Button nextBtn,
      @NonNull NestedScrollView scrollLayout, @NonNull RecyclerView serviceList,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView titleText,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.descText = descText;
    this.nextBtn = nextBtn;
    this.scrollLayout = scrollLayout;
    this.serviceList = serviceList;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which would otherwise return the parent; a
    // true value needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the ID being looked up, so a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      NestedScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.serviceList;
      RecyclerView serviceList = rootView.findViewById(id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The cast to ConstraintLayout happens at this assignment; a toolbar of another class throws
      // ClassCastException, not the missing-ID exception.
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The eight children and the root go to the constructor in parameter order; descText and
      // titleText are both TextView, so swapping them would still compile.
      return new FragmentSelectServiceBinding((ConstraintLayout) rootView, backBtn, descText,
          nextBtn, scrollLayout, serviceList, titleLayout, titleText, toolbar);
    }
    // For a missing nextBtn, the message ends with a name of the form package:id/nextBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
