/*
 * Binds the root and eight child views of R.layout.item_data_package, one of which is a
 * FlexboxLayout from the Google flexbox library. That library must be on the classpath for this
 * class to compile. inflate creates the view tree, and bind turns each ID into a typed final
 * field. A missing view stops bind with an exception, so no instance is built with a gap.
 */
package com.ixvadex.ppob.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvadex.ppob.R;

public final class ItemDataPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView dropDown;

  /**
   * findViewById checks the root first, so if the root itself carried R.id.mainLayout, this field
   * would be the root view.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView price;

  /**
   * Typed as FlexboxLayout here, while the fragment bindings hold a field of the same name typed
   * as ConstraintLayout. Both use R.id.priceLayout, but each refers to a view in its own layout,
   * so the declared type must match the view in this layout or the assignment fails with
   * ClassCastException.
   */
  @NonNull
  public final FlexboxLayout priceLayout;

  @NonNull
  public final TextView priceOld;

  @NonNull
  public final TextView title;

  private ItemDataPackageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descText,
      @NonNull ImageView dropDown, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView percentage, @NonNull TextView price, @NonNull FlexboxLayout priceLayout,
      @NonNull TextView priceOld, @NonNull TextView title) {
    this.rootView = rootView;
    this.descText = descText;
    this.dropDown = dropDown;
    this.mainLayout = mainLayout;
    this.percentage = percentage;
    this.price = price;
    this.priceLayout = priceLayout;
    this.priceOld = priceOld;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is created detached and added only if attachToParent is true, which then requires a
   * non-null parent. Passing parent with false still gives the root layout params suited to that
   * parent.
   */
  @NonNull
  public static ItemDataPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_data_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataPackageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block ends at the first failed lookup, with id holding that view's ID. For
    // example, if price is missing, id is R.id.price and the lookups for priceLayout, priceOld and
    // title never run.
    missingId: {
      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.dropDown;
      ImageView dropDown = rootView.findViewById(id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      FlexboxLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceOld;
      TextView priceOld = rootView.findViewById(id);
      if (priceOld == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemDataPackageBinding((ConstraintLayout) rootView, descText, dropDown,
          mainLayout, percentage, price, priceLayout, priceOld, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
