/*
 * Exposes the views of R.layout.fragment_point_on_map as sixteen non-null public fields plus the
 * root. They cover back, location, zoom-in, zoom-out and select-address buttons, two CardViews, a
 * pin image, an icon, two LinearLayouts, a spacer view, a progress bar and three text views. Both
 * inflate overloads create the tree from that layout and pass it to bind. bind checks each id in
 * field order, throws on the first absent view, and otherwise builds the object through the
 * private constructor. This binding has no nested binding: every field is a view found directly
 * under the root.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class FragmentPointOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * A plain View, so any view class in the layout under bottomMargin is accepted.
   */
  @NonNull
  public final View bottomMargin;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonLocation;

  /**
   * CardView found under its own id, separate from buttonLocation; both lookups must succeed for
   * bind to return.
   */
  @NonNull
  public final CardView buttonLocationLayout;

  @NonNull
  public final Button buttonSelectAddress;

  @NonNull
  public final ImageButton buttonZoomIn;

  @NonNull
  public final CardView buttonZoomLayout;

  @NonNull
  public final ImageButton buttonZoomOut;

  @NonNull
  public final ImageView imgPin;

  /**
   * Typed as AppCompatImageView, so the view under iv_icon_type must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivIconType;

  @NonNull
  public final LinearLayout layoutDescCursorMap;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textDisplayAddress;

  @NonNull
  public final TextView textDisplayTitle;

  /**
   * Private so that only bind, after its null checks, can create an instance; the arguments are
   * stored as given.
   */
  private FragmentPointOnMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull View bottomMargin,
      @NonNull ImageButton buttonBack, @NonNull ImageButton buttonLocation,
      @NonNull CardView buttonLocationLayout, @NonNull Button buttonSelectAddress,
      @NonNull ImageButton buttonZoomIn, @NonNull CardView buttonZoomLayout,
      @NonNull ImageButton buttonZoomOut, @NonNull ImageView imgPin,
      @NonNull AppCompatImageView ivIconType, @NonNull LinearLayout layoutDescCursorMap,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView textAddress,
      @NonNull TextView textDisplayAddress, @NonNull TextView textDisplayTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomMargin = bottomMargin;
    this.buttonBack = buttonBack;
    this.buttonLocation = buttonLocation;
    this.buttonLocationLayout = buttonLocationLayout;
    this.buttonSelectAddress = buttonSelectAddress;
    this.buttonZoomIn = buttonZoomIn;
    this.buttonZoomLayout = buttonZoomLayout;
    this.buttonZoomOut = buttonZoomOut;
    this.imgPin = imgPin;
    this.ivIconType = ivIconType;
    this.layoutDescCursorMap = layoutDescCursorMap;
    this.loadingIndicator = loadingIndicator;
    this.textAddress = textAddress;
    this.textDisplayAddress = textDisplayAddress;
    this.textDisplayTitle = textDisplayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root that bind received, which every field was found beneath.
    return rootView;
  }

  @NonNull
  public static FragmentPointOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params since attach is false; attaching happens
    // in the next step, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_point_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointOnMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Sixteen lookups run in field order, and id is reassigned before each one. With
    // loadingIndicator and textAddress both absent, the break comes at loadingIndicator and id
    // still holds R.id.loadingIndicator, so only that name is reported.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomMargin;
      View bottomMargin = rootView.findViewById(id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonLocation;
      ImageButton buttonLocation = rootView.findViewById(id);
      if (buttonLocation == null) {
        break missingId;
      }

      id = R.id.buttonLocationLayout;
      CardView buttonLocationLayout = rootView.findViewById(id);
      if (buttonLocationLayout == null) {
        break missingId;
      }

      id = R.id.buttonSelectAddress;
      Button buttonSelectAddress = rootView.findViewById(id);
      if (buttonSelectAddress == null) {
        break missingId;
      }

      id = R.id.buttonZoomIn;
      ImageButton buttonZoomIn = rootView.findViewById(id);
      if (buttonZoomIn == null) {
        break missingId;
      }

      id = R.id.buttonZoomLayout;
      CardView buttonZoomLayout = rootView.findViewById(id);
      if (buttonZoomLayout == null) {
        break missingId;
      }

      id = R.id.buttonZoomOut;
      ImageButton buttonZoomOut = rootView.findViewById(id);
      if (buttonZoomOut == null) {
        break missingId;
      }

      id = R.id.imgPin;
      ImageView imgPin = rootView.findViewById(id);
      if (imgPin == null) {
        break missingId;
      }

      // Snake-case ids such as iv_icon_type and layout_desc_cursor_map map to camelCase fields;
      // renaming an id in the layout requires changing this lookup too.
      id = R.id.iv_icon_type;
      AppCompatImageView ivIconType = rootView.findViewById(id);
      if (ivIconType == null) {
        break missingId;
      }

      id = R.id.layout_desc_cursor_map;
      LinearLayout layoutDescCursorMap = rootView.findViewById(id);
      if (layoutDescCursorMap == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      // If this id appears more than once in the tree, findViewById returns the first match it
      // finds.
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = rootView.findViewById(id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textDisplayAddress;
      TextView textDisplayAddress = rootView.findViewById(id);
      if (textDisplayAddress == null) {
        break missingId;
      }

      id = R.id.textDisplayTitle;
      TextView textDisplayTitle = rootView.findViewById(id);
      if (textDisplayTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root cast throws ClassCastException
      // if the top view is not a ConstraintLayout.
      return new FragmentPointOnMapBinding((ConstraintLayout) rootView, bottomLayout, bottomMargin,
          buttonBack, buttonLocation, buttonLocationLayout, buttonSelectAddress, buttonZoomIn,
          buttonZoomLayout, buttonZoomOut, imgPin, ivIconType, layoutDescCursorMap, loadingIndicator,
          textAddress, textDisplayAddress, textDisplayTitle);
    }
    // Converts the numeric id to a name such as package:id/textDisplayTitle so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
