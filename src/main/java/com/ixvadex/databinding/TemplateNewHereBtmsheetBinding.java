/*
 * Binds the template_new_here_btmsheet layout, rooted at a LinearLayout, to six typed child views:
 * a sign-up button, a drag view, two text views, a logo and a nested LinearLayout. Callers obtain
 * an instance either by inflating through inflate or by passing an already inflated tree to bind.
 * Both paths end in bind, which checks every child and throws for the first id that is absent.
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
 * The only way to construct this class is bind, so every public field here is guaranteed non-null.
 */
public final class TemplateNewHereBtmsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSignMeUpBtmSheet;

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

  private TemplateNewHereBtmsheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSignMeUpBtmSheet, @NonNull View dragableView,
      @NonNull TextView dtvDescRevampBtmSheet, @NonNull TextView dtvTitleRevampBtmSheet,
      @NonNull ImageView logo, @NonNull LinearLayout signUpFamiliar) {
    this.rootView = rootView;
    this.btnSignMeUpBtmSheet = btnSignMeUpBtmSheet;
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
  public static TemplateNewHereBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateNewHereBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the root gets layout params matching the parent without
    // being attached. When attachToParent is true, parent must not be null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.template_new_here_btmsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateNewHereBtmsheetBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup records its id and breaks to the error path. The order of these checks
    // decides which id is reported when several views are missing.
    missingId: {
      Button btnSignMeUpBtmSheet = rootView.findViewById(R.id.btnSignMeUpBtmSheet);
      if (btnSignMeUpBtmSheet == null) {
        id = R.id.btnSignMeUpBtmSheet;
        break missingId;
      }
      // The resource id dragable_view differs in spelling style from the field dragableView; the
      // lookup depends on the layout using the id as written here.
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
      // The cast demands a LinearLayout root and throws ClassCastException otherwise, which is a
      // different failure from the missing-view error.
      return new TemplateNewHereBtmsheetBinding((LinearLayout) rootView, btnSignMeUpBtmSheet,
          dragableView, dtvDescRevampBtmSheet, dtvTitleRevampBtmSheet, logo, signUpFamiliar);
    }
    // getResourceName maps the integer id to a name of the form package:id/entry, so a missing
    // signUpFamiliar gives a message ending in id/signUpFamiliar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
