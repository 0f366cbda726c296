/*
 * Binds the template_familiar_here_btmsheet layout, rooted at a LinearLayout, to six typed child
 * views: a login button, a drag view, two text views, a logo and an inner LinearLayout. inflate
 * creates the tree and delegates to bind, which resolves the children in field order and throws on
 * the first one missing. A returned binding therefore always holds a full set of non-null
 * references.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

/**
 * getRoot hands back the same LinearLayout that bind received, so a caller that adds it to a
 * container or sets it as content uses the inflated tree itself.
 */
public final class TemplateFamiliarHereBtmsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dBtnLogin;

  @NonNull
  public final View dragableView;

  @NonNull
  public final TextView dtvDescRevampBtmSheet;

  @NonNull
  public final TextView dtvTitleRevampBtmSheet;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout signUpFamiliar;

  private TemplateFamiliarHereBtmsheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button dBtnLogin, @NonNull View dragableView,
      @NonNull TextView dtvDescRevampBtmSheet, @NonNull TextView dtvTitleRevampBtmSheet,
      @NonNull ImageView logo, @NonNull LinearLayout signUpFamiliar) {
    this.rootView = rootView;
    this.dBtnLogin = dBtnLogin;
    this.dragableView = dragableView;
    this.dtvDescRevampBtmSheet = dtvDescRevampBtmSheet;
    this.dtvTitleRevampBtmSheet = dtvTitleRevampBtmSheet;
    this.logo = logo;
    this.signUpFamiliar = signUpFamiliar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFamiliarHereBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateFamiliarHereBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the parent's layout params without attaching;
    // parent.addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.template_familiar_here_btmsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFamiliarHereBtmsheetBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and the first null stops the chain, so the exception
    // always reports the earliest missing id rather than all of them.
    missingId: {
      Button dBtnLogin = rootView.findViewById(R.id.dBtnLogin);
      if (dBtnLogin == null) {
        id = R.id.dBtnLogin;
        break missingId;
      }
      // The field dragableView is filled from the resource id dragable_view, so the layout must
      // use that exact id.
      View dragableView = rootView.findViewById(R.id.dragable_view);
      if (dragableView == null) {
        id = R.id.dragable_view;
        break missingId;
      }
      TextView dtvDescRevampBtmSheet = rootView.findViewById(R.id.dtvDescRevampBtmSheet);
      if (dtvDescRevampBtmSheet == null) {
        id = R.id.dtvDescRevampBtmSheet;
        break missingId;
      }
      TextView dtvTitleRevampBtmSheet = rootView.findViewById(R.id.dtvTitleRevampBtmSheet);
      if (dtvTitleRevampBtmSheet == null) {
        id = R.id.dtvTitleRevampBtmSheet;
        break missingId;
      }
      ImageView logo = rootView.findViewById(R.id.logo);
      if (logo == null) {
        id = R.id.logo;
        break missingId;
      }
      LinearLayout signUpFamiliar = rootView.findViewById(R.id.signUpFamiliar);
      if (signUpFamiliar == null) {
        id = R.id.signUpFamiliar;
        break missingId;
      }
      // The root must itself be a LinearLayout, or this cast throws ClassCastException before the
      // binding is built.
      return new TemplateFamiliarHereBtmsheetBinding((LinearLayout) rootView, dBtnLogin,
          dragableView, dtvDescRevampBtmSheet, dtvTitleRevampBtmSheet, logo, signUpFamiliar);
    }
    // The numeric id is resolved to its full resource name so that the message names the view,
    // e.g. ending in id/logo when logo is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
