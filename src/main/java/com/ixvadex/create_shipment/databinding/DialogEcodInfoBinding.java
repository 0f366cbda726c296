/*
 * Binds the dialog_ecod_info layout's four required children to typed fields. Among them are a
 * LinearLayout, a Button and a WrapContentViewPager from com.ixvadex.component. inflate creates
 * the tree and passes the root to bind. bind returns a complete binding or throws a
 * NullPointerException naming the first ID not found. getRoot returns the ConstraintLayout root.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.component.WrapContentViewPager;
import com.ixvadex.create_shipment.R;

public final class DialogEcodInfoBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOK;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final View dotsMarginTop;

  @NonNull
  public final WrapContentViewPager eCODInfoSlider;

  /**
   * Called only by bind once all four views have been found.
   */
  private DialogEcodInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonOK,
      @NonNull LinearLayout dotsLayout, @NonNull View dotsMarginTop,
      @NonNull WrapContentViewPager eCODInfoSlider) {
    this.rootView = rootView;
    this.buttonOK = buttonOK;
    this.dotsLayout = dotsLayout;
    this.dotsMarginTop = dotsMarginTop;
    this.eCODInfoSlider = eCODInfoSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEcodInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only if asked, which needs parent to
   * be non-null.
   */
  @NonNull
  public static DialogEcodInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ecod_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks buttonOK, dotsLayout, dotsMarginTop and eCODInfoSlider in order. If dotsLayout is
   * missing, buttonOK is found, id stays at R.id.dotsLayout after the break, and the last two are
   * not looked up.
   */
  @NonNull
  public static DialogEcodInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buttonOK;
      Button buttonOK = rootView.findViewById(R.id.buttonOK);
      if (buttonOK == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      LinearLayout dotsLayout = rootView.findViewById(R.id.dotsLayout);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.dotsMarginTop;
      View dotsMarginTop = rootView.findViewById(R.id.dotsMarginTop);
      if (dotsMarginTop == null) {
        break missingId;
      }

      id = R.id.eCODInfoSlider;
      WrapContentViewPager eCODInfoSlider = rootView.findViewById(R.id.eCODInfoSlider);
      if (eCODInfoSlider == null) {
        break missingId;
      }

      return new DialogEcodInfoBinding((ConstraintLayout) rootView, buttonOK, dotsLayout,
          dotsMarginTop, eCODInfoSlider);
    }
    // Reached only by a break; turns id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
