/*
 * Binds the view tree of R.layout.item_destination_new, rooted in a ConstraintLayout, to fifteen
 * public final fields. The inflate overloads create the tree and pass it to bind, and bind can
 * also wrap a tree created elsewhere. bind looks up each child by id in a fixed sequence and calls
 * the private constructor only after all of them resolve. As a result, every field of a live
 * instance is non-null. Each instance refers to one view tree and shares nothing with others.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ItemDestinationNewBinding implements ViewBinding {
  /**
   * Private root returned by getRoot with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name is camelCase, but its id is R.id.btn_change_item_name. Search by the snake_case
   * id when renaming it in the layout; the same holds for both destination dividers and
   * recipientPointIcon.
   */
  @NonNull
  public final ImageView btnChangeItemName;

  @NonNull
  public final ImageView buttonDelete;

  @NonNull
  public final LinearLayout containerItemName;

  @NonNull
  public final LinearLayout destinationSection;

  @NonNull
  public final View dividerDestinationBottom;

  @NonNull
  public final View dividerDestinationTop;

  @NonNull
  public final View dividerPickUpDestination;

  @NonNull
  public final ImageView recipientPointIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textDestinationAddress;

  @NonNull
  public final TextView textDestinationItemLabel;

  @NonNull
  public final TextView textDestinationItemName;

  @NonNull
  public final TextView textDestinationName;

  @NonNull
  public final TextView textDestinationPhone;

  @NonNull
  public final TextView titleSequence;

  /**
   * Private constructor reached only from bind; it performs no validation and simply keeps the
   * references.
   */
  private ItemDestinationNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnChangeItemName, @NonNull ImageView buttonDelete,
      @NonNull LinearLayout containerItemName, @NonNull LinearLayout destinationSection,
      @NonNull View dividerDestinationBottom, @NonNull View dividerDestinationTop,
      @NonNull View dividerPickUpDestination, @NonNull ImageView recipientPointIcon,
      @NonNull View separator, @NonNull TextView textDestinationAddress,
      @NonNull TextView textDestinationItemLabel, @NonNull TextView textDestinationItemName,
      @NonNull TextView textDestinationName, @NonNull TextView textDestinationPhone,
      @NonNull TextView titleSequence) {
    this.rootView = rootView;
    this.btnChangeItemName = btnChangeItemName;
    this.buttonDelete = buttonDelete;
    this.containerItemName = containerItemName;
    this.destinationSection = destinationSection;
    this.dividerDestinationBottom = dividerDestinationBottom;
    this.dividerDestinationTop = dividerDestinationTop;
    this.dividerPickUpDestination = dividerPickUpDestination;
    this.recipientPointIcon = recipientPointIcon;
    this.separator = separator;
    this.textDestinationAddress = textDestinationAddress;
    this.textDestinationItemLabel = textDestinationItemLabel;
    this.textDestinationItemName = textDestinationItemName;
    this.textDestinationName = textDestinationName;
    this.textDestinationPhone = textDestinationPhone;
    this.titleSequence = titleSequence;
  }

  /**
   * Hands back the inflated root itself, even when inflate also added it to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the root is left detached with no
   * parent-derived layout parameters.
   */
  @NonNull
  public static ItemDestinationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since the branch below calls parent.addView
   * without checking it.
   */
  @NonNull
  public static ItemDestinationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout parameters; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.item_destination_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup uses findViewById on rootView, which matches rootView or any descendant.
   * Assigning the generic result to a typed local throws ClassCastException if the view with that
   * id has another class.
   */
  @NonNull
  public static ItemDestinationNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Leaving this labeled block by break skips its return statement, so falling past the block
    // always means one required view was not found.
    missingId: {
      id = R.id.btn_change_item_name;
      ImageView btnChangeItemName = rootView.findViewById(id);
      if (btnChangeItemName == null) {
        break missingId;
      }

      // Lookups run in the order of this method, not layout order. When several views are absent,
      // the exception always names the first one checked here.
      id = R.id.buttonDelete;
      ImageView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.containerItemName;
      LinearLayout containerItemName = rootView.findViewById(id);
      if (containerItemName == null) {
        break missingId;
      }

      id = R.id.destinationSection;
      LinearLayout destinationSection = rootView.findViewById(id);
      if (destinationSection == null) {
        break missingId;
      }

      id = R.id.divider_destination_bottom;
      View dividerDestinationBottom = rootView.findViewById(id);
      if (dividerDestinationBottom == null) {
        break missingId;
      }

      id = R.id.divider_destination_top;
      View dividerDestinationTop = rootView.findViewById(id);
      if (dividerDestinationTop == null) {
        break missingId;
      }

      id = R.id.dividerPickUpDestination;
      View dividerPickUpDestination = rootView.findViewById(id);
      if (dividerPickUpDestination == null) {
        break missingId;
      }

      id = R.id.recipient_point_icon;
      ImageView recipientPointIcon = rootView.findViewById(id);
      if (recipientPointIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textDestinationAddress;
      TextView textDestinationAddress = rootView.findViewById(id);
      if (textDestinationAddress == null) {
        break missingId;
      }

      id = R.id.textDestinationItemLabel;
      TextView textDestinationItemLabel = rootView.findViewById(id);
      if (textDestinationItemLabel == null) {
        break missingId;
      }

      id = R.id.textDestinationItemName;
      TextView textDestinationItemName = rootView.findViewById(id);
      if (textDestinationItemName == null) {
        break missingId;
      }

      id = R.id.textDestinationName;
      TextView textDestinationName = rootView.findViewById(id);
      if (textDestinationName == null) {
        break missingId;
      }

      id = R.id.textDestinationPhone;
      TextView textDestinationPhone = rootView.findViewById(id);
      if (textDestinationPhone == null) {
        break missingId;
      }

      id = R.id.titleSequence;
      TextView titleSequence = rootView.findViewById(id);
      if (titleSequence == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups succeeded; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new ItemDestinationNewBinding((ConstraintLayout) rootView, btnChangeItemName,
          buttonDelete, containerItemName, destinationSection, dividerDestinationBottom,
          dividerDestinationTop, dividerPickUpDestination, recipientPointIcon, separator,
          textDestinationAddress, textDestinationItemLabel, textDestinationItemName,
          textDestinationName, textDestinationPhone, titleSequence);
    }
    // Example: if only textDestinationPhone is missing, the fourteen earlier lookups pass, id
    // keeps R.id.textDestinationPhone, and getResourceName turns it into the
    // package:id/textDestinationPhone form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
