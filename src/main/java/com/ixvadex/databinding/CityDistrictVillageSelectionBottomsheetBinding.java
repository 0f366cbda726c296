/*
 * Binds the fifteen children of the city_district_village_selection_bottomsheet layout to typed
 * final fields. Among them are two RecyclerViews, a TabLayout, a search field, a Lottie animation
 * view and several container layouts. Both inflate overloads inflate the layout unattached and
 * hand its root to bind, which can also be called directly on an existing root. bind checks all
 * fourteen child ids one after another and constructs the binding only when every lookup returns a
 * view. On the first miss it stops and throws with that id's resource name. The root itself is not
 * looked up; it is cast to ConstraintLayout.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.ixvadex.R;

public final class CityDistrictVillageSelectionBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final CardView buttonBackLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatImageView ivSearchSelection;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayoutCompat mainLayout;

  /**
   * quickScrollRv and selectionRv are both RecyclerViews, bound by different ids: quickScrollRv
   * and selection_rv.
   */
  @NonNull
  public final RecyclerView quickScrollRv;

  /**
   * searchLayout and header are both ConstraintLayouts, so they are told apart only by id and by
   * their position in the constructor.
   */
  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final RecyclerView selectionRv;

  @NonNull
  public final LottieAnimationView splashGif;

  @NonNull
  public final AppCompatEditText srcFilterSelection;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View viewTop;

  /**
   * Several parameters share a type (header and searchLayout, quickScrollRv and selectionRv), so
   * passing them in the wrong order would still compile but bind the wrong views; the call in bind
   * must match this order.
   */
  private CityDistrictVillageSelectionBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull CardView buttonBackLayout,
      @NonNull ConstraintLayout header, @NonNull AppCompatImageView ivSearchSelection,
      @NonNull LinearLayout loadingView, @NonNull LinearLayoutCompat mainLayout,
      @NonNull RecyclerView quickScrollRv, @NonNull ConstraintLayout searchLayout,
      @NonNull RecyclerView selectionRv, @NonNull LottieAnimationView splashGif,
      @NonNull AppCompatEditText srcFilterSelection, @NonNull TabLayout tabLayout,
      @NonNull TextView toolbarTitle, @NonNull View viewTop) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonBackLayout = buttonBackLayout;
    this.header = header;
    this.ivSearchSelection = ivSearchSelection;
    this.loadingView = loadingView;
    this.mainLayout = mainLayout;
    this.quickScrollRv = quickScrollRv;
    this.searchLayout = searchLayout;
    this.selectionRv = selectionRv;
    this.splashGif = splashGif;
    this.srcFilterSelection = srcFilterSelection;
    this.tabLayout = tabLayout;
    this.toolbarTitle = toolbarTitle;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CityDistrictVillageSelectionBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CityDistrictVillageSelectionBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, with attachToRoot false, so the returned
    // view is the layout root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.city_district_village_selection_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CityDistrictVillageSelectionBottomsheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Fourteen lookups, in field order. For example, if splash_gif and tabLayout are both absent,
    // the ten before splash_gif succeed and the exception reports splash_gif.
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonBackLayout;
      CardView buttonBackLayout = rootView.findViewById(id);
      if (buttonBackLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivSearchSelection;
      AppCompatImageView ivSearchSelection = rootView.findViewById(id);
      if (ivSearchSelection == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayoutCompat mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.quickScrollRv;
      RecyclerView quickScrollRv = rootView.findViewById(id);
      if (quickScrollRv == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      // selection_rv, splash_gif, toolbar_title and view_top are snake_case ids mapped to
      // camelCase fields; a layout id rename must be mirrored here.
      id = R.id.selection_rv;
      RecyclerView selectionRv = rootView.findViewById(id);
      if (selectionRv == null) {
        break missingId;
      }

      id = R.id.splash_gif;
      LottieAnimationView splashGif = rootView.findViewById(id);
      if (splashGif == null) {
        break missingId;
      }

      id = R.id.srcFilterSelection;
      AppCompatEditText srcFilterSelection = rootView.findViewById(id);
      if (srcFilterSelection == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matters for the same-typed
      // pairs; the root cast needs a ConstraintLayout root.
      return new CityDistrictVillageSelectionBottomsheetBinding((ConstraintLayout) rootView,
          buttonBack, buttonBackLayout, header, ivSearchSelection, loadingView, mainLayout,
          quickScrollRv, searchLayout, selectionRv, splashGif, srcFilterSelection, tabLayout,
          toolbarTitle, viewTop);
    }
    // id holds whichever of the fourteen ids was being checked when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
