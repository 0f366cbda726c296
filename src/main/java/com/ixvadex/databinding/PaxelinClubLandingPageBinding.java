/*
 * Holds typed references to the views of the paxelin_club_landing_page layout, whose root is a
 * ConstraintLayout, so callers don't repeat lookups. Both inflate overloads build the view tree
 * and pass it to bind. bind finds each required view by id, stops at the first one that is missing
 * and throws with that view's resource name. The private constructor runs only when every lookup
 * succeeds. The toolbar entry is wrapped in its own ToolbarDefaultBinding rather than kept as a
 * raw view.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

/**
 * Every field is final and set once by the private constructor, so an instance always refers to
 * the tree it was bound from; inflating again yields a new instance.
 */
public final class PaxelinClubLandingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final ImageView imgAnnouncement;

  @NonNull
  public final ImageView imgBannerClub;

  @NonNull
  public final RecyclerView planView;

  @NonNull
  public final TextView questionBtn;

  @NonNull
  public final RecyclerView rvBenefit;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView textChoose;

  @NonNull
  public final TextView textContactUs;

  @NonNull
  public final TextView textJoin;

  @NonNull
  public final TextView textTermCondition;

  /**
   * A nested binding, not a View: bind finds the toolbar view by id and then hands it to
   * ToolbarDefaultBinding.bind, so the toolbar's children are reached through this object's
   * fields.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  @NonNull
  public final View topSpaceBanner;

  private PaxelinClubLandingPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout dotsLayout,
      @NonNull ImageView imgAnnouncement, @NonNull ImageView imgBannerClub,
      @NonNull RecyclerView planView, @NonNull TextView questionBtn,
      @NonNull RecyclerView rvBenefit, @NonNull NestedScrollView scrollView,
      @NonNull View statusBar, @NonNull TextView textChoose, @NonNull TextView textContactUs,
      @NonNull TextView textJoin, @NonNull TextView textTermCondition,
      @NonNull ToolbarDefaultBinding toolbar, @NonNull View topSpaceBanner) {
    this.rootView = rootView;
    this.bg = bg;
    this.contentLayout = contentLayout;
    this.dotsLayout = dotsLayout;
    this.imgAnnouncement = imgAnnouncement;
    this.imgBannerClub = imgBannerClub;
    this.planView = planView;
    this.questionBtn = questionBtn;
    this.rvBenefit = rvBenefit;
    this.scrollView = scrollView;
    this.statusBar = statusBar;
    this.textChoose = textChoose;
    this.textContactUs = textContactUs;
    this.textJoin = textJoin;
    this.textTermCondition = textTermCondition;
    this.toolbar = toolbar;
    this.topSpaceBanner = topSpaceBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaxelinClubLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout attributes are not turned into
    // LayoutParams and the returned tree is detached; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaxelinClubLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Always inflates with attachToRoot false, so the result is this layout's own root rather than
    // parent; parent is still passed so it can generate LayoutParams for the root.
    View root = inflater.inflate(R.layout.paxelin_club_landing_page, parent, false);
    // Attaching is done by hand after inflation, so attachToRoot true with a null parent throws a
    // NullPointerException here.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaxelinClubLandingPageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the view
    // that was not found and the message below can name it.
    int id;
    // Each lookup breaks out of this block on null, so the first missing view in field order is
    // the one reported and no later lookups run. For example, if bg, contentLayout and dotsLayout
    // are found but imgAnnouncement is absent, the break fires with id equal to
    // R.id.imgAnnouncement and the exception names that entry.
    missingId: {
      id = R.id.bg;
      // findViewById searches the root and its descendants. The cast throws ClassCastException if
      // the view with this id is not an ImageView, which is a separate failure from the not-found
      // path.
      ImageView bg = (ImageView) rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      // Given as a literal number rather than an R.id field, but it is looked up and reported in
      // the same way as the others.
      id = 2131362106;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362173;
      LinearLayout dotsLayout = (LinearLayout) rootView.findViewById(id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.imgAnnouncement;
      ImageView imgAnnouncement = (ImageView) rootView.findViewById(id);
      if (imgAnnouncement == null) {
        break missingId;
      }

      id = R.id.imgBannerClub;
      ImageView imgBannerClub = (ImageView) rootView.findViewById(id);
      if (imgBannerClub == null) {
        break missingId;
      }

      id = 2131362769;
      RecyclerView planView = (RecyclerView) rootView.findViewById(id);
      if (planView == null) {
        break missingId;
      }

      id = R.id.questionBtn;
      TextView questionBtn = (TextView) rootView.findViewById(id);
      if (questionBtn == null) {
        break missingId;
      }

      id = R.id.rvBenefit;
      RecyclerView rvBenefit = (RecyclerView) rootView.findViewById(id);
      if (rvBenefit == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // Kept as a plain View with no cast, so any view class with this id is accepted.
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textChoose;
      TextView textChoose = (TextView) rootView.findViewById(id);
      if (textChoose == null) {
        break missingId;
      }

      id = R.id.textContactUs;
      TextView textContactUs = (TextView) rootView.findViewById(id);
      if (textContactUs == null) {
        break missingId;
      }

      id = R.id.textJoin;
      TextView textJoin = (TextView) rootView.findViewById(id);
      if (textJoin == null) {
        break missingId;
      }

      id = R.id.textTermCondition;
      TextView textTermCondition = (TextView) rootView.findViewById(id);
      if (textTermCondition == null) {
        break missingId;
      }

      id = 2131363134;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before topSpaceBanner is looked up, so any exception from the nested bind propagates
      // ahead of this method's own check for topSpaceBanner.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      id = R.id.topSpaceBanner;
      View topSpaceBanner = rootView.findViewById(id);
      if (topSpaceBanner == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of another type throws
      // ClassCastException even when every child was found.
      return new PaxelinClubLandingPageBinding((ConstraintLayout) rootView, bg, contentLayout,
          dotsLayout, imgAnnouncement, imgBannerClub, planView, questionBtn, rvBenefit, scrollView,
          statusBar, textChoose, textContactUs, textJoin, textTermCondition, binding_toolbar,
          topSpaceBanner);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails loudly instead of producing a binding, which keeps
    // the @NonNull return and field contracts true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
