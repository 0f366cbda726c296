/*
 * Wraps the views of the donation_list layout so callers reach them as typed fields instead of
 * repeated findViewById calls. Either inflate overload builds the view tree and passes its root to
 * bind, or a caller hands an already inflated root to bind directly. bind looks up eight children
 * in a fixed order and turns the toolbar child into a nested ToolbarDefaultBinding. The binding is
 * built only when every lookup succeeds, and the first missing view aborts with a
 * NullPointerException that names its id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DonationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnLabel;

  @NonNull
  public final RelativeLayout buttonDone;

  @NonNull
  public final RecyclerView listDonation;

  @NonNull
  public final TextView pageDesc;

  @NonNull
  public final ToolbarDefaultBinding toolbar;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which passes views that were all found under the
   * same root.
   */
  private DonationListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDone,
      @NonNull TextView btnLabel, @NonNull RelativeLayout buttonDone,
      @NonNull RecyclerView listDonation, @NonNull TextView pageDesc,
      @NonNull ToolbarDefaultBinding toolbar, @NonNull TextView totalLabel, @NonNull View view) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnLabel = btnLabel;
    this.buttonDone = buttonDone;
    this.listDonation = listDonation;
    this.pageDesc = pageDesc;
    this.toolbar = toolbar;
    this.totalLabel = totalLabel;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonationListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false here and done by hand below, so bind always receives the layout root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.donation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonationListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_done;
      TextView btnDone = rootView.findViewById(R.id.btn_done);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_label;
      TextView btnLabel = rootView.findViewById(R.id.btn_label);
      if (btnLabel == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      RelativeLayout buttonDone = rootView.findViewById(R.id.buttonDone);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.listDonation;
      RecyclerView listDonation = rootView.findViewById(R.id.listDonation);
      if (listDonation == null) {
        break missingId;
      }

      id = R.id.page_desc;
      TextView pageDesc = rootView.findViewById(R.id.page_desc);
      if (pageDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar child is fetched as a plain View and wrapped by ToolbarDefaultBinding.bind.
      // Any exception from that call passes straight out of this method.
      View _toolbar = rootView.findViewById(R.id.toolbar);
      if (_toolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding toolbarBinding = ToolbarDefaultBinding.bind(_toolbar);

      id = R.id.total_label;
      TextView totalLabel = rootView.findViewById(R.id.total_label);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A root of another type throws
      // ClassCastException here, even after every lookup passed.
      return new DonationListBinding((ConstraintLayout) rootView, btnDone, btnLabel, buttonDone,
          listDonation, pageDesc, toolbarBinding, totalLabel, view);
    }
    // Reached only through break, with id holding the last constant tried. For example, if
    // total_label is missing, id equals R.id.total_label and the message ends with its
    // package:id/total_label resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
