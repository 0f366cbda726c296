/*
 * Binds the manage-account layout to typed references for its two action rows, one for delete and
 * one for logout. Each row has a container, a title, a description and a right-arrow icon, and the
 * layout also has a toolbar and two plain views. inflate builds the tree from the layout resource
 * and hands its root to bind, which looks up all eleven children by ID in a fixed order and fails
 * on the first absent one. Only when every lookup succeeds does the private constructor receive
 * the views, so a binding never holds a null reference.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSettingManageAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout deleteContainer;

  @NonNull
  public final TextView deleteDesc;

  @NonNull
  public final TextView deleteTitle;

  @NonNull
  public final ImageView icDeleteRightArrowImageView;

  @NonNull
  public final ImageView icLogoutRightArrowImageView;

  @NonNull
  public final ConstraintLayout logoutContainer;

  @NonNull
  public final TextView logoutDesc;

  @NonNull
  public final TextView logoutTitle;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  private FragmentSettingManageAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deleteContainer, @NonNull TextView deleteDesc,
      @NonNull TextView deleteTitle, @NonNull ImageView icDeleteRightArrowImageView,
      @NonNull ImageView icLogoutRightArrowImageView, @NonNull ConstraintLayout logoutContainer,
      @NonNull TextView logoutDesc, @NonNull TextView logoutTitle, @NonNull View toolbar,
      @NonNull View view5, @NonNull View view6) {
    this.rootView = rootView;
    this.deleteContainer = deleteContainer;
    this.deleteDesc = deleteDesc;
    this.deleteTitle = deleteTitle;
    this.icDeleteRightArrowImageView = icDeleteRightArrowImageView;
    this.icLogoutRightArrowImageView = icLogoutRightArrowImageView;
    this.logoutContainer = logoutContainer;
    this.logoutDesc = logoutDesc;
    this.logoutTitle = logoutTitle;
    this.toolbar = toolbar;
    this.view5 = view5;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true, so the root gets parent's
    // layout params first and is added by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_setting_manage_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingManageAccountBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break out of the labelled block it still
    // names the view that was not found.
    int id;
    missingId: {
      // Order matters only for the error. If the delete container exists but view5 and view6 do
      // not, the checks stop at view5 and the message names it.
      id = R.id.deleteContainer;
      ConstraintLayout deleteContainer = rootView.findViewById(id);
      if (deleteContainer == null) {
        break missingId;
      }

      id = R.id.deleteDesc;
      TextView deleteDesc = rootView.findViewById(id);
      if (deleteDesc == null) {
        break missingId;
      }

      id = R.id.deleteTitle;
      TextView deleteTitle = rootView.findViewById(id);
      if (deleteTitle == null) {
        break missingId;
      }

      id = R.id.icDeleteRightArrowImageView;
      ImageView icDeleteRightArrowImageView = rootView.findViewById(id);
      if (icDeleteRightArrowImageView == null) {
        break missingId;
      }

      id = R.id.icLogoutRightArrowImageView;
      ImageView icLogoutRightArrowImageView = rootView.findViewById(id);
      if (icLogoutRightArrowImageView == null) {
        break missingId;
      }

      id = R.id.logoutContainer;
      ConstraintLayout logoutContainer = rootView.findViewById(id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.logoutDesc;
      TextView logoutDesc = rootView.findViewById(id);
      if (logoutDesc == null) {
        break missingId;
      }

      id = R.id.logoutTitle;
      TextView logoutTitle = rootView.findViewById(id);
      if (logoutTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as the
      // four TextViews, so swapping two of them still compiles but binds the wrong view to a
      // field.
      return new FragmentSettingManageAccountBinding((ConstraintLayout) rootView, deleteContainer,
          deleteDesc, deleteTitle, icDeleteRightArrowImageView, icLogoutRightArrowImageView,
          logoutContainer, logoutDesc, logoutTitle, toolbar, view5, view6);
    }
    // Reached only through a break, so id here is always the failing lookup's ID, never one that
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
