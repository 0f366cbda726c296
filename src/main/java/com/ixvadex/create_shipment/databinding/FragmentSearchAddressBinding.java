/*
 * Binds the twenty-three child views of the fragment_search_address layout to typed fields, among
 * them a text field, a location list, shimmer placeholders and a Lottie animation view. Either
 * inflate overload inflates the layout and forwards its root to bind. bind finds each ID under
 * that root in order and throws at the first absent one; otherwise it passes all references to the
 * private constructor. Several layout IDs are in snake_case and appear as camelCase fields, so a
 * field name is not always the literal ID.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.create_shipment.R;

public final class FragmentSearchAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ShimmerFrameLayout from the shimmer library; the layout must declare this class or a subclass
   * under this ID, or the assignment in bind fails.
   */
  @NonNull
  public final ShimmerFrameLayout addressBookPlaceholder;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final HorizontalScrollView headerButtonLayout;

  @NonNull
  public final LinearLayoutCompat homeBtn;

  @NonNull
  public final ShimmerFrameLayout homeBtnPlaceholder;

  @NonNull
  public final ImageView imageHomeBtn;

  @NonNull
  public final ImageView imageOfficeBtn;

  @NonNull
  public final ConstraintLayout inputSearchLayout;

  /**
   * AppCompatImageView rather than plain ImageView, so the layout's view for iv_icon_type must be
   * that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView ivIconType;

  @NonNull
  public final RecyclerView listLocation;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final CardView mapBtn;

  @NonNull
  public final LinearLayoutCompat officeBtn;

  @NonNull
  public final ShimmerFrameLayout officeBtnPlaceholder;

  @NonNull
  public final LinearLayoutCompat savedAddressBtn;

  @NonNull
  public final View separatorHeader;

  /**
   * Bound from the splash_gif ID; its type comes from the Lottie library, so that library must be
   * present for this class to load.
   */
  @NonNull
  public final LottieAnimationView splashGif;

  @NonNull
  public final TextView textHomeAddressBtn;

  @NonNull
  public final TextView textHomeBtn;

  /**
   * EditText for the search input; the binding attaches no listeners, so text watchers and actions
   * must be added by the caller.
   */
  @NonNull
  public final EditText textInputSearch;

  @NonNull
  public final TextView textOfficeAddressBtn;

  @NonNull
  public final TextView textOfficeBtn;

  /**
   * toolbar is a plain View here; the select-service binding types the same ID as
   * ConstraintLayout, since each layout declares its own view.
   */
  @NonNull
  public final View toolbar;

  /**
   * Private and called only from bind, with twenty-four arguments in a fixed order; several share
   * a type, so a swap in the call would compile and bind the wrong views.
   */
  private FragmentSearchAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout addressBookPlaceholder, @NonNull ImageView clearBtn,
      @NonNull HorizontalScrollView headerButtonLayout, @NonNull LinearLayoutCompat homeBtn,
      @NonNull ShimmerFrameLayout homeBtnPlaceholder, @NonNull ImageView imageHomeBtn,
      @NonNull ImageView imageOfficeBtn, @NonNull ConstraintLayout inputSearchLayout,
      @NonNull AppCompatImageView ivIconType, @NonNull RecyclerView listLocation,
      @NonNull LinearLayout loadingView, @NonNull CardView mapBtn,
      @NonNull LinearLayoutCompat officeBtn, @NonNull ShimmerFrameLayout officeBtnPlaceholder,
      @NonNull LinearLayoutCompat savedAddressBtn, @NonNull View separatorHeader,
      @NonNull LottieAnimationView splashGif, @NonNull TextView textHomeAddressBtn,
      @NonNull TextView textHomeBtn, @NonNull EditText textInputSearch,
      @NonNull TextView textOfficeAddressBtn, @NonNull TextView textOfficeBtn,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.addressBookPlaceholder = addressBookPlaceholder;
    this.clearBtn = clearBtn;
    this.headerButtonLayout = headerButtonLayout;
    this.homeBtn = homeBtn;
    this.homeBtnPlaceholder = homeBtnPlaceholder;
    this.imageHomeBtn = imageHomeBtn;
    this.imageOfficeBtn = imageOfficeBtn;
    this.inputSearchLayout = inputSearchLayout;
    this.ivIconType = ivIconType;
    this.listLocation = listLocation;
    this.loadingView = loadingView;
    this.mapBtn = mapBtn;
    this.officeBtn = officeBtn;
    this.officeBtnPlaceholder = officeBtnPlaceholder;
    this.savedAddressBtn = savedAddressBtn;
    this.separatorHeader = separatorHeader;
    this.splashGif = splashGif;
    this.textHomeAddressBtn = textHomeAddressBtn;
    this.textHomeBtn = textHomeBtn;
    this.textInputSearch = textInputSearch;
    this.textOfficeAddressBtn = textOfficeAddressBtn;
    this.textOfficeBtn = textOfficeBtn;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root returned is the new tree itself; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_search_address, parent, false);
    // Manual attachment needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up twenty-three IDs beneath rootView; the view passed in must come from this layout, or
   * the first ID it lacks is reported.
   */
  @NonNull
  public static FragmentSearchAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Layout ID address_book_placeholder maps to the field addressBookPlaceholder;
      // homeBtn_placeholder, iv_icon_type and splash_gif below follow the same pattern.
      id = R.id.address_book_placeholder;
      // If this view has the ID but is not a ShimmerFrameLayout, the implicit cast throws
      // ClassCastException instead of taking the missing-ID path.
      ShimmerFrameLayout addressBookPlaceholder = rootView.findViewById(id);
      if (addressBookPlaceholder == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      ImageView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.headerButtonLayout;
      HorizontalScrollView headerButtonLayout = rootView.findViewById(id);
      if (headerButtonLayout == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      LinearLayoutCompat homeBtn = rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.homeBtn_placeholder;
      ShimmerFrameLayout homeBtnPlaceholder = rootView.findViewById(id);
      if (homeBtnPlaceholder == null) {
        break missingId;
      }

      id = R.id.imageHomeBtn;
      ImageView imageHomeBtn = rootView.findViewById(id);
      if (imageHomeBtn == null) {
        break missingId;
      }

      id = R.id.imageOfficeBtn;
      ImageView imageOfficeBtn = rootView.findViewById(id);
      if (imageOfficeBtn == null) {
        break missingId;
      }

      id = R.id.inputSearchLayout;
      ConstraintLayout inputSearchLayout = rootView.findViewById(id);
      if (inputSearchLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon_type;
      AppCompatImageView ivIconType = rootView.findViewById(id);
      if (ivIconType == null) {
        break missingId;
      }

      id = R.id.listLocation;
      RecyclerView listLocation = rootView.findViewById(id);
      if (listLocation == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mapBtn;
      CardView mapBtn = rootView.findViewById(id);
      if (mapBtn == null) {
        break missingId;
      }

      id = R.id.officeBtn;
      LinearLayoutCompat officeBtn = rootView.findViewById(id);
      if (officeBtn == null) {
        break missingId;
      }

      id = R.id.officeBtn_placeholder;
      ShimmerFrameLayout officeBtnPlaceholder = rootView.findViewById(id);
      if (officeBtnPlaceholder == null) {
        break missingId;
      }

      id = R.id.savedAddressBtn;
      LinearLayoutCompat savedAddressBtn = rootView.findViewById(id);
      if (savedAddressBtn == null) {
        break missingId;
      }

      id = R.id.separatorHeader;
      View separatorHeader = rootView.findViewById(id);
      if (separatorHeader == null) {
        break missingId;
      }

      id = R.id.splash_gif;
      LottieAnimationView splashGif = rootView.findViewById(id);
      if (splashGif == null) {
        break missingId;
      }

      id = R.id.textHomeAddressBtn;
      TextView textHomeAddressBtn = rootView.findViewById(id);
      if (textHomeAddressBtn == null) {
        break missingId;
      }

      id = R.id.textHomeBtn;
      TextView textHomeBtn = rootView.findViewById(id);
      if (textHomeBtn == null) {
        break missingId;
      }

      id = R.id.textInputSearch;
      EditText textInputSearch = rootView.findViewById(id);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.textOfficeAddressBtn;
      TextView textOfficeAddressBtn = rootView.findViewById(id);
      if (textOfficeAddressBtn == null) {
        break missingId;
      }

      id = R.id.textOfficeBtn;
      TextView textOfficeBtn = rootView.findViewById(id);
      if (textOfficeBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // All lookups succeeded; rootView is cast to ConstraintLayout here, which throws
      // ClassCastException if the layout's root is another type.
      return new FragmentSearchAddressBinding((ConstraintLayout) rootView, addressBookPlaceholder,
          clearBtn, headerButtonLayout, homeBtn, homeBtnPlaceholder, imageHomeBtn, imageOfficeBtn,
          inputSearchLayout, ivIconType, listLocation, loadingView, mapBtn, officeBtn,
          officeBtnPlaceholder, savedAddressBtn, separatorHeader, splashGif, textHomeAddressBtn,
          textHomeBtn, textInputSearch, textOfficeAddressBtn, textOfficeBtn, toolbar);
    }
    // For example, if homeBtn and officeBtn were both absent, id still holds homeBtn because the
    // break happens at the first failure, so the message names only homeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
