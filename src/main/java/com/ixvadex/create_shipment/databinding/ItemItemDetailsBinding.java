/*
 * Gives typed access to an item detail row whose LinearLayout root holds a divider and two
 * TextViews, one for a name and one for a cost. Both inflate overloads end in bind, which looks up
 * the three children and only then calls the private constructor. An instance therefore exists
 * only with every child present. Callers fill the text fields and attach getRoot.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemItemDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textName;

  private ItemItemDetailsBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView textCost, @NonNull TextView textName) {
    this.rootView = rootView;
    this.divider = divider;
    this.textCost = textCost;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done manually below, and passing
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break reports the first missing child in the order
    // divider, textCost, textName.
    missingId: {
      id = R.id.divider;
      // The divider is not cast, so any view type is accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textCost;
      TextView textCost = (TextView) rootView.findViewById(id);
      if (textCost == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = (TextView) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      // textCost and textName are both TextViews passed by position, so swapping them would
      // compile but show each value in the other's view.
      return new ItemItemDetailsBinding((LinearLayout) rootView, divider, textCost, textName);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
