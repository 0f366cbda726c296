/*
 * Binds the five required children of the dialog_drop_off_time_info layout, three TextViews, an
 * ImageView and a Button, to typed fields. The inflate overloads create the tree and pass its root
 * to bind. bind either builds the binding or throws a NullPointerException naming the first absent
 * ID.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogDropOffTimeInfoBinding implements ViewBinding {
  /**
   * The argument of bind cast to ConstraintLayout, so the layout must have that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TextView dropTime;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final TextView infoDesc;

  @NonNull
  public final TextView infoTitle;

  /**
   * Reached only from bind after each lookup returned non-null.
   */
  private DialogDropOffTimeInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonConfirm, @NonNull TextView dropTime, @NonNull ImageView imgHeader,
      @NonNull TextView infoDesc, @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.dropTime = dropTime;
    this.imgHeader = imgHeader;
    this.infoDesc = infoDesc;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDropOffTimeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the value given to bind is the layout root. When attachToParent is true,
   * parent must be non-null for the addView that follows.
   */
  @NonNull
  public static DialogDropOffTimeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_drop_off_time_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up buttonConfirm, dropTime, imgHeader, infoDesc and infoTitle in that order. For
   * example, if only infoDesc is missing, the first three succeed and the break leaves id at
   * R.id.infoDesc. The thrown message then ends with that ID's full resource name.
   */
  @NonNull
  public static DialogDropOffTimeInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buttonConfirm;
      Button buttonConfirm = rootView.findViewById(R.id.buttonConfirm);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.dropTime;
      TextView dropTime = rootView.findViewById(R.id.dropTime);
      if (dropTime == null) {
        break missingId;
      }

      id = R.id.imgHeader;
      ImageView imgHeader = rootView.findViewById(R.id.imgHeader);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.infoDesc;
      TextView infoDesc = rootView.findViewById(R.id.infoDesc);
      if (infoDesc == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = rootView.findViewById(R.id.infoTitle);
      if (infoTitle == null) {
        break missingId;
      }

      return new DialogDropOffTimeInfoBinding((ConstraintLayout) rootView, buttonConfirm, dropTime,
          imgHeader, infoDesc, infoTitle);
    }
    // Converts the failing numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
