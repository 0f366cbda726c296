/*
 * Binds the complaint claim screen layout: a ConstraintLayout root holding a RecyclerView, a
 * shimmer placeholder, a title TextView and a toolbar view. Callers go through inflate, which
 * inflates detached and optionally adds the result to parent, or call bind on an existing root.
 * bind either returns a binding with all four children or throws naming the first missing ID.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.account.R;

public final class ActivityComplaintClaimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView claimRv;

  /**
   * Resolved from the snake_case ID claims_placeholder, unlike the camelCase IDs of the other
   * fields.
   */
  @NonNull
  public final ShimmerFrameLayout claimsPlaceholder;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View toolbar;

  private ActivityComplaintClaimBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView claimRv, @NonNull ShimmerFrameLayout claimsPlaceholder,
      @NonNull TextView titleText, @NonNull View toolbar) {
    this.rootView = rootView;
    this.claimRv = claimRv;
    this.claimsPlaceholder = claimsPlaceholder;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach false so inflate returns the layout root, not parent. addView then attaches it
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_complaint_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintClaimBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.claimRv;
      RecyclerView claimRv = rootView.findViewById(id);
      if (claimRv == null) {
        break missingId;
      }

      // Because the ID name differs from the field name, a missing placeholder is reported as
      // claims_placeholder.
      id = R.id.claims_placeholder;
      ShimmerFrameLayout claimsPlaceholder = rootView.findViewById(id);
      if (claimsPlaceholder == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityComplaintClaimBinding((ConstraintLayout) rootView, claimRv,
          claimsPlaceholder, titleText, toolbar);
    }
    // id still holds the last ID tried, so the message names exactly the lookup that returned
    // null. For example, when only the title is absent, the message ends in ":id/titleText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
