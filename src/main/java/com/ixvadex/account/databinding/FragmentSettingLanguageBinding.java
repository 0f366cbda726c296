/*
 * Binds the language settings layout to typed references for its RecyclerView and toolbar, with
 * getRoot returning the outer ConstraintLayout. inflate creates the tree and hands it to bind,
 * which accepts it only when both children are present.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSettingLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView languageRv;

  @NonNull
  public final View toolbar;

  private FragmentSettingLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView languageRv, @NonNull View toolbar) {
    this.rootView = rootView;
    this.languageRv = languageRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both views are absent the exception names this ID and not the
      // toolbar's.
      id = R.id.languageRv;
      RecyclerView languageRv = rootView.findViewById(id);
      if (languageRv == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this ID is accepted, whereas the list must be
      // a RecyclerView or the assignment throws ClassCastException.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSettingLanguageBinding((ConstraintLayout) rootView, languageRv, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown from bind itself, so both inflate overloads fail the same
    // way when the layout lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
