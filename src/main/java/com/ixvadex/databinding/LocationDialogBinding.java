/*
 * Gives typed access to the views of the location_dialog layout: search input and clear button,
 * header buttons, a location list, loading views, an overlay and an included toolbar. The inflate
 * overloads inflate the layout and hand its root to bind, which resolves fifteen children in a
 * fixed order and stops at the first one missing. The toolbar is handled differently: its view is
 * found like the others, then wrapped by ToolbarDefaultBinding.bind, and the resulting nested
 * binding is stored instead of the raw view. All fields are final and set once by the private
 * constructor, so the binding reflects the view tree as it was at bind time.
 */
package com.ixvadex.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;
import com.ixvadex.R;

public final class LocationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blackTransparent;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final HorizontalScrollView headerButtonLayout;

  @NonNull
  public final LinearLayoutCompat homeBtn;

  @NonNull
  public final ImageView imageHomeBtn;

  @NonNull
  public final LinearLayout inputSearchLayout;

  @NonNull
  public final AppCompatImageView ivIconType;

  @NonNull
  public final RecyclerView listLocation;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayoutCompat mapBtn;

  @NonNull
  public final LinearLayoutCompat savedAddressBtn;

  @NonNull
  public final LottieAnimationView splashGif;

  @NonNull
  public final TextView textHomeBtn;

  @NonNull
  public final EditText textInputSearch;

  /**
   * A nested binding rather than a view; its children are reached through this object, and its
   * root is the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  /**
   * Private, so the only way in is bind, which guarantees every argument has been found and is
   * non-null.
   */
  private LocationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blackTransparent, @NonNull ImageView clearBtn, @NonNull
      HorizontalScrollView headerButtonLayout, @NonNull LinearLayoutCompat homeBtn,
      @NonNull ImageView imageHomeBtn, @NonNull LinearLayout inputSearchLayout,
      @NonNull AppCompatImageView ivIconType, @NonNull RecyclerView listLocation,
      @NonNull LinearLayout loadingView, @NonNull LinearLayoutCompat mapBtn,
      @NonNull LinearLayoutCompat savedAddressBtn, @NonNull LottieAnimationView splashGif,
      @NonNull TextView textHomeBtn, @NonNull EditText textInputSearch,
      @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.blackTransparent = blackTransparent;
    this.clearBtn = clearBtn;
    this.headerButtonLayout = headerButtonLayout;
    this.homeBtn = homeBtn;
    this.imageHomeBtn = imageHomeBtn;
    this.inputSearchLayout = inputSearchLayout;
    this.ivIconType = ivIconType;
    this.listLocation = listLocation;
    this.loadingView = loadingView;
    this.mapBtn = mapBtn;
    this.savedAddressBtn = savedAddressBtn;
    this.splashGif = splashGif;
    this.textHomeBtn = textHomeBtn;
    this.textInputSearch = textInputSearch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params and leaves attaching to the
    // explicit step below.
    View root = inflater.inflate(R.layout.location_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and it throws NullPointerException if parent is
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.black_transparent;
      // This lookup passes the recorded id directly, while the rest repeat the constant; both
      // forms search for the same id.
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      ImageView clearBtn = rootView.findViewById(R.id.clearBtn);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.headerButtonLayout;
      HorizontalScrollView headerButtonLayout = rootView.findViewById(R.id.headerButtonLayout);
      if (headerButtonLayout == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      LinearLayoutCompat homeBtn = rootView.findViewById(R.id.homeBtn);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.imageHomeBtn;
      ImageView imageHomeBtn = rootView.findViewById(R.id.imageHomeBtn);
      if (imageHomeBtn == null) {
        break missingId;
      }

      id = R.id.inputSearchLayout;
      LinearLayout inputSearchLayout = rootView.findViewById(R.id.inputSearchLayout);
      if (inputSearchLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon_type;
      AppCompatImageView ivIconType = rootView.findViewById(R.id.iv_icon_type);
      if (ivIconType == null) {
        break missingId;
      }

      id = R.id.list_location;
      RecyclerView listLocation = rootView.findViewById(R.id.list_location);
      if (listLocation == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = rootView.findViewById(R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mapBtn;
      LinearLayoutCompat mapBtn = rootView.findViewById(R.id.mapBtn);
      if (mapBtn == null) {
        break missingId;
      }

      id = R.id.savedAddressBtn;
      LinearLayoutCompat savedAddressBtn = rootView.findViewById(R.id.savedAddressBtn);
      if (savedAddressBtn == null) {
        break missingId;
      }

      id = R.id.splash_gif;
      LottieAnimationView splashGif = rootView.findViewById(R.id.splash_gif);
      if (splashGif == null) {
        break missingId;
      }

      id = R.id.textHomeBtn;
      TextView textHomeBtn = rootView.findViewById(R.id.textHomeBtn);
      if (textHomeBtn == null) {
        break missingId;
      }

      id = R.id.text_input_search;
      EditText textInputSearch = rootView.findViewById(R.id.text_input_search);
      if (textInputSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because its typed wrapping is done separately on the next step.
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // This call is outside the null checks, so any exception it throws leaves this method as it
      // is, without going through the missing-id message below.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after every lookup has passed.
      return new LocationDialogBinding((ConstraintLayout) rootView, blackTransparent, clearBtn,
          headerButtonLayout, homeBtn, imageHomeBtn, inputSearchLayout, ivIconType, listLocation,
          loadingView, mapBtn, savedAddressBtn, splashGif, textHomeBtn, textInputSearch,
          binding_toolbar);
    }
    // Example: if every view up to list_location is found but loadingView is not, id holds
    // R.id.loadingView here, and the message names loadingView even if later views such as mapBtn
    // are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
