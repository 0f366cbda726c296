/*
 * Holds typed references to the five child views of the fragment_delivery_instruction layout,
 * whose root is a FrameLayout. Both inflate overloads end in bind, and bind is also the entry
 * point for a view tree that was inflated elsewhere. bind looks up each child by ID and builds an
 * instance only when all five are found, so a caller never receives a binding with a null field.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class FragmentDeliveryInstructionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TextView descText;

  @NonNull
  public final View header;

  @NonNull
  public final RecyclerView instructionList;

  @NonNull
  public final TextView title;

  private FragmentDeliveryInstructionBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonDone, @NonNull TextView descText, @NonNull View header,
      @NonNull RecyclerView instructionList, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.descText = descText;
    this.header = header;
    this.instructionList = instructionList;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is not added to any container and gets no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the code attaches by hand below instead.
    // Passing parent still lets the inflater build layout params suited to that container. If
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_delivery_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryInstructionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor, while id still
    // holds the ID last tried. For example, if descText is absent, id equals R.id.descText and the
    // exception message ends with the resource name of that ID.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.instructionList;
      RecyclerView instructionList = rootView.findViewById(id);
      if (instructionList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the given root is not a FrameLayout, even if
      // every child was found.
      return new FragmentDeliveryInstructionBinding((FrameLayout) rootView, buttonDone, descText,
          header, instructionList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
