/*
 * Binds the template_signup_with_btmsheet layout, rooted at a LinearLayout, to seven typed
 * children: three buttons, a drag view, an inner LinearLayout, and title and description text
 * views. inflate builds the tree and delegates to bind. bind finds each child by id in declaration
 * order and builds the binding only when all seven exist; otherwise it throws with the name of the
 * first missing one.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

/**
 * The binding holds references only; wiring the three buttons to actions is left to whoever
 * receives the instance.
 */
public final class TemplateSignupWithBtmsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApple;

  @NonNull
  public final View dragableView;

  @NonNull
  public final Button facebookBtn;

  @NonNull
  public final Button googleBtn;

  @NonNull
  public final LinearLayout signUpWithSocialMedia;

  @NonNull
  public final TextView stvDescSignUpWithSocialMedia;

  @NonNull
  public final TextView stvTitleSignUpWithSocialMedia;

  private TemplateSignupWithBtmsheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApple, @NonNull View dragableView, @NonNull Button facebookBtn,
      @NonNull Button googleBtn, @NonNull LinearLayout signUpWithSocialMedia,
      @NonNull TextView stvDescSignUpWithSocialMedia,
      @NonNull TextView stvTitleSignUpWithSocialMedia) {
    this.rootView = rootView;
    this.btnApple = btnApple;
    this.dragableView = dragableView;
    this.facebookBtn = facebookBtn;
    this.googleBtn = googleBtn;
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
  public static TemplateSignupWithBtmsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSignupWithBtmsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params suited to it while false keeps the
    // view detached; when attachToParent is true, the addView call requires a non-null parent.
    View root = inflater.inflate(R.layout.template_signup_with_btmsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSignupWithBtmsheetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup sets id and jumps past the return. With both facebookBtn and googleBtn
    // absent, only facebookBtn is reported, because it is checked first.
    missingId: {
      Button btnApple = rootView.findViewById(R.id.btnApple);
      if (btnApple == null) {
        id = R.id.btnApple;
        break missingId;
      }
      // This field is read from the id dragable_view, so that id must exist in the layout as
      // spelled.
      View dragableView = rootView.findViewById(R.id.dragable_view);
      if (dragableView == null) {
        id = R.id.dragable_view;
        break missingId;
      }
      Button facebookBtn = rootView.findViewById(R.id.facebookBtn);
      if (facebookBtn == null) {
        id = R.id.facebookBtn;
        break missingId;
      }
      Button googleBtn = rootView.findViewById(R.id.googleBtn);
      if (googleBtn == null) {
        id = R.id.googleBtn;
        break missingId;
      }
      LinearLayout signUpWithSocialMedia = rootView.findViewById(R.id.signUpWithSocialMedia);
      if (signUpWithSocialMedia == null) {
        id = R.id.signUpWithSocialMedia;
        break missingId;
      }
      TextView stvDescSignUpWithSocialMedia = rootView.findViewById(R.id.stvDescSignUpWithSocialMedia);
      if (stvDescSignUpWithSocialMedia == null) {
        id = R.id.stvDescSignUpWithSocialMedia;
        break missingId;
      }
      TextView stvTitleSignUpWithSocialMedia = rootView.findViewById(R.id.stvTitleSignUpWithSocialMedia);
      if (stvTitleSignUpWithSocialMedia == null) {
        id = R.id.stvTitleSignUpWithSocialMedia;
        break missingId;
      }
      // The root is cast to LinearLayout, so the layout's top element must be one; any other type
      // throws ClassCastException here.
      return new TemplateSignupWithBtmsheetBinding((LinearLayout) rootView, btnApple, dragableView,
          facebookBtn, googleBtn, signUpWithSocialMedia, stvDescSignUpWithSocialMedia,
          stvTitleSignUpWithSocialMedia);
    }
    // The id is resolved to its full resource name so that the exception text shows the view name,
    // e.g. ending in id/btnApple.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
