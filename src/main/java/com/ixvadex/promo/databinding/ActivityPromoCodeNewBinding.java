/*
 * Inflates the activity_promo_code_new layout and binds fifteen of its views, including a scroll
 * container, a voucher list and the views of an info block and an input block. Either inflate
 * overload produces the root, then bind resolves each id in turn and builds the holder only when
 * all fifteen exist; a missing one ends in a NullPointerException that names it. Layout ids are
 * snake_case while fields are camelCase; for example, btn_done feeds btnDone.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ActivityPromoCodeNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blackTransparent;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final View infoBg;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final View infoSpaceBottom;

  @NonNull
  public final Button infoStatus;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final View inputBg;

  @NonNull
  public final ImageView inputIc;

  @NonNull
  public final TextView inputLabel;

  @NonNull
  public final ImageView inputRightIc;

  @NonNull
  public final View inputSpaceBottom;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView rvVoucher;

  @NonNull
  public final View toolbar;

  /**
   * Private; bind is the only caller, so no holder exists with an unbound field.
   */
  private ActivityPromoCodeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blackTransparent, @NonNull Button btnDone, @NonNull View infoBg,
      @NonNull TextView infoLabel, @NonNull View infoSpaceBottom, @NonNull Button infoStatus,
      @NonNull TextView infoTitle, @NonNull View inputBg, @NonNull ImageView inputIc,
      @NonNull TextView inputLabel, @NonNull ImageView inputRightIc, @NonNull View inputSpaceBottom,
      @NonNull NestedScrollView nestedScroll, @NonNull RecyclerView rvVoucher,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.blackTransparent = blackTransparent;
    this.btnDone = btnDone;
    this.infoBg = infoBg;
    this.infoLabel = infoLabel;
    this.infoSpaceBottom = infoSpaceBottom;
    this.infoStatus = infoStatus;
    this.infoTitle = infoTitle;
    this.inputBg = inputBg;
    this.inputIc = inputIc;
    this.inputLabel = inputLabel;
    this.inputRightIc = inputRightIc;
    this.inputSpaceBottom = inputSpaceBottom;
    this.nestedScroll = nestedScroll;
    this.rvVoucher = rvVoucher;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoCodeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned root has no parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoCodeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout's own root rather than parent, and
    // that root is the view bind must search.
    View root = inflater.inflate(R.layout.activity_promo_code_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoCodeNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Worked case: if the layout has blackTransparent and btn_done but no info_bg, the first two
    // lookups succeed, id is left at R.id.info_bg, the block is exited and the message names
    // info_bg; the remaining twelve ids are never looked up.
    missingId: {
      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.info_bg;
      View infoBg = rootView.findViewById(id);
      if (infoBg == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = rootView.findViewById(id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.info_space_bottom;
      View infoSpaceBottom = rootView.findViewById(id);
      if (infoSpaceBottom == null) {
        break missingId;
      }

      id = R.id.info_status;
      // infoStatus is typed Button, so if the view at info_status is any other class, the generic
      // findViewById cast throws ClassCastException before this check.
      Button infoStatus = rootView.findViewById(id);
      if (infoStatus == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = rootView.findViewById(id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.input_bg;
      View inputBg = rootView.findViewById(id);
      if (inputBg == null) {
        break missingId;
      }

      id = R.id.input_ic;
      ImageView inputIc = rootView.findViewById(id);
      if (inputIc == null) {
        break missingId;
      }

      id = R.id.input_label;
      TextView inputLabel = rootView.findViewById(id);
      if (inputLabel == null) {
        break missingId;
      }

      id = R.id.input_right_ic;
      ImageView inputRightIc = rootView.findViewById(id);
      if (inputRightIc == null) {
        break missingId;
      }

      id = R.id.input_space_bottom;
      View inputSpaceBottom = rootView.findViewById(id);
      if (inputSpaceBottom == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      // Lookups search all descendants of rootView, so whether rv_voucher or any other view sits
      // inside this NestedScrollView does not change how it is found.
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.rv_voucher;
      RecyclerView rvVoucher = rootView.findViewById(id);
      if (rvVoucher == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is held as a plain View here, so any view class under that id is accepted.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only once every view is found, so a root of another class
      // throws ClassCastException, not the missing-view error.
      return new ActivityPromoCodeNewBinding((ConstraintLayout) rootView, blackTransparent, btnDone,
          infoBg, infoLabel, infoSpaceBottom, infoStatus, infoTitle, inputBg, inputIc, inputLabel,
          inputRightIc, inputSpaceBottom, nestedScroll, rvVoucher, toolbar);
    }
    // The resource name is resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
