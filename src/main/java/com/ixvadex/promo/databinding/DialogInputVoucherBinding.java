/*
 * Binds the voucher-input dialog layout to eleven non-null views, among them the inputVoucher
 * EditText, the btnApply Button and the errorText TextView. inflate inflates
 * R.layout.dialog_input_voucher and passes the root to bind. bind looks up each id in a fixed
 * order and either builds the instance or throws NullPointerException naming the first missing id.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class DialogInputVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bgContent, bgInput and spaceBottom are held as plain View, so their lookups accept any view
   * class at those ids.
   */
  @NonNull
  public final View bgContent;

  @NonNull
  public final View bgInput;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView inputClear;

  @NonNull
  public final TextView inputLabel;

  /**
   * Typed as EditText, so a view at input_voucher of another class fails with ClassCastException
   * in bind, not with the missing-view error.
   */
  @NonNull
  public final EditText inputVoucher;

  @NonNull
  public final View spaceBottom;

  @NonNull
  public final TextView title;

  /**
   * Private and reached only from bind with all eleven views already checked for null.
   */
  private DialogInputVoucherBinding(@NonNull ConstraintLayout rootView, @NonNull View bgContent,
      @NonNull View bgInput, @NonNull Button btnApply, @NonNull ImageButton btnClose,
      @NonNull TextView errorText, @NonNull TextView info, @NonNull ImageView inputClear,
      @NonNull TextView inputLabel, @NonNull EditText inputVoucher, @NonNull View spaceBottom,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgContent = bgContent;
    this.bgInput = bgInput;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.errorText = errorText;
    this.info = info;
    this.inputClear = inputClear;
    this.inputLabel = inputLabel;
    this.inputVoucher = inputVoucher;
    this.spaceBottom = spaceBottom;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes unapplied and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind casts. A true
    // attachToParent then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_input_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputVoucherBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bg_content;
      View bgContent = rootView.findViewById(id);
      if (bgContent == null) {
        break missingId;
      }

      id = R.id.bg_input;
      View bgInput = rootView.findViewById(id);
      if (bgInput == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.input_clear;
      ImageView inputClear = rootView.findViewById(id);
      if (inputClear == null) {
        break missingId;
      }

      id = R.id.input_label;
      TextView inputLabel = rootView.findViewById(id);
      if (inputLabel == null) {
        break missingId;
      }

      id = R.id.input_voucher;
      EditText inputVoucher = rootView.findViewById(id);
      if (inputVoucher == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      View spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      // The same title resource name is used by DialogDetailVoucherBinding. Each bind searches
      // only the tree under its own root, so the shared name does not mix the two layouts.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogInputVoucherBinding((ConstraintLayout) rootView, bgContent, bgInput,
          btnApply, btnClose, errorText, info, inputClear, inputLabel, inputVoucher, spaceBottom,
          title);
    }
    // When every id up to input_label is present but input_voucher is missing, id holds
    // R.id.input_voucher and the message ends with its resource name; space_bottom and title are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
