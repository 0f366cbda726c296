/*
 * Binds the dialog_input_weight_paxel_big layout, whose root is a NestedScrollView, to typed
 * fields. Seven children are found by ID, and one field is the root itself. inflate passes the new
 * tree's root to bind. bind throws a NullPointerException naming the first missing child, or
 * otherwise builds the binding. getRoot returns the NestedScrollView rather than a
 * ConstraintLayout.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogInputWeightPaxelBigBinding implements ViewBinding {
  /**
   * The bind argument cast to NestedScrollView, so a layout with a different root type fails there
   * with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonConfirmWeight;

  /**
   * A ConstraintLayout child found by ID; the root itself is a NestedScrollView.
   */
  @NonNull
  public final ConstraintLayout closeViewInput;

  @NonNull
  public final ImageView imgCloseInput;

  @NonNull
  public final LinearLayout inputSection;

  /**
   * The same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final NestedScrollView inputWeightSlideUp;

  @NonNull
  public final TextView kgLabel;

  @NonNull
  public final TextView labelStatusWeight;

  /**
   * Typed as AppCompatEditText, so the layout element with this ID must be that class or a
   * subclass.
   */
  @NonNull
  public final AppCompatEditText textInputWeight;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this, after all seven child lookups have returned non-null.
   */
  private DialogInputWeightPaxelBigBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonConfirmWeight, @NonNull ConstraintLayout closeViewInput,
      @NonNull ImageView imgCloseInput, @NonNull LinearLayout inputSection,
      @NonNull NestedScrollView inputWeightSlideUp, @NonNull TextView kgLabel,
      @NonNull TextView labelStatusWeight, @NonNull AppCompatEditText textInputWeight,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonConfirmWeight = buttonConfirmWeight;
    this.closeViewInput = closeViewInput;
    this.imgCloseInput = imgCloseInput;
    this.inputSection = inputSection;
    this.inputWeightSlideUp = inputWeightSlideUp;
    this.kgLabel = kgLabel;
    this.labelStatusWeight = labelStatusWeight;
    this.textInputWeight = textInputWeight;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputWeightPaxelBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root only when attachToParent is true; parent must then be
   * non-null.
   */
  @NonNull
  public static DialogInputWeightPaxelBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_weight_paxel_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks buttonConfirmWeight, closeViewInput, imgCloseInput and inputSection, then kgLabel,
   * labelStatusWeight, textInputWeight and textTitle. If kgLabel is absent, the break leaves id at
   * R.id.kgLabel and the last three are never looked up.
   */
  @NonNull
  public static DialogInputWeightPaxelBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buttonConfirmWeight;
      Button buttonConfirmWeight = rootView.findViewById(R.id.buttonConfirmWeight);
      if (buttonConfirmWeight == null) {
        break missingId;
      }

      id = R.id.closeViewInput;
      ConstraintLayout closeViewInput = rootView.findViewById(R.id.closeViewInput);
      if (closeViewInput == null) {
        break missingId;
      }

      id = R.id.imgCloseInput;
      ImageView imgCloseInput = rootView.findViewById(R.id.imgCloseInput);
      if (imgCloseInput == null) {
        break missingId;
      }

      id = R.id.inputSection;
      LinearLayout inputSection = rootView.findViewById(R.id.inputSection);
      if (inputSection == null) {
        break missingId;
      }

      // The root cannot be missing, so there is no lookup or id update. id keeps R.id.inputSection
      // until the next assignment.
      NestedScrollView inputWeightSlideUp = (NestedScrollView) rootView;

      id = R.id.kgLabel;
      TextView kgLabel = rootView.findViewById(R.id.kgLabel);
      if (kgLabel == null) {
        break missingId;
      }

      id = R.id.labelStatusWeight;
      TextView labelStatusWeight = rootView.findViewById(R.id.labelStatusWeight);
      if (labelStatusWeight == null) {
        break missingId;
      }

      id = R.id.textInputWeight;
      AppCompatEditText textInputWeight = rootView.findViewById(R.id.textInputWeight);
      if (textInputWeight == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(R.id.textTitle);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogInputWeightPaxelBigBinding((NestedScrollView) rootView, buttonConfirmWeight,
          closeViewInput, imgCloseInput, inputSection, inputWeightSlideUp, kgLabel,
          labelStatusWeight, textInputWeight, textTitle);
    }
    // Reached only through a break; converts id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
