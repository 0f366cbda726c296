/*
 * Binds the dropshipper_detail_fragment layout, a LinearLayout holding six text views and two
 * plain views, to typed fields. bind resolves eight ids in order and stops at the first one that
 * is absent, reporting it by resource name. Otherwise it hands every view to the private
 * constructor. Both inflate methods end in bind. A layout edit that drops or retypes one of these
 * views therefore fails when binding, not later when a field is read.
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

public final class DropshipperDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeDropShipper;

  @NonNull
  public final TextView dropshipperDetailTitle;

  @NonNull
  public final TextView phoneNumberTitle;

  @NonNull
  public final TextView phoneNumberValue;

  @NonNull
  public final TextView senderNameTitle;

  @NonNull
  public final TextView senderNameValue;

  /**
   * Typed only as View, so bind accepts any widget class under view3 and view4 and no cast can
   * fail for them.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  private DropshipperDetailFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeDropShipper, @NonNull TextView dropshipperDetailTitle,
      @NonNull TextView phoneNumberTitle, @NonNull TextView phoneNumberValue,
      @NonNull TextView senderNameTitle, @NonNull TextView senderNameValue, @NonNull View view3,
      @NonNull View view4) {
    this.rootView = rootView;
    this.closeDropShipper = closeDropShipper;
    this.dropshipperDetailTitle = dropshipperDetailTitle;
    this.phoneNumberTitle = phoneNumberTitle;
    this.phoneNumberValue = phoneNumberValue;
    this.senderNameTitle = senderNameTitle;
    this.senderNameValue = senderNameValue;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropshipperDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropshipperDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the addView below attaches instead and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dropshipper_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropshipperDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a null lookup breaks out with id still set, so the error names exactly the
    // view that was missing. For example, a layout without phoneNumberValue fails on the fourth
    // lookup.
    missingId: {
      id = R.id.closeDropShipper;
      // The typed assignment casts the found view, so a non-TextView under this id throws
      // ClassCastException.
      TextView closeDropShipper = rootView.findViewById(id);
      if (closeDropShipper == null) {
        break missingId;
      }

      id = R.id.dropshipperDetailTitle;
      TextView dropshipperDetailTitle = rootView.findViewById(id);
      if (dropshipperDetailTitle == null) {
        break missingId;
      }

      id = R.id.phoneNumberTitle;
      TextView phoneNumberTitle = rootView.findViewById(id);
      if (phoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.phoneNumberValue;
      TextView phoneNumberValue = rootView.findViewById(id);
      if (phoneNumberValue == null) {
        break missingId;
      }

      id = R.id.senderNameTitle;
      TextView senderNameTitle = rootView.findViewById(id);
      if (senderNameTitle == null) {
        break missingId;
      }

      id = R.id.senderNameValue;
      TextView senderNameValue = rootView.findViewById(id);
      if (senderNameValue == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Casting the root here requires it to be a LinearLayout; getRoot returns that type.
      return new DropshipperDetailFragmentBinding((LinearLayout) rootView, closeDropShipper,
          dropshipperDetailTitle, phoneNumberTitle, phoneNumberValue, senderNameTitle,
          senderNameValue, view3, view4);
    }
    // getResourceName converts the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
