/*
 * Wraps the inflated activity_form_complaint_claim view tree in an object whose final fields hold
 * direct references to its required child views, so callers reach them without repeated searches.
 * Both inflate overloads lead into bind. bind searches the tree once per required id, in a fixed
 * order, and only then calls the private constructor. A missing id stops the search at that view
 * and raises a NullPointerException naming it, so a returned binding never has a null field. The
 * root must be a ConstraintLayout, because bind casts it before construction.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.account.R;
import com.ixvadex.component.CustomTextInputLayout;

public final class ActivityFormComplaintClaimBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. It is the same view object that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout codeLayout;

  @NonNull
  public final TextView codeTitle;

  @NonNull
  public final ImageButton copyBtn;

  @NonNull
  public final EditText detail;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final CustomTextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final CustomTextInputLayout fullNameLayout;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final CustomTextInputLayout phoneLayout;

  @NonNull
  public final TextView shipmentCode;

  @NonNull
  public final ConstraintLayout shipmentCodeContainer;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is already
   * known to be non-null. The constructor only stores the references.
   */
  private ActivityFormComplaintClaimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout codeLayout, @NonNull TextView codeTitle,
      @NonNull ImageButton copyBtn, @NonNull EditText detail, @NonNull TextView detailTitle,
      @NonNull TextInputEditText email, @NonNull CustomTextInputLayout emailLayout,
      @NonNull TextInputEditText fullName, @NonNull CustomTextInputLayout fullNameLayout,
      @NonNull TextInputEditText phone, @NonNull CustomTextInputLayout phoneLayout,
      @NonNull TextView shipmentCode, @NonNull ConstraintLayout shipmentCodeContainer,
      @NonNull Button submitBtn, @NonNull TextView titleText, @NonNull View toolbar) {
    this.rootView = rootView;
    this.codeLayout = codeLayout;
    this.codeTitle = codeTitle;
    this.copyBtn = copyBtn;
    this.detail = detail;
    this.detailTitle = detailTitle;
    this.email = email;
    this.emailLayout = emailLayout;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.shipmentCode = shipmentCode;
    this.shipmentCodeContainer = shipmentCodeContainer;
    this.submitBtn = submitBtn;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root passed to bind. It is typed as ConstraintLayout because bind cast it to that
   * class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment. The caller must place getRoot() into a
   * container or window itself.
   */
  @NonNull
  public static ActivityFormComplaintClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it. When attachToParent is true,
   * parent must be non-null because it is dereferenced for addView.
   */
  @NonNull
  public static ActivityFormComplaintClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent. A
    // non-null parent is still used to give the root its layout parameters.
    View root = inflater.inflate(R.layout.activity_form_complaint_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a required id is missing, the root is already attached to
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Use this when the view tree already exists. The root must be a ConstraintLayout, or the cast
   * before construction throws ClassCastException.
   */
  @NonNull
  public static ActivityFormComplaintClaimBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked. After a failed lookup it still names the view that was
    // not found, which the code after the block reports.
    int id;
    // Each lookup breaks out of this labeled block at the first null result, skipping the
    // constructor, and later ids are not checked. Example: if codeLayout is found but codeTitle is
    // not, id equals R.id.codeTitle when control leaves the block.
    missingId: {
      id = R.id.codeLayout;
      // findViewById searches the root and its descendants. A view with this id but a different
      // class fails the cast with ClassCastException instead of producing the missing-view
      // message.
      ConstraintLayout codeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.codeTitle;
      TextView codeTitle = (TextView) rootView.findViewById(id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      ImageButton copyBtn = (ImageButton) rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.detail;
      EditText detail = (EditText) rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = (TextView) rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = (TextInputEditText) rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      CustomTextInputLayout emailLayout = (CustomTextInputLayout) rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = (TextInputEditText) rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNameLayout;
      CustomTextInputLayout fullNameLayout = (CustomTextInputLayout) rootView.findViewById(id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputEditText phone = (TextInputEditText) rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      CustomTextInputLayout phoneLayout = (CustomTextInputLayout) rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.shipmentCode;
      TextView shipmentCode = (TextView) rootView.findViewById(id);
      if (shipmentCode == null) {
        break missingId;
      }

      id = R.id.shipmentCodeContainer;
      ConstraintLayout shipmentCodeContainer = (ConstraintLayout) rootView.findViewById(id);
      if (shipmentCodeContainer == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = (Button) rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The only lookup without a cast, so any view type carrying the toolbar id is accepted.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null views.
      return new ActivityFormComplaintClaimBinding((ConstraintLayout) rootView, codeLayout,
          codeTitle, copyBtn, detail, detailTitle, email, emailLayout, fullName, fullNameLayout,
          phone, phoneLayout, shipmentCode, shipmentCodeContainer, submitBtn, titleText, toolbar);
    }
    // Reached only through a break. It converts the numeric id left by the failed lookup into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, is what guarantees that every binding from bind
    // or inflate has all of its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
