/*
 * Holds typed references to the views of the activity_walkthrough layout. Both inflate methods
 * inflate the layout and pass the root to bind, which looks up six ids in turn and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.R;

/**
 * Every field is final and non-null, because the constructor is reached only after all lookups
 * succeed.
 */
public final class ActivityWalkthroughBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View bottomNavigation;

  @NonNull
  public final Button btnSignMeUpWt;

  @NonNull
  public final Button dBtnLoginVsGuest;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final LinearLayout walkthroughBottomBtnsLyt;

  @NonNull
  public final ViewPager walkthroughSlider;

  private ActivityWalkthroughBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomNavigation, @NonNull Button btnSignMeUpWt,
      @NonNull Button dBtnLoginVsGuest, @NonNull LinearLayout dotsLayout,
      @NonNull LinearLayout walkthroughBottomBtnsLyt, @NonNull ViewPager walkthroughSlider) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnSignMeUpWt = btnSignMeUpWt;
    this.dBtnLoginVsGuest = dBtnLoginVsGuest;
    this.dotsLayout = dotsLayout;
    this.walkthroughBottomBtnsLyt = walkthroughBottomBtnsLyt;
    this.walkthroughSlider = walkthroughSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the caller's flag alone decides attachment;
    // addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_walkthrough, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkthroughBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id set to the missing view's id; for example,
    // a layout without dotsLayout stops at that lookup and never checks the last two ids.
    missingId: {
      id = R.id.bottomNavigation;
      View bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnSignMeUpWt;
      Button btnSignMeUpWt = (Button) rootView.findViewById(id);
      if (btnSignMeUpWt == null) {
        break missingId;
      }

      id = R.id.dBtnLoginVsGuest;
      Button dBtnLoginVsGuest = (Button) rootView.findViewById(id);
      if (dBtnLoginVsGuest == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      LinearLayout dotsLayout = (LinearLayout) rootView.findViewById(id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.walkthroughBottomBtnsLyt;
      LinearLayout walkthroughBottomBtnsLyt = (LinearLayout) rootView.findViewById(id);
      if (walkthroughBottomBtnsLyt == null) {
        break missingId;
      }

      id = R.id.walkthroughSlider;
      // ViewPager here is the androidx class, so a layout using another pager type under this id
      // fails the cast with a ClassCastException.
      ViewPager walkthroughSlider = (ViewPager) rootView.findViewById(id);
      if (walkthroughSlider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children have been found.
      return new ActivityWalkthroughBinding((ConstraintLayout) rootView, bottomNavigation,
          btnSignMeUpWt, dBtnLoginVsGuest, dotsLayout, walkthroughBottomBtnsLyt, walkthroughSlider);
    }
    // The id is turned into its resource name so that the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
