/*
 * Binds the six children of the cannot_delete_your_account layout to final fields. These are an
 * okay button, a drag view, two text views, a logo and a nested LinearLayout. Callers get an
 * instance from inflate, which inflates the layout and then hands its root to bind, or from bind
 * on an existing root. bind checks each id in turn and, when one is absent, throws a
 * NullPointerException that carries that id's resource name. The layout root has to be a
 * LinearLayout for the final cast to succeed.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class CannotDeleteYourAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOkayBtmSheet;

  @NonNull
  public final View dragableView;

  @NonNull
  public final TextView dtvDescDeleteBtmSheet;

  @NonNull
  public final TextView dtvTitleDeleteBtmSheet;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout signUpFamiliar;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field can hold null.
   */
  private CannotDeleteYourAccountBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOkayBtmSheet, @NonNull View dragableView,
      @NonNull TextView dtvDescDeleteBtmSheet, @NonNull TextView dtvTitleDeleteBtmSheet,
      @NonNull ImageView logo, @NonNull LinearLayout signUpFamiliar) {
    this.rootView = rootView;
    this.btnOkayBtmSheet = btnOkayBtmSheet;
    this.dragableView = dragableView;
    this.dtvDescDeleteBtmSheet = dtvDescDeleteBtmSheet;
    this.dtvTitleDeleteBtmSheet = dtvTitleDeleteBtmSheet;
    this.logo = logo;
    this.signUpFamiliar = signUpFamiliar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannotDeleteYourAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannotDeleteYourAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout root and never
    // parent. With attachToParent true it is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.cannot_delete_your_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannotDeleteYourAccountBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Six lookups run in the order below. For example, if only logo and signUpFamiliar are
    // missing, the first four succeed and the exception names logo.
    missingId: {
      id = R.id.btnOkayBtmSheet;
      Button btnOkayBtmSheet = rootView.findViewById(id);
      if (btnOkayBtmSheet == null) {
        break missingId;
      }

      // The resource id is dragable_view while the field is dragableView; any rename in the layout
      // has to be matched here.
      id = R.id.dragable_view;
      View dragableView = rootView.findViewById(id);
      if (dragableView == null) {
        break missingId;
      }

      id = R.id.dtvDescDeleteBtmSheet;
      TextView dtvDescDeleteBtmSheet = rootView.findViewById(id);
      if (dtvDescDeleteBtmSheet == null) {
        break missingId;
      }

      id = R.id.dtvTitleDeleteBtmSheet;
      TextView dtvTitleDeleteBtmSheet = rootView.findViewById(id);
      if (dtvTitleDeleteBtmSheet == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.signUpFamiliar;
      LinearLayout signUpFamiliar = rootView.findViewById(id);
      if (signUpFamiliar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root has another type fails with
      // ClassCastException.
      return new CannotDeleteYourAccountBinding((LinearLayout) rootView, btnOkayBtmSheet,
          dragableView, dtvDescDeleteBtmSheet, dtvTitleDeleteBtmSheet, logo, signUpFamiliar);
    }
    // id still holds the last id assigned before the break, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
