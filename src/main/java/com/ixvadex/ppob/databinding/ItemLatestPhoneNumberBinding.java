/*
 * Binds R.layout.item_latest_phone_number, whose root ConstraintLayout holds one required
 * TextView.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.ppob.R;

public final class ItemLatestPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private ItemLatestPhoneNumberBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLatestPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root by hand when attachToParent is true, so parent must then
   * be non-null. When given, parent also supplies the root's layout params.
   */
  @NonNull
  public static ItemLatestPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_latest_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLatestPhoneNumberBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block: the check and the throw sit inline, and id
    // already holds the only ID that could be missing.
    int id = R.id.title;
    TextView title = rootView.findViewById(id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout; another type throws ClassCastException even though
    // title was found.
    return new ItemLatestPhoneNumberBinding((ConstraintLayout) rootView, title);
  }
}
