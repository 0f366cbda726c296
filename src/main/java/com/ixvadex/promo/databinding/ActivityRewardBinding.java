/*
 * Inflates the activity_reward layout and binds nine views: a frame layout, a header image, an
 * indicator, a nested ConstraintLayout, a tab strip, a text view, a toolbar, a plain view and a
 * pager. The inflate overloads funnel into bind, which checks the ids one after another and
 * constructs the holder only when every lookup returns a view; getRoot returns the root
 * ConstraintLayout.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvadex.promo.R;

public final class ActivityRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutReward;

  @NonNull
  public final ImageView imageHeader;

  @NonNull
  public final View indicatorReward;

  @NonNull
  public final ConstraintLayout reward;

  @NonNull
  public final TabLayout tabLayoutReward;

  @NonNull
  public final TextView textInfoPromo;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager viewPagerReward;

  /**
   * Reached only from bind, which passes the views in the same order as the fields are declared.
   */
  private ActivityRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutReward, @NonNull ImageView imageHeader,
      @NonNull View indicatorReward, @NonNull ConstraintLayout reward,
      @NonNull TabLayout tabLayoutReward, @NonNull TextView textInfoPromo, @NonNull View toolbar,
      @NonNull View view, @NonNull ViewPager viewPagerReward) {
    this.rootView = rootView;
    this.frameLayoutReward = frameLayoutReward;
    this.imageHeader = imageHeader;
    this.indicatorReward = indicatorReward;
    this.reward = reward;
    this.tabLayoutReward = tabLayoutReward;
    this.textInfoPromo = textInfoPromo;
    this.toolbar = toolbar;
    this.view = view;
    this.viewPagerReward = viewPagerReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself; attaching is done by hand on the
    // next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block sends each failed lookup to a single throw after it, with `id` still
    // holding the id that failed.
    missingId: {
      id = R.id.frameLayoutReward;
      FrameLayout frameLayoutReward = rootView.findViewById(id);
      if (frameLayoutReward == null) {
        break missingId;
      }

      id = R.id.imageHeader;
      ImageView imageHeader = rootView.findViewById(id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.indicatorReward;
      View indicatorReward = rootView.findViewById(id);
      if (indicatorReward == null) {
        break missingId;
      }

      id = R.id.reward;
      // reward is a ConstraintLayout inside the root, distinct from rootView; if the view with
      // this id is of another class, the generic findViewById assignment throws
      // ClassCastException.
      ConstraintLayout reward = rootView.findViewById(id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.tabLayoutReward;
      TabLayout tabLayoutReward = rootView.findViewById(id);
      if (tabLayoutReward == null) {
        break missingId;
      }

      id = R.id.textInfoPromo;
      TextView textInfoPromo = rootView.findViewById(id);
      if (textInfoPromo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Example: with every other view present but viewPagerReward absent, eight lookups succeed,
      // id ends at R.id.viewPagerReward and the exception names that id.
      id = R.id.viewPagerReward;
      ViewPager viewPagerReward = rootView.findViewById(id);
      if (viewPagerReward == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all nine views are found.
      return new ActivityRewardBinding((ConstraintLayout) rootView, frameLayoutReward, imageHeader,
          indicatorReward, reward, tabLayoutReward, textInfoPromo, toolbar, view, viewPagerReward);
    }
    // The unchecked NullPointerException below carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
