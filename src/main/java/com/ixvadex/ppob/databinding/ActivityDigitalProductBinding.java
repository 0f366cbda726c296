/*
 * Binds the views of the digital product activity layout into typed public fields, so callers
 * avoid repeated lookups. Callers either call an inflate method, which ends in bind, or pass an
 * already inflated root straight to bind. bind finds every required ID before the private
 * constructor runs, so a binding never holds a null view field.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvadex.ppob.R;

public final class ActivityDigitalProductBinding implements ViewBinding {
  /**
   * Private, unlike the child views, and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final CardView inputLayout;

  @NonNull
  public final ImageButton pickContact;

  @NonNull
  public final RecyclerView recentPhoneList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final EditText textInputPhone;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityDigitalProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorText, @NonNull CardView inputLayout,
      @NonNull ImageButton pickContact, @NonNull RecyclerView recentPhoneList,
      @NonNull TabLayout tabLayout, @NonNull EditText textInputPhone, @NonNull View toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.inputLayout = inputLayout;
    this.pickContact = pickContact;
    this.recentPhoneList = recentPhoneList;
    this.tabLayout = tabLayout;
    this.textInputPhone = textInputPhone;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigitalProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDigitalProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout root itself for bind to
    // use while the parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_digital_product, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because parent is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDigitalProductBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each lookup sets id first, so a break out of this labelled block leaves id naming the view
    // that was not found; if both toolbar and viewPager are missing, only toolbar is reported
    // because it is checked first.
    missingId: {
      id = R.id.errorText;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      CardView inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.pickContact;
      ImageButton pickContact = rootView.findViewById(id);
      if (pickContact == null) {
        break missingId;
      }

      id = R.id.recentPhoneList;
      RecyclerView recentPhoneList = rootView.findViewById(id);
      if (recentPhoneList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textInputPhone;
      EditText textInputPhone = rootView.findViewById(id);
      if (textInputPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast expects the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDigitalProductBinding((ConstraintLayout) rootView, errorText, inputLayout,
          pickContact, recentPhoneList, tabLayout, textInputPhone, toolbar, viewPager);
    }
    // For example, a missing pickContact gives a message ending in its resource name, of the form
    // package:id/pickContact.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
