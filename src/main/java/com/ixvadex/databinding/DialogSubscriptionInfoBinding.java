/*
 * Inflates or wraps the subscription-info dialog layout and exposes a RecyclerView, a plain View
 * and the scrolling root as typed, non-null fields. Both inflate overloads inflate
 * R.layout.dialog_subscription_info and delegate to bind. bind checks two child IDs and throws on
 * the first one absent. The root must be a NestedScrollView, and subscriptionInfoSlidingInfo
 * refers to that same root object.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogSubscriptionInfoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView infoView;

  @NonNull
  public final NestedScrollView subscriptionInfoSlidingInfo;

  @NonNull
  public final View view2;

  private DialogSubscriptionInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView infoView, @NonNull NestedScrollView subscriptionInfoSlidingInfo,
      @NonNull View view2) {
    this.rootView = rootView;
    this.infoView = infoView;
    this.subscriptionInfoSlidingInfo = subscriptionInfoSlidingInfo;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the later addView does the attaching when it
    // is requested.
    View root = inflater.inflate(R.layout.dialog_subscription_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Only infoView and view2 are looked up, in that order. The root itself needs no lookup.
    missingId: {
      id = R.id.infoView;
      RecyclerView infoView = rootView.findViewById(id);
      if (infoView == null) {
        break missingId;
      }

      // This cast runs between the two lookups, so a wrongly typed root fails with a
      // ClassCastException before view2 is checked.
      NestedScrollView subscriptionInfoSlidingInfo = (NestedScrollView) rootView;

      id = R.id.view2;
      // view2 is typed as a plain View, so whatever widget carries this ID is accepted.
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      return new DialogSubscriptionInfoBinding((NestedScrollView) rootView, infoView,
          subscriptionInfoSlidingInfo, view2);
    }
    // Example: if infoView is found but view2 is not, id is R.id.view2 and the message ends in
    // id/view2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
