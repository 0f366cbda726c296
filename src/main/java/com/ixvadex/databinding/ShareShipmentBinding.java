/*
 * Binds the share_shipment layout, a RelativeLayout root with four LinearLayout containers and
 * three TextViews, to typed fields. inflate creates the tree and bind resolves the seven ids in
 * field order, throwing with the first missing one's resource name. The constructor runs only when
 * all seven views are found.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ShareShipmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerFromMe;

  @NonNull
  public final LinearLayout containerPaymentDetails;

  @NonNull
  public final LinearLayout containerToYou;

  @NonNull
  public final TextView dtvCompanyNpwpNumber;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView textAwb;

  @NonNull
  public final TextView textStatus;

  /**
   * Private, so every instance comes from bind with all seven views present.
   */
  private ShareShipmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerFromMe, @NonNull LinearLayout containerPaymentDetails,
      @NonNull LinearLayout containerToYou, @NonNull TextView dtvCompanyNpwpNumber,
      @NonNull LinearLayout mainLayout, @NonNull TextView textAwb, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.containerFromMe = containerFromMe;
    this.containerPaymentDetails = containerPaymentDetails;
    this.containerToYou = containerToYou;
    this.dtvCompanyNpwpNumber = dtvCompanyNpwpNumber;
    this.mainLayout = mainLayout;
    this.textAwb = textAwb;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller is responsible for placing getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflated unattached so the method returns the root itself; the parent, when given, supplies
    // LayoutParams and is attached to below only if requested.
    View root = inflater.inflate(R.layout.share_shipment, parent, false);
    if (attachToRoot) {
      // A null parent with attachToRoot true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareShipmentBinding bind(@NonNull View rootView) {
    int id;
    // A break carries id out of this block. For example, if the three containers are found but
    // dtvCompanyNpwpNumber is not, id equals R.id.dtvCompanyNpwpNumber and that name appears in
    // the exception.
    missingId: {
      id = R.id.containerFromMe;
      LinearLayout containerFromMe = (LinearLayout) rootView.findViewById(id);
      if (containerFromMe == null) {
        break missingId;
      }

      id = R.id.containerPaymentDetails;
      LinearLayout containerPaymentDetails = (LinearLayout) rootView.findViewById(id);
      if (containerPaymentDetails == null) {
        break missingId;
      }

      id = R.id.containerToYou;
      LinearLayout containerToYou = (LinearLayout) rootView.findViewById(id);
      if (containerToYou == null) {
        break missingId;
      }

      id = R.id.dtvCompanyNpwpNumber;
      // The cast throws ClassCastException if the view with this id is not a TextView; a missing
      // view instead returns null and takes the break.
      TextView dtvCompanyNpwpNumber = (TextView) rootView.findViewById(id);
      if (dtvCompanyNpwpNumber == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = (LinearLayout) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.textAwb;
      TextView textAwb = (TextView) rootView.findViewById(id);
      if (textAwb == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = (TextView) rootView.findViewById(id);
      if (textStatus == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to a layout whose root is a RelativeLayout;
      // any other root type throws ClassCastException.
      return new ShareShipmentBinding((RelativeLayout) rootView, containerFromMe,
          containerPaymentDetails, containerToYou, dtvCompanyNpwpNumber, mainLayout, textAwb,
          textStatus);
    }
    // Only reached after a break; turns the last id tried into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
