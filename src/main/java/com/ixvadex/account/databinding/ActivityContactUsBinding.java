/*
 * Binds the contact-us layout activity_contact_us to typed references. The inflate methods build
 * the view tree and hand its root to bind. bind looks up 25 child views by id and passes them,
 * with the root, to the private constructor. Callers then reach each view through the public final
 * fields, and getRoot() returns the root of the tree. Lookups run in a fixed order and stop at the
 * first missing id, which is reported by resource name in a NullPointerException.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.account.R;
import com.ixvadex.component.CustomTextInputLayout;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private. bind throws before construction if any lookup fails, so a returned binding holds a
 * non-null reference in every field.
 */
public final class ActivityContactUsBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot(). bind casts the view it is given to
   * ConstraintLayout, so a layout whose root is another type fails with ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactUsBodyTextView;

  @NonNull
  public final TextView contactUsTitleTextView;

  @NonNull
  public final EditText detail;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final Button emailBtn;

  @NonNull
  public final CustomTextInputLayout emailLayout;

  @NonNull
  public final ConstraintLayout externalContactLayout;

  @NonNull
  public final ConstraintLayout flagBtn;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final CustomTextInputLayout fullNameLayout;

  @NonNull
  public final ImageView fullStatusArrow;

  @NonNull
  public final ConstraintLayout internalContactLayout;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextView phoneCodeText;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final TextView regarding;

  @NonNull
  public final ConstraintLayout regardingBtn;

  @NonNull
  public final TextView regardingTitle;

  @NonNull
  public final Button submitBtn;

  /**
   * Held as a plain View, so callers need a cast to use anything beyond View methods on it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final Button whatsappBtn;

  /**
   * Stores each view as given; it makes no checks of its own and relies on bind having rejected
   * nulls.
   */
  private ActivityContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactUsBodyTextView, @NonNull TextView contactUsTitleTextView,
      @NonNull EditText detail, @NonNull TextView detailTitle, @NonNull View divider,
      @NonNull TextInputEditText email, @NonNull Button emailBtn,
      @NonNull CustomTextInputLayout emailLayout, @NonNull ConstraintLayout externalContactLayout,
      @NonNull ConstraintLayout flagBtn, @NonNull ImageView flagIcon,
      @NonNull TextInputEditText fullName, @NonNull CustomTextInputLayout fullNameLayout,
      @NonNull ImageView fullStatusArrow, @NonNull ConstraintLayout internalContactLayout,
      @NonNull TextInputEditText phone, @NonNull TextView phoneCodeText,
      @NonNull ConstraintLayout phoneLayout, @NonNull TextView phoneTitle,
      @NonNull TextView regarding, @NonNull ConstraintLayout regardingBtn,
      @NonNull TextView regardingTitle, @NonNull Button submitBtn, @NonNull View toolbar,
      @NonNull Button whatsappBtn) {
    this.rootView = rootView;
    this.contactUsBodyTextView = contactUsBodyTextView;
    this.contactUsTitleTextView = contactUsTitleTextView;
    this.detail = detail;
    this.detailTitle = detailTitle;
    this.divider = divider;
    this.email = email;
    this.emailBtn = emailBtn;
    this.emailLayout = emailLayout;
    this.externalContactLayout = externalContactLayout;
    this.flagBtn = flagBtn;
    this.flagIcon = flagIcon;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.fullStatusArrow = fullStatusArrow;
    this.internalContactLayout = internalContactLayout;
    this.phone = phone;
    this.phoneCodeText = phoneCodeText;
    this.phoneLayout = phoneLayout;
    this.phoneTitle = phoneTitle;
    this.regarding = regarding;
    this.regardingBtn = regardingBtn;
    this.regardingTitle = regardingTitle;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
    this.whatsappBtn = whatsappBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the inflater has no container to supply
   * layout params for the root, and the root is left detached.
   */
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; nothing here checks that, and
   * parent.addView would throw NullPointerException.
   */
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the inflated root itself rather than parent.
    // parent then only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose tree contains all the ids, not only one from inflate, such as a view
   * already inflated elsewhere.
   */
  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, leaving id set to the
    // id that was not found. The code after the block runs only in that case.
    missingId: {
      // Lookups go in this fixed order and stop at the first null, so only one missing view is
      // reported per call. For example, if detail is absent, the two title lookups succeed, id
      // becomes R.id.detail, the lookup returns null and the block exits with that id.
      id = R.id.contactUsBodyTextView;
      TextView contactUsBodyTextView = rootView.findViewById(id);
      if (contactUsBodyTextView == null) {
        break missingId;
      }

      id = R.id.contactUsTitleTextView;
      TextView contactUsTitleTextView = rootView.findViewById(id);
      if (contactUsTitleTextView == null) {
        break missingId;
      }

      id = R.id.detail;
      EditText detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailBtn;
      Button emailBtn = rootView.findViewById(id);
      if (emailBtn == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      CustomTextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.externalContactLayout;
      ConstraintLayout externalContactLayout = rootView.findViewById(id);
      if (externalContactLayout == null) {
        break missingId;
      }

      id = R.id.flagBtn;
      ConstraintLayout flagBtn = rootView.findViewById(id);
      if (flagBtn == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = rootView.findViewById(id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNameLayout;
      CustomTextInputLayout fullNameLayout = rootView.findViewById(id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.fullStatusArrow;
      ImageView fullStatusArrow = rootView.findViewById(id);
      if (fullStatusArrow == null) {
        break missingId;
      }

      id = R.id.internalContactLayout;
      ConstraintLayout internalContactLayout = rootView.findViewById(id);
      if (internalContactLayout == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputEditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneCodeText;
      TextView phoneCodeText = rootView.findViewById(id);
      if (phoneCodeText == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      ConstraintLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = rootView.findViewById(id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.regarding;
      TextView regarding = rootView.findViewById(id);
      if (regarding == null) {
        break missingId;
      }

      id = R.id.regardingBtn;
      ConstraintLayout regardingBtn = rootView.findViewById(id);
      if (regardingBtn == null) {
        break missingId;
      }

      id = R.id.regardingTitle;
      TextView regardingTitle = rootView.findViewById(id);
      if (regardingTitle == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.whatsappBtn;
      Button whatsappBtn = rootView.findViewById(id);
      if (whatsappBtn == null) {
        break missingId;
      }

      // Reached only when all 25 lookups found a view. The root is cast to ConstraintLayout here,
      // after the lookups, so a missing child is reported before a wrong root type.
      return new ActivityContactUsBinding((ConstraintLayout) rootView, contactUsBodyTextView,
          contactUsTitleTextView, detail, detailTitle, divider, email, emailBtn, emailLayout,
          externalContactLayout, flagBtn, flagIcon, fullName, fullNameLayout, fullStatusArrow,
          internalContactLayout, phone, phoneCodeText, phoneLayout, phoneTitle, regarding,
          regardingBtn, regardingTitle, submitBtn, toolbar, whatsappBtn);
    }
    // getResourceName gives the full name in the form package:type/entry, so the message names the
    // missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
