/*
 * Binds the fragment_benefit layout, whose root is a NestedScrollView, to fourteen typed children:
 * seven text views, four RecyclerViews, an ImageView, a LinearLayout and a ConstraintLayout.
 * Callers get an instance from inflate or bind. bind runs the fourteen lookups in field order and
 * builds the binding only if all of them succeed; otherwise it throws a NullPointerException
 * naming the first missing id. No child is wrapped in a nested binding, so every field is a direct
 * view from the same root.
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

public final class FragmentBenefitBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the NestedScrollView type so callers can use scroll
   * methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView asMember;

  @NonNull
  public final LinearLayout comingSoonEvent;

  @NonNull
  public final ConstraintLayout contentEvent;

  @NonNull
  public final RecyclerView eventRecycleView;

  @NonNull
  public final TextView halloDesc;

  /**
   * A RecyclerView, the same type as eventRecycleView, marketingRecycleView and voucherRecyleView.
   */
  @NonNull
  public final RecyclerView horizontalLayout;

  @NonNull
  public final ImageView imgComingSoon;

  @NonNull
  public final RecyclerView marketingRecycleView;

  @NonNull
  public final TextView savingTitle;

  @NonNull
  public final TextView savingTotal;

  @NonNull
  public final TextView titleEventSection;

  @NonNull
  public final TextView titleMarketingSection;

  @NonNull
  public final TextView titleVoucherSection;

  @NonNull
  public final RecyclerView voucherRecyleView;

  /**
   * The only caller is bind, which passes views found under one root, in the same order as the
   * fields.
   */
  private FragmentBenefitBinding(@NonNull NestedScrollView rootView, @NonNull TextView asMember,
      @NonNull LinearLayout comingSoonEvent, @NonNull ConstraintLayout contentEvent,
      @NonNull RecyclerView eventRecycleView, @NonNull TextView halloDesc,
      @NonNull RecyclerView horizontalLayout, @NonNull ImageView imgComingSoon,
      @NonNull RecyclerView marketingRecycleView, @NonNull TextView savingTitle,
      @NonNull TextView savingTotal, @NonNull TextView titleEventSection,
      @NonNull TextView titleMarketingSection, @NonNull TextView titleVoucherSection,
      @NonNull RecyclerView voucherRecyleView) {
    this.rootView = rootView;
    this.asMember = asMember;
    this.comingSoonEvent = comingSoonEvent;
    this.contentEvent = contentEvent;
    this.eventRecycleView = eventRecycleView;
    this.halloDesc = halloDesc;
    this.horizontalLayout = horizontalLayout;
    this.imgComingSoon = imgComingSoon;
    this.marketingRecycleView = marketingRecycleView;
    this.savingTitle = savingTitle;
    this.savingTotal = savingTotal;
    this.titleEventSection = titleEventSection;
    this.titleMarketingSection = titleMarketingSection;
    this.titleVoucherSection = titleVoucherSection;
    this.voucherRecyleView = voucherRecyleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params. Use the
    // three-argument form when the view will go into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so bind receives the
    // layout root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.asMember;
      // Lookup order matters for error reporting. When several views are absent, the one earliest
      // in this sequence is named.
      TextView asMember = rootView.findViewById(R.id.asMember);
      if (asMember == null) {
        break missingId;
      }

      // Ids come from both R.id and R.id. Each step must use the same constant for the
      // assignment and the search, or the reported name will not match the view that failed.
      id = R.id.comingSoonEvent;
      LinearLayout comingSoonEvent = rootView.findViewById(R.id.comingSoonEvent);
      if (comingSoonEvent == null) {
        break missingId;
      }

      id = R.id.contentEvent;
      ConstraintLayout contentEvent = rootView.findViewById(R.id.contentEvent);
      if (contentEvent == null) {
        break missingId;
      }

      id = R.id.eventRecycleView;
      RecyclerView eventRecycleView = rootView.findViewById(R.id.eventRecycleView);
      if (eventRecycleView == null) {
        break missingId;
      }

      id = R.id.halloDesc;
      TextView halloDesc = rootView.findViewById(R.id.halloDesc);
      if (halloDesc == null) {
        break missingId;
      }

      id = R.id.horizontalLayout;
      RecyclerView horizontalLayout = rootView.findViewById(R.id.horizontalLayout);
      if (horizontalLayout == null) {
        break missingId;
      }

      id = R.id.imgComingSoon;
      ImageView imgComingSoon = rootView.findViewById(R.id.imgComingSoon);
      if (imgComingSoon == null) {
        break missingId;
      }

      id = R.id.marketingRecycleView;
      RecyclerView marketingRecycleView = rootView.findViewById(R.id.marketingRecycleView);
      if (marketingRecycleView == null) {
        break missingId;
      }

      id = R.id.savingTitle;
      TextView savingTitle = rootView.findViewById(R.id.savingTitle);
      if (savingTitle == null) {
        break missingId;
      }

      id = R.id.savingTotal;
      TextView savingTotal = rootView.findViewById(R.id.savingTotal);
      if (savingTotal == null) {
        break missingId;
      }

      id = R.id.titleEventSection;
      TextView titleEventSection = rootView.findViewById(R.id.titleEventSection);
      if (titleEventSection == null) {
        break missingId;
      }

      id = R.id.titleMarketingSection;
      TextView titleMarketingSection = rootView.findViewById(R.id.titleMarketingSection);
      if (titleMarketingSection == null) {
        break missingId;
      }

      id = R.id.titleVoucherSection;
      TextView titleVoucherSection = rootView.findViewById(R.id.titleVoucherSection);
      if (titleVoucherSection == null) {
        break missingId;
      }

      id = R.id.voucherRecyleView;
      RecyclerView voucherRecyleView = rootView.findViewById(R.id.voucherRecyleView);
      if (voucherRecyleView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a NestedScrollView. Another root type throws
      // ClassCastException even though every child was found.
      return new FragmentBenefitBinding((NestedScrollView) rootView, asMember, comingSoonEvent,
          contentEvent, eventRecycleView, halloDesc, horizontalLayout, imgComingSoon,
          marketingRecycleView, savingTitle, savingTotal, titleEventSection, titleMarketingSection,
          titleVoucherSection, voucherRecyleView);
    }
    // Example: if savingTotal is the first absent view, the nine lookups before it pass and id
    // holds R.id.savingTotal. The exception text then ends with its package:id/savingTotal name,
    // and the four later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
