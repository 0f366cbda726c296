/*
 * Binds the item_header_location layout, whose root is a single TextView, exposed both through
 * getRoot and as textHeader. inflate inflates the layout and calls bind, which only null-checks
 * and casts the root.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemHeaderLocationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textHeader;

  private ItemHeaderLocationBinding(@NonNull TextView rootView, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The explicit addView runs only for attachToParent and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_header_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderLocationBinding bind(@NonNull View rootView) {
    // Rejects a null root with NullPointerException before any cast, since there are no child
    // lookups to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById: the root TextView is the header, so both fields refer to one
    // object, and any non-TextView root throws ClassCastException.
    TextView textHeader = (TextView) rootView;

    return new ItemHeaderLocationBinding((TextView) rootView, textHeader);
  }
}
