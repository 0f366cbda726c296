/*
 * Holds references to the views inflated from R.layout.item_destination, whose root must be a
 * ConstraintLayout, and exposes eleven of its descendants as final public fields. Both inflate
 * methods build the view tree and then call bind. Callers that already hold such a tree can call
 * bind directly. bind resolves every child by id in a fixed order and only then calls the private
 * constructor, so an instance exists only once every view has been found. Instances share no
 * state; each one points into a single view tree.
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

public final class ItemDestinationBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, so callers of the ViewBinding interface still get
   * the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonDelete;

  @NonNull
  public final LinearLayout destinationSection;

  @NonNull
  public final View dividerDestinationBottom;

  @NonNull
  public final View dividerDestinationTop;

  @NonNull
  public final ImageView recipientPointIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textDestinationAddress;

  @NonNull
  public final TextView textDestinationEmpty;

  @NonNull
  public final TextView textDestinationItemName;

  @NonNull
  public final TextView textDestinationName;

  @NonNull
  public final TextView titleSequence;

  /**
   * Private, so bind is the only path that builds an instance; it stores the references exactly as
   * given and checks nothing itself.
   */
  private ItemDestinationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonDelete, @NonNull LinearLayout destinationSection,
      @NonNull View dividerDestinationBottom, @NonNull View dividerDestinationTop,
      @NonNull ImageView recipientPointIcon, @NonNull View separator,
      @NonNull TextView textDestinationAddress, @NonNull TextView textDestinationEmpty,
      @NonNull TextView textDestinationItemName, @NonNull TextView textDestinationName,
      @NonNull TextView titleSequence) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.destinationSection = destinationSection;
    this.dividerDestinationBottom = dividerDestinationBottom;
    this.dividerDestinationTop = dividerDestinationTop;
    this.recipientPointIcon = recipientPointIcon;
    this.separator = separator;
    this.textDestinationAddress = textDestinationAddress;
    this.textDestinationEmpty = textDestinationEmpty;
    this.textDestinationItemName = textDestinationItemName;
    this.textDestinationName = textDestinationName;
    this.titleSequence = titleSequence;
  }

  /**
   * Returns the view that bind received, which is the inflated layout root and not any container
   * it was added to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root gets no layout parameters from a
   * container and stays detached until the caller adds it.
   */
  @NonNull
  public static ItemDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ItemDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout parameters suited to the
    // parent type, while the actual attach stays under the flag below.
    View root = inflater.inflate(R.layout.item_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any inflated layout that lacks one of the required ids makes bind throw here, before the
    // caller gets a binding.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants; its generic return type casts each
   * result, so a view of the wrong class under a right id throws ClassCastException.
   */
  @NonNull
  public static ItemDestinationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every break out of this labeled block skips the return inside it, so the only way to reach
    // the code after the block is a failed lookup.
    missingId: {
      id = R.id.buttonDelete;
      ImageView buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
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

      id = R.id.textDestinationEmpty;
      TextView textDestinationEmpty = rootView.findViewById(id);
      if (textDestinationEmpty == null) {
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

      id = R.id.titleSequence;
      TextView titleSequence = rootView.findViewById(id);
      if (titleSequence == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null; rootView itself must be a
      // ConstraintLayout or this cast throws.
      return new ItemDestinationBinding((ConstraintLayout) rootView, buttonDelete,
          destinationSection, dividerDestinationBottom, dividerDestinationTop, recipientPointIcon,
          separator, textDestinationAddress, textDestinationEmpty, textDestinationItemName,
          textDestinationName, titleSequence);
    }
    // Example: if textDestinationEmpty and titleSequence are both absent, the checks stop at
    // textDestinationEmpty, id still holds R.id.textDestinationEmpty, and the message names it in
    // package:id/textDestinationEmpty form; titleSequence is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
