/*
 * Binds the views of the fragment_on_boarding_recycle layout to typed fields, so callers reach
 * them without doing their own lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or call bind directly on a root inflated elsewhere.
 * bind looks up all eleven required child views in a fixed order and stops at the first absent
 * one, reporting it by resource name through a NullPointerException. When every view is found,
 * bind hands them all to the private constructor, and the final fields never change afterwards.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentOnBoardingRecycleBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires; its
   * ConstraintLayout type comes from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLetsGo;

  @NonNull
  public final CheckBox cbDontShowAgain;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView layoutLogoIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Held as a plain View, so a caller needs a cast to use any method of a more specific class on
   * it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView tooltipBubbleWarp;

  @NonNull
  public final ImageView tooltipCardboard;

  @NonNull
  public final ImageView tooltipCosmeticBottle;

  @NonNull
  public final ImageView tooltipGlassBottle;

  @NonNull
  public final View view6;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private FragmentOnBoardingRecycleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLetsGo, @NonNull CheckBox cbDontShowAgain, @NonNull TextView descText,
      @NonNull ImageView layoutLogoIcon, @NonNull TextView titleText, @NonNull View toolbar,
      @NonNull ImageView tooltipBubbleWarp, @NonNull ImageView tooltipCardboard,
      @NonNull ImageView tooltipCosmeticBottle, @NonNull ImageView tooltipGlassBottle,
      @NonNull View view6) {
    this.rootView = rootView;
    this.btnLetsGo = btnLetsGo;
    this.cbDontShowAgain = cbDontShowAgain;
    this.descText = descText;
    this.layoutLogoIcon = layoutLogoIcon;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.tooltipBubbleWarp = tooltipBubbleWarp;
    this.tooltipCardboard = tooltipCardboard;
    this.tooltipCosmeticBottle = tooltipCosmeticBottle;
    this.tooltipGlassBottle = tooltipGlassBottle;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingRecycleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and is returned
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true. The parent still
    // supplies layout parameters, and the view is added by hand below, so bind receives the
    // layout's own root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_on_boarding_recycle, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingRecycleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit for every failed lookup: break skips the remaining
    // lookups and the constructor call, and control reaches the error report with id still holding
    // the absent view's id.
    missingId: {
      id = R.id.btnLetsGo;
      // findViewById searches rootView and its descendants and returns the view typed as the local
      // variable, so a view with this id but an unrelated class fails with ClassCastException here
      // instead of at the null check.
      Button btnLetsGo = rootView.findViewById(id);
      if (btnLetsGo == null) {
        break missingId;
      }

      id = R.id.cbDontShowAgain;
      CheckBox cbDontShowAgain = rootView.findViewById(id);
      if (cbDontShowAgain == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.layoutLogoIcon;
      ImageView layoutLogoIcon = rootView.findViewById(id);
      if (layoutLogoIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tooltipBubbleWarp;
      ImageView tooltipBubbleWarp = rootView.findViewById(id);
      if (tooltipBubbleWarp == null) {
        break missingId;
      }

      id = R.id.tooltipCardboard;
      ImageView tooltipCardboard = rootView.findViewById(id);
      if (tooltipCardboard == null) {
        break missingId;
      }

      id = R.id.tooltipCosmeticBottle;
      ImageView tooltipCosmeticBottle = rootView.findViewById(id);
      if (tooltipCosmeticBottle == null) {
        break missingId;
      }

      id = R.id.tooltipGlassBottle;
      ImageView tooltipGlassBottle = rootView.findViewById(id);
      if (tooltipGlassBottle == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout, which holds when the root came from
      // inflate; binding any other root type throws ClassCastException even when all child ids are
      // present.
      return new FragmentOnBoardingRecycleBinding((ConstraintLayout) rootView, btnLetsGo,
          cbDontShowAgain, descText, layoutLogoIcon, titleText, toolbar, tooltipBubbleWarp,
          tooltipCardboard, tooltipCosmeticBottle, tooltipGlassBottle, view6);
    }
    // If btnLetsGo and cbDontShowAgain are found but descText is not, id equals R.id.descText
    // here, and the message ends with that id's full name in package:type/entry form, a string
    // ending in :id/descText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
