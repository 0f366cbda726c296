/*
 * Binds the fragment_custom_parcel_size layout under a FrameLayout root. It covers three
 * SuffixEditText inputs named width, height and depth, each with a title text and a cm text, plus
 * the done button, an info image, cost and labelMaxAllowed texts, title texts and a header view.
 * bind resolves all sixteen ids in the order of the fields and throws at the first one missing.
 * The inflate overloads inflate the layout and pass the root to bind. No values are computed here;
 * the fields are fixed references for callers to read and configure.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;
import com.ixvadex.create_shipment.component.SuffixEditText;

public final class FragmentCustomParcelSizeBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a FrameLayout; bind casts to this class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDone;

  /**
   * An ImageView, not an ImageButton, so the layout may use ImageView or any subclass of it,
   * ImageButton included, under this id.
   */
  @NonNull
  public final ImageView buttonInfo;

  @NonNull
  public final TextView cmDepth;

  @NonNull
  public final TextView cmHeight;

  @NonNull
  public final TextView cmWidth;

  @NonNull
  public final TextView cost;

  /**
   * depth, height and width are SuffixEditText; a plain EditText under these ids would fail the
   * cast in bind.
   */
  @NonNull
  public final SuffixEditText depth;

  /**
   * Plain View, so any widget under this id passes bind.
   */
  @NonNull
  public final View header;

  @NonNull
  public final SuffixEditText height;

  @NonNull
  public final TextView labelMaxAllowed;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDepth;

  @NonNull
  public final TextView titleDesc;

  @NonNull
  public final TextView titleHeight;

  @NonNull
  public final TextView titleWidth;

  @NonNull
  public final SuffixEditText width;

  private FragmentCustomParcelSizeBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonDone, @NonNull ImageView buttonInfo, @NonNull TextView cmDepth,
      @NonNull TextView cmHeight, @NonNull TextView cmWidth, @NonNull TextView cost,
      @NonNull SuffixEditText depth, @NonNull View header, @NonNull SuffixEditText height,
      @NonNull TextView labelMaxAllowed, @NonNull TextView title, @NonNull TextView titleDepth,
      @NonNull TextView titleDesc, @NonNull TextView titleHeight, @NonNull TextView titleWidth,
      @NonNull SuffixEditText width) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonInfo = buttonInfo;
    this.cmDepth = cmDepth;
    this.cmHeight = cmHeight;
    this.cmWidth = cmWidth;
    this.cost = cost;
    this.depth = depth;
    this.header = header;
    this.height = height;
    this.labelMaxAllowed = labelMaxAllowed;
    this.title = title;
    this.titleDepth = titleDepth;
    this.titleDesc = titleDesc;
    this.titleHeight = titleHeight;
    this.titleWidth = titleWidth;
    this.width = width;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomParcelSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving layout params unset until the
    // caller adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomParcelSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the addView below attaches and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_parcel_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomParcelSizeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block over sixteen lookups: a null result breaks out with id set to that view's id
    // and skips the constructor. If both cost and width are missing, cost is reported because it
    // is checked first.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonInfo;
      ImageView buttonInfo = rootView.findViewById(id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.cmDepth;
      TextView cmDepth = rootView.findViewById(id);
      if (cmDepth == null) {
        break missingId;
      }

      id = R.id.cmHeight;
      TextView cmHeight = rootView.findViewById(id);
      if (cmHeight == null) {
        break missingId;
      }

      id = R.id.cmWidth;
      TextView cmWidth = rootView.findViewById(id);
      if (cmWidth == null) {
        break missingId;
      }

      id = R.id.cost;
      TextView cost = rootView.findViewById(id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.depth;
      // The typed assignment casts, so a different class under this id throws ClassCastException
      // before the null check.
      SuffixEditText depth = rootView.findViewById(id);
      if (depth == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.height;
      SuffixEditText height = rootView.findViewById(id);
      if (height == null) {
        break missingId;
      }

      id = R.id.labelMaxAllowed;
      TextView labelMaxAllowed = rootView.findViewById(id);
      if (labelMaxAllowed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleDepth;
      TextView titleDepth = rootView.findViewById(id);
      if (titleDepth == null) {
        break missingId;
      }

      id = R.id.titleDesc;
      TextView titleDesc = rootView.findViewById(id);
      if (titleDesc == null) {
        break missingId;
      }

      id = R.id.titleHeight;
      TextView titleHeight = rootView.findViewById(id);
      if (titleHeight == null) {
        break missingId;
      }

      id = R.id.titleWidth;
      TextView titleWidth = rootView.findViewById(id);
      if (titleWidth == null) {
        break missingId;
      }

      id = R.id.width;
      SuffixEditText width = rootView.findViewById(id);
      if (width == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup succeeded, so a wrong root class
      // surfaces here.
      return new FragmentCustomParcelSizeBinding((FrameLayout) rootView, buttonDone, buttonInfo,
          cmDepth, cmHeight, cmWidth, cost, depth, header, height, labelMaxAllowed, title, titleDepth,
          titleDesc, titleHeight, titleWidth, width);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message of the
    // thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
