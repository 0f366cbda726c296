/*
 * Holds typed references to the views of the activity_paxelin_club_member layout, so a caller can
 * reach them without its own lookups. Either inflate overload leads to bind, which finds every
 * listed view under the root in a fixed order and then passes them all to the private constructor.
 * The toolbar is kept as a nested ToolbarDefaultBinding built from the view with id R.id.toolbar.
 * No instance is built until every lookup succeeds, so a missing view ends in an exception instead
 * of a partly filled object.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ActivityPaxelinClubMemberBinding implements ViewBinding {
  /**
   * The layout's top-level view is private and reached only through getRoot, which returns it as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundBanner;

  @NonNull
  public final RecyclerView benefitRecycleView;

  @NonNull
  public final TextView descBenefitSection;

  @NonNull
  public final TextView descEventSection;

  @NonNull
  public final RecyclerView eventRecycleView;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Typed as a plain View, like memberSeparator, so only View methods are available on it without
   * a cast.
   */
  @NonNull
  public final View marginBetweenMember;

  @NonNull
  public final ImageView memberBackground;

  @NonNull
  public final TextView memberDate;

  @NonNull
  public final TextView memberDateTitle;

  @NonNull
  public final LinearLayout memberDetailLayout;

  @NonNull
  public final CardView memberLayout;

  @NonNull
  public final View memberSeparator;

  @NonNull
  public final TextView memberType;

  @NonNull
  public final TextView savingTotal;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView starImageView;

  @NonNull
  public final TextView titleBenefitSection;

  @NonNull
  public final TextView titleEventSection;

  /**
   * This field is not a view but the binding object for the toolbar, which bind builds from the
   * view it finds under R.id.toolbar.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  /**
   * Only bind calls this constructor, so every field is non-null once an instance exists. The
   * argument order must follow this parameter list: several parameters share a type, such as the
   * six TextViews, so a swapped pair would still compile and bind views to the wrong fields.
   */
  private ActivityPaxelinClubMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundBanner, @NonNull RecyclerView benefitRecycleView,
      @NonNull TextView descBenefitSection, @NonNull TextView descEventSection,
      @NonNull RecyclerView eventRecycleView, @NonNull LinearLayout listLayout,
      @NonNull View marginBetweenMember, @NonNull ImageView memberBackground,
      @NonNull TextView memberDate, @NonNull TextView memberDateTitle,
      @NonNull LinearLayout memberDetailLayout, @NonNull CardView memberLayout,
      @NonNull View memberSeparator, @NonNull TextView memberType, @NonNull TextView savingTotal,
      @NonNull NestedScrollView scrollView, @NonNull ImageView starImageView,
      @NonNull TextView titleBenefitSection, @NonNull TextView titleEventSection,
      @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.backgroundBanner = backgroundBanner;
    this.benefitRecycleView = benefitRecycleView;
    this.descBenefitSection = descBenefitSection;
    this.descEventSection = descEventSection;
    this.eventRecycleView = eventRecycleView;
    this.listLayout = listLayout;
    this.marginBetweenMember = marginBetweenMember;
    this.memberBackground = memberBackground;
    this.memberDate = memberDate;
    this.memberDateTitle = memberDateTitle;
    this.memberDetailLayout = memberDetailLayout;
    this.memberLayout = memberLayout;
    this.memberSeparator = memberSeparator;
    this.memberType = memberType;
    this.savingTotal = savingTotal;
    this.scrollView = scrollView;
    this.starImageView = starImageView;
    this.titleBenefitSection = titleBenefitSection;
    this.titleEventSection = titleEventSection;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaxelinClubMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaxelinClubMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_paxelin_club_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaxelinClubMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.backgroundBanner;
      ImageView backgroundBanner = rootView.findViewById(id);
      if (backgroundBanner == null) {
        break missingId;
      }

      id = R.id.benefitRecycleView;
      RecyclerView benefitRecycleView = rootView.findViewById(id);
      if (benefitRecycleView == null) {
        break missingId;
      }

      id = R.id.descBenefitSection;
      TextView descBenefitSection = rootView.findViewById(id);
      if (descBenefitSection == null) {
        break missingId;
      }

      id = R.id.descEventSection;
      TextView descEventSection = rootView.findViewById(id);
      if (descEventSection == null) {
        break missingId;
      }

      id = R.id.eventRecycleView;
      RecyclerView eventRecycleView = rootView.findViewById(id);
      if (eventRecycleView == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.marginBetweenMember;
      View marginBetweenMember = rootView.findViewById(id);
      if (marginBetweenMember == null) {
        break missingId;
      }

      id = R.id.memberBackground;
      ImageView memberBackground = rootView.findViewById(id);
      if (memberBackground == null) {
        break missingId;
      }

      id = R.id.memberDate;
      TextView memberDate = rootView.findViewById(id);
      if (memberDate == null) {
        break missingId;
      }

      id = R.id.memberDateTitle;
      TextView memberDateTitle = rootView.findViewById(id);
      if (memberDateTitle == null) {
        break missingId;
      }

      id = R.id.memberDetailLayout;
      LinearLayout memberDetailLayout = rootView.findViewById(id);
      if (memberDetailLayout == null) {
        break missingId;
      }

      id = R.id.memberLayout;
      CardView memberLayout = rootView.findViewById(id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.memberSeparator;
      View memberSeparator = rootView.findViewById(id);
      if (memberSeparator == null) {
        break missingId;
      }

      id = R.id.memberType;
      TextView memberType = rootView.findViewById(id);
      if (memberType == null) {
        break missingId;
      }

      id = R.id.savingTotal;
      TextView savingTotal = rootView.findViewById(id);
      if (savingTotal == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.starImageView;
      ImageView starImageView = rootView.findViewById(id);
      if (starImageView == null) {
        break missingId;
      }

      id = R.id.titleBenefitSection;
      TextView titleBenefitSection = rootView.findViewById(id);
      if (titleBenefitSection == null) {
        break missingId;
      }

      id = R.id.titleEventSection;
      TextView titleEventSection = rootView.findViewById(id);
      if (titleEventSection == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and wrapped only afterwards, so a missing toolbar is
      // reported here by its id, before any nested binding is built.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      return new ActivityPaxelinClubMemberBinding((ConstraintLayout) rootView, backgroundBanner,
          benefitRecycleView, descBenefitSection, descEventSection, eventRecycleView, listLayout,
          marginBetweenMember, memberBackground, memberDate, memberDateTitle, memberDetailLayout,
          memberLayout, memberSeparator, memberType, savingTotal, scrollView, starImageView,
          titleBenefitSection, titleEventSection, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and it throws Resources.NotFoundException if the root's resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
