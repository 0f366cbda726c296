/*
 * Binds a contact row layout whose ConstraintLayout root holds a divider, a circular icon and a
 * label. The root is exposed twice, once through getRoot and once as layoutHomeAddress. Both
 * inflate overloads route through bind, which looks up the three children by id and throws with
 * the first absent id's resource name.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final CircleImageView icon;

  /**
   * Refers to the same view that getRoot returns; bind fills it by casting the root, never by an
   * id lookup.
   */
  @NonNull
  public final ConstraintLayout layoutHomeAddress;

  @NonNull
  public final TextView textLabel;

  private ItemContactBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull CircleImageView icon, @NonNull ConstraintLayout layoutHomeAddress,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.layoutHomeAddress = layoutHomeAddress;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    // parent may be null only while attachToParent is false, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    // The root layout doubles as the home address layout.
    ConstraintLayout layoutHomeAddress = (ConstraintLayout) rootView;

    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // The icon id comes from io.hansel.R, not the app's R class, so the layout's icon view must
      // use that id for this lookup to succeed.
      id = io.hansel.R.id.icon;
      CircleImageView icon = rootView.findViewById(io.hansel.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = rootView.findViewById(R.id.textLabel);
      if (textLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout already failed at the cast at the start of bind, so
      // this second cast cannot fail.
      return new ItemContactBinding((ConstraintLayout) rootView, divider, icon, layoutHomeAddress,
          textLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
