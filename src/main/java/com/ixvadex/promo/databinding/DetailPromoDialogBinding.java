/*
 * Binds the promo-detail dialog layout to three non-null views. inflate inflates
 * R.layout.detail_promo_dialog and passes its root to bind, which finds detailPromo, icClose and
 * toolbar in that order. The instance is built only when all three exist; otherwise bind throws
 * NullPointerException naming the first missing id.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class DetailPromoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailPromo;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private and called only from bind once all three views are known to be non-null.
   */
  private DetailPromoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailPromo, @NonNull ImageView icClose,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.detailPromo = detailPromo;
    this.icClose = icClose;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPromoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPromoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects. When
    // attachToParent is true, the root is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.detail_promo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPromoDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.detailPromo;
      TextView detailPromo = rootView.findViewById(id);
      if (detailPromo == null) {
        break missingId;
      }

      id = R.id.icClose;
      ImageView icClose = rootView.findViewById(id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after every child is found, so a root of another type
      // throws ClassCastException here.
      return new DetailPromoDialogBinding((ConstraintLayout) rootView, detailPromo, icClose,
          toolbar);
    }
    // If detailPromo exists but icClose is missing, id is R.id.icClose and the message ends with
    // its resource name; toolbar is not looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
