/*
 * Wraps the item_register_referral_placeholder layout, holding its ConstraintLayout root and two
 * children, fcode and ftitle, both typed as plain View. inflate creates the tree and passes it to
 * bind, which looks up both ids in order and either returns the binding or throws, naming the
 * first id that is missing.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemRegisterReferralPlaceholderBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View rather than a subclass, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View fcode;

  @NonNull
  public final View ftitle;

  private ItemRegisterReferralPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View fcode, @NonNull View ftitle) {
    this.rootView = rootView;
    this.fcode = fcode;
    this.ftitle = ftitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegisterReferralPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built without a parent, so the layout params come from the layout alone and the
    // view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegisterReferralPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the addView below does it only when asked, and it
    // needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_register_referral_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegisterReferralPlaceholderBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    missingId: {
      // fcode is checked first, so if both views are missing the exception names fcode.
      id = R.id.fcode;
      View fcode = rootView.findViewById(id);
      if (fcode == null) {
        break missingId;
      }

      id = R.id.ftitle;
      View ftitle = rootView.findViewById(id);
      if (ftitle == null) {
        break missingId;
      }

      // Only a ConstraintLayout root passes this cast.
      return new ItemRegisterReferralPlaceholderBinding((ConstraintLayout) rootView, fcode, ftitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
