/*
 * Binds the template_loginreg_btmsheet layout, rooted at a LinearLayout, to six typed children: a
 * sign-up button, a drag view, title and description text views, a logo and an inner LinearLayout.
 * The inflate overloads create the view tree and hand it to bind. bind resolves each child by id
 * and only then calls the private constructor, so callers never see a partly filled binding.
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
 * All fields are final and set once in the constructor; the binding caches references and holds no
 * other state.
 */
public final class TemplateLoginregBtmsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSignMeUp;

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

  private TemplateLoginregBtmsheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSignMeUp, @NonNull View dragableView,
      @NonNull TextView dtvDescRevampBtmSheet, @NonNull TextView dtvTitleRevampBtmSheet,
      @NonNull ImageView logo, @NonNull LinearLayout signUpFamiliar) {
    this.rootView = rootView;
    this.btnSignMeUp = btnSignMeUp;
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
  public static TemplateLoginregBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateLoginregBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so that layout params can be generated; attaching is done
    // separately, and a null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.template_loginreg_btmsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateLoginregBtmsheetBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early sets id to the view that was not found. The checks go in field
    // order, so with btnSignMeUp missing no other lookup runs.
    missingId: {
      Button btnSignMeUp = rootView.findViewById(R.id.btnSignMeUp);
      if (btnSignMeUp == null) {
        id = R.id.btnSignMeUp;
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
      // Casting the root requires the layout's top element to be a LinearLayout; any other type
      // throws ClassCastException here.
      return new TemplateLoginregBtmsheetBinding((LinearLayout) rootView, btnSignMeUp, dragableView,
          dtvDescRevampBtmSheet, dtvTitleRevampBtmSheet, logo, signUpFamiliar);
    }
    // The id is converted to its package:id/entry name so that the NullPointerException message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
