/*
 * Binds R.layout.dialog_confirm_voucher: a ConstraintLayout root with two Buttons, an ImageButton,
 * an ImageView, two TextViews and two plain Views. inflate creates the tree detached, adds it to
 * parent if asked, and passes it to bind. bind finds the eight children in field order and stops
 * at the first missing one. The returned object holds only these final references.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogConfirmVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bgContent and spaceBottom are stored as plain View, since bind finds them with no cast.
   */
  @NonNull
  public final View bgContent;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView info;

  @NonNull
  public final View spaceBottom;

  @NonNull
  public final TextView title;

  private DialogConfirmVoucherBinding(@NonNull ConstraintLayout rootView, @NonNull View bgContent,
      @NonNull Button btnCancel, @NonNull ImageButton btnClose, @NonNull Button btnConfirm,
      @NonNull ImageView image, @NonNull TextView info, @NonNull View spaceBottom,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgContent = bgContent;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.image = image;
    this.info = info;
    this.spaceBottom = spaceBottom;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the dialog's own root. It is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_confirm_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmVoucherBinding bind(@NonNull View rootView) {
    int id;
    // Ids here are snake_case resource names, such as bg_content and btn_cancel, mapped to
    // camelCase fields. id is set before each lookup, so a failed lookup leaves it pointing at the
    // missing view. For example, a missing info leaves id at R.id.info after image has passed.
    missingId: {
      id = R.id.bg_content;
      View bgContent = rootView.findViewById(id);
      if (bgContent == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = (ImageButton) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = (Button) rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // image and title take their ids from io.hansel.R while the rest come from com.ixvadex.R. Each
      // constant must match the id used in the layout.
      id = io.hansel.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      View spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = io.hansel.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All eight lookups passed. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new DialogConfirmVoucherBinding((ConstraintLayout) rootView, bgContent, btnCancel,
          btnClose, btnConfirm, image, info, spaceBottom, title);
    }
    // A missing view is reported as a NullPointerException that carries its full resource name.
    // getResourceName itself throws Resources.NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
