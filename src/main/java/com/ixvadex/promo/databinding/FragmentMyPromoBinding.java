/*
 * Binds the my-promo fragment layout to its recyclePromo RecyclerView and swipePromoRV
 * SwipeRefreshLayout under a ConstraintLayout root. inflate inflates R.layout.fragment_my_promo
 * and passes the root to bind. bind finds recyclePromo first, then swipePromoRV, and throws
 * NullPointerException naming the first one it cannot find.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class FragmentMyPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclePromo;

  @NonNull
  public final SwipeRefreshLayout swipePromoRV;

  private FragmentMyPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclePromo, @NonNull SwipeRefreshLayout swipePromoRV) {
    this.rootView = rootView;
    this.recyclePromo = recyclePromo;
    this.swipePromoRV = swipePromoRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ConstraintLayout root to bind. Manual attaching follows only
    // when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPromoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // findViewById searches the whole tree under the root, so recyclePromo is found whether or
      // not it sits inside swipePromoRV.
      id = R.id.recyclePromo;
      RecyclerView recyclePromo = rootView.findViewById(id);
      if (recyclePromo == null) {
        break missingId;
      }

      id = R.id.swipePromoRV;
      SwipeRefreshLayout swipePromoRV = rootView.findViewById(id);
      if (swipePromoRV == null) {
        break missingId;
      }

      return new FragmentMyPromoBinding((ConstraintLayout) rootView, recyclePromo, swipePromoRV);
    }
    // If recyclePromo is missing, id is R.id.recyclePromo and swipePromoRV is never looked up. If
    // only swipePromoRV is missing, its name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
