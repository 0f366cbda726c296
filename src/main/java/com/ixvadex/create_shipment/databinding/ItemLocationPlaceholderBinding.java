/*
 * Gives typed access to a placeholder location row whose ConstraintLayout root holds five child
 * views. Every child field is a plain View, which fits a layout where these slots need no text or
 * image access. Both inflate overloads end in bind, which looks up the five ids in a fixed order
 * and calls the private constructor only when none is null. Callers mostly need getRoot to show
 * the placeholder where a location row would go.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemLocationPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every child is typed as View, so callers can only use View methods such as visibility or
   * layout params without casting themselves.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View icon;

  @NonNull
  public final View subtitle;

  @NonNull
  public final View subtitle2;

  @NonNull
  public final View title;

  private ItemLocationPlaceholderBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View icon, @NonNull View subtitle, @NonNull View subtitle2, @NonNull View title) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.subtitle = subtitle;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below. Passing attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_location_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the error names the first missing child in the order divider,
    // icon, subtitle, subtitle2, title.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      // No cast is applied here or in the lookups that follow, so any view class satisfies each
      // id, and only a missing id can fail.
      View icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      View subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      View subtitle2 = rootView.findViewById(id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All five children are Views passed by position, so any reordering would compile yet bind
      // the wrong slots. Only the root cast to ConstraintLayout can throw ClassCastException.
      return new ItemLocationPlaceholderBinding((ConstraintLayout) rootView, divider, icon, subtitle,
          subtitle2, title);
    }
    // Resolves the recorded id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
