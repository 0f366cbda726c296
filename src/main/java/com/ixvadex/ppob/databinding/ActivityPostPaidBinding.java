/*
 * Binds the post-paid activity layout's views, including the check button, package list and
 * payment history title, into typed public fields. inflate builds the layout and hands it to bind,
 * and bind looks up the nine required views one at a time before it calls the private constructor.
 * As a result, no binding exists with a missing view, and getRoot gives back the bound
 * ConstraintLayout.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.ppob.R;

public final class ActivityPostPaidBinding implements ViewBinding {
  /**
   * Private, unlike the child views, and returned only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkBtn;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final CardView inputLayout;

  @NonNull
  public final RecyclerView packageList;

  @NonNull
  public final TextView paymentHistoryTitle;

  @NonNull
  public final ImageButton pickContact;

  @NonNull
  public final RecyclerView recentPhoneList;

  @NonNull
  public final EditText textInputPhone;

  @NonNull
  public final View toolbar;

  /**
   * Only stores views that bind has already found; it does no lookup or checking of its own.
   */
  private ActivityPostPaidBinding(@NonNull ConstraintLayout rootView, @NonNull Button checkBtn,
      @NonNull TextView errorText, @NonNull CardView inputLayout,
      @NonNull RecyclerView packageList, @NonNull TextView paymentHistoryTitle,
      @NonNull ImageButton pickContact, @NonNull RecyclerView recentPhoneList,
      @NonNull EditText textInputPhone, @NonNull View toolbar) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.errorText = errorText;
    this.inputLayout = inputLayout;
    this.packageList = packageList;
    this.paymentHistoryTitle = paymentHistoryTitle;
    this.pickContact = pickContact;
    this.recentPhoneList = recentPhoneList;
    this.textInputPhone = textInputPhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostPaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that uses no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching and makes it return the layout root itself,
    // which bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_post_paid, parent, false);
    if (attachToParent) {
      // Attaches by hand, so parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostPaidBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id is updated before each lookup, so when a break leaves the block, id still holds the ID of
    // the view that failed. Checks run from checkBtn to toolbar and only the first missing view is
    // reported: with packageList and toolbar both absent, the error names packageList.
    missingId: {
      id = R.id.checkBtn;
      Button checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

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

      id = R.id.packageList;
      RecyclerView packageList = rootView.findViewById(id);
      if (packageList == null) {
        break missingId;
      }

      id = R.id.paymentHistoryTitle;
      TextView paymentHistoryTitle = rootView.findViewById(id);
      if (paymentHistoryTitle == null) {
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

      // rootView is cast to ConstraintLayout, so this assumes the layout root has that type; the
      // root is stored as given and is never looked up.
      return new ActivityPostPaidBinding((ConstraintLayout) rootView, checkBtn, errorText,
          inputLayout, packageList, paymentHistoryTitle, pickContact, recentPhoneList,
          textInputPhone, toolbar);
    }
    // getResourceName turns the integer ID into a readable name, of the form package:id/checkBtn,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
