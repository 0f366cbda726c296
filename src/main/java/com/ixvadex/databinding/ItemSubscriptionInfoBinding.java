/*
 * Turns an item_subscription_info view into an object holding its gold and silver checklist images
 * and its info text. Callers get one either from inflate, which creates the layout and then binds
 * it, or directly from bind on an existing root. Bind fails fast with a NullPointerException
 * naming the first child it can't find, so a binding that is returned always has all three fields
 * set.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemSubscriptionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView goldChecklist;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView silverChecklist;

  private ItemSubscriptionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView goldChecklist, @NonNull TextView infoText,
      @NonNull ImageView silverChecklist) {
    this.rootView = rootView;
    this.goldChecklist = goldChecklist;
    this.infoText = infoText;
    this.silverChecklist = silverChecklist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subscription_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.goldChecklist;
      // Unlike lookups that repeat the constant, these pass the recorded id itself, so the id
      // searched for and the id reported in an error are always the same value.
      ImageView goldChecklist = rootView.findViewById(id);
      if (goldChecklist == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.silverChecklist;
      ImageView silverChecklist = rootView.findViewById(id);
      if (silverChecklist == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException after all three lookups have passed.
      return new ItemSubscriptionInfoBinding((LinearLayout) rootView, goldChecklist, infoText,
          silverChecklist);
    }
    // Example: with goldChecklist present and infoText missing, id equals R.id.infoText here, so
    // the exception message names infoText even if silverChecklist is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
