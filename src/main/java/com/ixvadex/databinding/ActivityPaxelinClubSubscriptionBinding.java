/*
 * Holds typed references to the views of the activity_paxelin_club_subscription layout, whose root
 * is a CoordinatorLayout. Either inflate overload leads to bind, which looks up seven ids in a
 * fixed order and hands the results to the private constructor. The toolbar field holds a nested
 * ToolbarDefaultBinding rather than a view. If any lookup finds nothing, a NullPointerException
 * naming the id stops construction.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ActivityPaxelinClubSubscriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View backgroundTop;

  @NonNull
  public final View blackTransparent;

  @NonNull
  public final ImageView imgBannerClub;

  @NonNull
  public final RecyclerView planView;

  @NonNull
  public final TextView textChoose;

  @NonNull
  public final ToolbarDefaultBinding toolbar;

  @NonNull
  public final View view3;

  /**
   * The parameters put toolbar before view3, in the same order bind finds them. Three parameters
   * are plain Views, so swapping them would still compile.
   */
  private ActivityPaxelinClubSubscriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View backgroundTop, @NonNull View blackTransparent,
      @NonNull ImageView imgBannerClub, @NonNull RecyclerView planView,
      @NonNull TextView textChoose, @NonNull ToolbarDefaultBinding toolbar, @NonNull View view3) {
    this.rootView = rootView;
    this.backgroundTop = backgroundTop;
    this.blackTransparent = blackTransparent;
    this.imgBannerClub = imgBannerClub;
    this.planView = planView;
    this.textChoose = textChoose;
    this.toolbar = toolbar;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaxelinClubSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaxelinClubSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_paxelin_club_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaxelinClubSubscriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.backgroundTop;
      View backgroundTop = rootView.findViewById(id);
      if (backgroundTop == null) {
        break missingId;
      }

      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.imgBannerClub;
      ImageView imgBannerClub = rootView.findViewById(id);
      if (imgBannerClub == null) {
        break missingId;
      }

      id = R.id.planView;
      RecyclerView planView = rootView.findViewById(id);
      if (planView == null) {
        break missingId;
      }

      id = R.id.textChoose;
      TextView textChoose = rootView.findViewById(id);
      if (textChoose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built here, before view3 is checked, so an error raised while
      // wrapping the toolbar comes before any check of view3.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout throws a ClassCastException if the root is of any other
      // type.
      return new ActivityPaxelinClubSubscriptionBinding((CoordinatorLayout) rootView, backgroundTop,
          blackTransparent, imgBannerClub, planView, textChoose, binding_toolbar, view3);
    }
    // Reached only by a break. The numeric id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
