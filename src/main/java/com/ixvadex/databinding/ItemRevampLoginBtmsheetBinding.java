/*
 * Wraps the item_revamp_login_btmsheet layout, holding its LinearLayout root and thirteen child
 * views: four buttons, a drag view, four text views, a logo image and two nested LinearLayouts.
 * inflate builds the view tree and hands it to bind. bind looks the ids up one by one in field
 * order and stops at the first missing one, throwing with that id's resource name. Only a tree
 * where all thirteen are present yields a binding, and the private constructor means instances
 * come only from bind.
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

public final class ItemRevampLoginBtmsheetBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApple;

  @NonNull
  public final Button btnSignMeUpBtmSheet;

  @NonNull
  public final Button dBtnLogin;

  /**
   * Bound from the id dragable_view, which differs in form from this field name; a change to
   * either the layout id or the lookup must keep the two matched.
   */
  @NonNull
  public final View dragableView;

  @NonNull
  public final TextView dtvDescRevampBtmSheet;

  @NonNull
  public final TextView dtvTitleRevampBtmSheet;

  @NonNull
  public final Button facebookBtn;

  @NonNull
  public final Button googleBtn;

  @NonNull
  public final ImageView logo;

  /**
   * Looked up as a LinearLayout, so the view with this id must be a LinearLayout or one of its
   * subclasses.
   */
  @NonNull
  public final LinearLayout signUpFamiliar;

  @NonNull
  public final LinearLayout signUpWithSocialMedia;

  @NonNull
  public final TextView stvDescSignUpWithSocialMedia;

  @NonNull
  public final TextView stvTitleSignUpWithSocialMedia;

  /**
   * Receives views that bind has already found and checked for null; it does no lookups itself.
   */
  private ItemRevampLoginBtmsheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnApple,
      @NonNull Button btnSignMeUpBtmSheet, @NonNull Button dBtnLogin,
      @NonNull View dragableView, @NonNull TextView dtvDescRevampBtmSheet,
      @NonNull TextView dtvTitleRevampBtmSheet, @NonNull Button facebookBtn,
      @NonNull Button googleBtn, @NonNull ImageView logo, @NonNull LinearLayout signUpFamiliar,
      @NonNull LinearLayout signUpWithSocialMedia,
      @NonNull TextView stvDescSignUpWithSocialMedia,
      @NonNull TextView stvTitleSignUpWithSocialMedia) {
    this.rootView = rootView;
    this.btnApple = btnApple;
    this.btnSignMeUpBtmSheet = btnSignMeUpBtmSheet;
    this.dBtnLogin = dBtnLogin;
    this.dragableView = dragableView;
    this.dtvDescRevampBtmSheet = dtvDescRevampBtmSheet;
    this.dtvTitleRevampBtmSheet = dtvTitleRevampBtmSheet;
    this.facebookBtn = facebookBtn;
    this.googleBtn = googleBtn;
    this.logo = logo;
    this.signUpFamiliar = signUpFamiliar;
    this.signUpWithSocialMedia = signUpWithSocialMedia;
    this.stvDescSignUpWithSocialMedia = stvDescSignUpWithSocialMedia;
    this.stvTitleSignUpWithSocialMedia = stvTitleSignUpWithSocialMedia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRevampLoginBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is built with no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRevampLoginBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent here only informs layout params; the addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_revamp_login_btmsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRevampLoginBtmsheetBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      // The order of these checks decides which id is reported. For example, if btnApple is
      // present but btnSignMeUpBtmSheet is not, the message names btnSignMeUpBtmSheet and the
      // eleven later ids are not searched.
      id = R.id.btnApple;
      Button btnApple = rootView.findViewById(id);
      if (btnApple == null) {
        break missingId;
      }

      id = R.id.btnSignMeUpBtmSheet;
      Button btnSignMeUpBtmSheet = rootView.findViewById(id);
      if (btnSignMeUpBtmSheet == null) {
        break missingId;
      }

      id = R.id.dBtnLogin;
      Button dBtnLogin = rootView.findViewById(id);
      if (dBtnLogin == null) {
        break missingId;
      }

      // The layout id uses underscores (dragable_view) while the field is dragableView.
      id = R.id.dragable_view;
      View dragableView = rootView.findViewById(id);
      if (dragableView == null) {
        break missingId;
      }

      id = R.id.dtvDescRevampBtmSheet;
      TextView dtvDescRevampBtmSheet = rootView.findViewById(id);
      if (dtvDescRevampBtmSheet == null) {
        break missingId;
      }

      id = R.id.dtvTitleRevampBtmSheet;
      TextView dtvTitleRevampBtmSheet = rootView.findViewById(id);
      if (dtvTitleRevampBtmSheet == null) {
        break missingId;
      }

      id = R.id.facebookBtn;
      Button facebookBtn = rootView.findViewById(id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.googleBtn;
      Button googleBtn = rootView.findViewById(id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.signUpFamiliar;
      // findViewById is generic, so the assignment casts the result to LinearLayout; a view of
      // another class under this id throws a ClassCastException instead of reaching the null
      // check.
      LinearLayout signUpFamiliar = rootView.findViewById(id);
      if (signUpFamiliar == null) {
        break missingId;
      }

      id = R.id.signUpWithSocialMedia;
      LinearLayout signUpWithSocialMedia = rootView.findViewById(id);
      if (signUpWithSocialMedia == null) {
        break missingId;
      }

      id = R.id.stvDescSignUpWithSocialMedia;
      TextView stvDescSignUpWithSocialMedia = rootView.findViewById(id);
      if (stvDescSignUpWithSocialMedia == null) {
        break missingId;
      }

      id = R.id.stvTitleSignUpWithSocialMedia;
      TextView stvTitleSignUpWithSocialMedia = rootView.findViewById(id);
      if (stvTitleSignUpWithSocialMedia == null) {
        break missingId;
      }

      // All thirteen lookups succeeded to reach this point; the arguments follow the constructor's
      // parameter order.
      return new ItemRevampLoginBtmsheetBinding((LinearLayout) rootView, btnApple,
          btnSignMeUpBtmSheet, dBtnLogin, dragableView, dtvDescRevampBtmSheet,
          dtvTitleRevampBtmSheet, facebookBtn, googleBtn, logo, signUpFamiliar,
          signUpWithSocialMedia, stvDescSignUpWithSocialMedia, stvTitleSignUpWithSocialMedia);
    }
    // id still holds the value that failed its lookup, so the resource name in the message matches
    // the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
