/*
 * Binds the all-promo fragment layout, rooted at a FrameLayout, to its listPromo RecyclerView.
 * inflate inflates R.layout.fragment_all_promo and hands the root to bind. bind throws
 * NullPointerException naming listPromo's id when that view is absent, and otherwise returns an
 * instance holding both views.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class FragmentAllPromoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listPromo;

  private FragmentAllPromoBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listPromo) {
    this.rootView = rootView;
    this.listPromo = listPromo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the FrameLayout root rather than the parent.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_all_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllPromoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.listPromo;
      RecyclerView listPromo = rootView.findViewById(id);
      if (listPromo == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after listPromo is found, so a root of another type
      // fails here with ClassCastException.
      return new FragmentAllPromoBinding((FrameLayout) rootView, listPromo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
