/*
 * Binds the edit-profile screen's layout to typed, named view references. inflate builds the tree
 * from R.layout.activity_edit_profile and hands its root to bind. bind looks up each of the 40
 * required child views by id and passes them all to the private constructor. Callers then read
 * views from the public final fields instead of calling findViewById themselves. Construction
 * either gives a binding with every field non-null or fails: a missing child throws a
 * NullPointerException naming its id, and a root that is not a ConstraintLayout fails the cast in
 * bind.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.account.R;
import com.ixvadex.component.CustomTextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Final, and created only through bind, so any instance comes from a view tree in which every
 * looked-up id was found.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * The inflated or supplied root itself, kept private and handed out through getRoot with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from a non-null lookup in bind, so
   * callers need no null checks. The declared types must match the view classes in the layout,
   * because the generic findViewById result is cast on assignment in bind, and a mismatch fails
   * there with a ClassCastException.
   */
  @NonNull
  public final View birthDateSeparator;

  @NonNull
  public final TextView birthDateTextView;

  @NonNull
  public final TextView birthDateTitleTextView;

  @NonNull
  public final Button changePhoneNumberBtn;

  @NonNull
  public final ImageView changePinIconRightImageView;

  @NonNull
  public final TextView changePinTextView;

  @NonNull
  public final Button changeProfilePictureBtn;

  @NonNull
  public final ConstraintLayout changeProfilePictureSection;

  @NonNull
  public final Button dBtnVerifyChange;

  @NonNull
  public final TextView dtvVerifyEmailStatus;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View emailBtmLine;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final CustomTextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText fullNameEditText;

  @NonNull
  public final CustomTextInputLayout fullNameLayout;

  @NonNull
  public final View genderSeparator;

  @NonNull
  public final TextView genderTextView;

  @NonNull
  public final TextView genderTitleTextView;

  @NonNull
  public final ImageView icBirthDateDropDownImageView;

  @NonNull
  public final ImageView icGenderDropDownImageView;

  @NonNull
  public final ImageView ivUsernameInfo;

  @NonNull
  public final LinearLayout ltyLabelUsername;

  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final CustomTextInputLayout phoneNumberLayout;

  @NonNull
  public final ConstraintLayout pinSection;

  @NonNull
  public final TextView pintTitle;

  @NonNull
  public final ConstraintLayout privateDetailsSection;

  @NonNull
  public final TextView privateDetailsTitle;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final Button referralBtn;

  @NonNull
  public final CustomTextInputLayout referralSection;

  @NonNull
  public final TextInputEditText referralText;

  /**
   * Typed as plain View, not a toolbar class, so callers must cast it themselves before using any
   * toolbar-specific methods.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvLabelUsername;

  @NonNull
  public final TextInputEditText userNameEditText;

  @NonNull
  public final CustomTextInputLayout userNameLayout;

  @NonNull
  public final ConstraintLayout userNameSection;

  @NonNull
  public final TextView usernameInfo;

  /**
   * ExpandableLayout comes from the net.cachapa expandable-layout library, and its lookup in bind
   * is checked like every other view.
   */
  @NonNull
  public final ExpandableLayout usernameInfoExpand;

  @NonNull
  public final ImageView usernameStatus;

  /**
   * Private so that bind is the only way in. Many parameters share a type (for example the
   * TextViews), so if bind passed two of them in swapped order it would still compile but wire the
   * wrong view into a field; the argument order in bind must follow this parameter list.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull View birthDateSeparator, @NonNull TextView birthDateTextView,
      @NonNull TextView birthDateTitleTextView, @NonNull Button changePhoneNumberBtn,
      @NonNull ImageView changePinIconRightImageView, @NonNull TextView changePinTextView,
      @NonNull Button changeProfilePictureBtn, @NonNull ConstraintLayout changeProfilePictureSection,
      @NonNull Button dBtnVerifyChange, @NonNull TextView dtvVerifyEmailStatus,
      @NonNull View emailBtmLine, @NonNull TextInputEditText emailEditText,
      @NonNull CustomTextInputLayout emailLayout, @NonNull TextInputEditText fullNameEditText,
      @NonNull CustomTextInputLayout fullNameLayout, @NonNull View genderSeparator,
      @NonNull TextView genderTextView, @NonNull TextView genderTitleTextView,
      @NonNull ImageView icBirthDateDropDownImageView, @NonNull ImageView icGenderDropDownImageView,
      @NonNull ImageView ivUsernameInfo, @NonNull LinearLayout ltyLabelUsername,
      @NonNull TextInputEditText phoneNumberEditText,
      @NonNull CustomTextInputLayout phoneNumberLayout, @NonNull ConstraintLayout pinSection,
      @NonNull TextView pintTitle, @NonNull ConstraintLayout privateDetailsSection,
      @NonNull TextView privateDetailsTitle, @NonNull ImageView profileImageView,
      @NonNull Button referralBtn, @NonNull CustomTextInputLayout referralSection,
      @NonNull TextInputEditText referralText, @NonNull View toolbar,
      @NonNull TextView tvLabelUsername, @NonNull TextInputEditText userNameEditText,
      @NonNull CustomTextInputLayout userNameLayout, @NonNull ConstraintLayout userNameSection,
      @NonNull TextView usernameInfo, @NonNull ExpandableLayout usernameInfoExpand,
      @NonNull ImageView usernameStatus) {
    this.rootView = rootView;
    this.birthDateSeparator = birthDateSeparator;
    this.birthDateTextView = birthDateTextView;
    this.birthDateTitleTextView = birthDateTitleTextView;
    this.changePhoneNumberBtn = changePhoneNumberBtn;
    this.changePinIconRightImageView = changePinIconRightImageView;
    this.changePinTextView = changePinTextView;
    this.changeProfilePictureBtn = changeProfilePictureBtn;
    this.changeProfilePictureSection = changeProfilePictureSection;
    this.dBtnVerifyChange = dBtnVerifyChange;
    this.dtvVerifyEmailStatus = dtvVerifyEmailStatus;
    this.emailBtmLine = emailBtmLine;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.fullNameEditText = fullNameEditText;
    this.fullNameLayout = fullNameLayout;
    this.genderSeparator = genderSeparator;
    this.genderTextView = genderTextView;
    this.genderTitleTextView = genderTitleTextView;
    this.icBirthDateDropDownImageView = icBirthDateDropDownImageView;
    this.icGenderDropDownImageView = icGenderDropDownImageView;
    this.ivUsernameInfo = ivUsernameInfo;
    this.ltyLabelUsername = ltyLabelUsername;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberLayout = phoneNumberLayout;
    this.pinSection = pinSection;
    this.pintTitle = pintTitle;
    this.privateDetailsSection = privateDetailsSection;
    this.privateDetailsTitle = privateDetailsTitle;
    this.profileImageView = profileImageView;
    this.referralBtn = referralBtn;
    this.referralSection = referralSection;
    this.referralText = referralText;
    this.toolbar = toolbar;
    this.tvLabelUsername = tvLabelUsername;
    this.userNameEditText = userNameEditText;
    this.userNameLayout = userNameLayout;
    this.userNameSection = userNameSection;
    this.usernameInfo = usernameInfo;
    this.usernameInfoExpand = usernameInfoExpand;
    this.usernameStatus = usernameStatus;
  }

  /**
   * Returns the same root object that bind received, giving callers the view to attach or show.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no LayoutParams generated from a
   * parent.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create matching LayoutParams for the root.
    // Attachment is always refused here and decided by the flag below instead, so that bind runs
    // on the layout's own root rather than on the parent.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree that was inflated elsewhere, as long as it contains every id below and
   * its root is a ConstraintLayout. findViewById searches the root and all of its descendants.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Every break jumps past the return below to the error-reporting lines, with id still holding
    // the lookup that failed. The label and the later String share the name missingId without
    // conflict, because Java keeps labels and variables in separate namespaces.
    missingId: {
      // id is reassigned before each lookup so that at a break it names exactly the view that was
      // absent. Lookups run in declaration order, so if both emailLayout and toolbar were missing,
      // emailLayout would be reported, since it is checked first.
      id = R.id.birthDateSeparator;
      View birthDateSeparator = rootView.findViewById(id);
      if (birthDateSeparator == null) {
        break missingId;
      }

      id = R.id.birthDateTextView;
      TextView birthDateTextView = rootView.findViewById(id);
      if (birthDateTextView == null) {
        break missingId;
      }

      id = R.id.birthDateTitleTextView;
      TextView birthDateTitleTextView = rootView.findViewById(id);
      if (birthDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.changePhoneNumberBtn;
      Button changePhoneNumberBtn = rootView.findViewById(id);
      if (changePhoneNumberBtn == null) {
        break missingId;
      }

      id = R.id.changePinIconRightImageView;
      ImageView changePinIconRightImageView = rootView.findViewById(id);
      if (changePinIconRightImageView == null) {
        break missingId;
      }

      id = R.id.changePinTextView;
      TextView changePinTextView = rootView.findViewById(id);
      if (changePinTextView == null) {
        break missingId;
      }

      id = R.id.changeProfilePictureBtn;
      Button changeProfilePictureBtn = rootView.findViewById(id);
      if (changeProfilePictureBtn == null) {
        break missingId;
      }

      id = R.id.changeProfilePictureSection;
      ConstraintLayout changeProfilePictureSection = rootView.findViewById(id);
      if (changeProfilePictureSection == null) {
        break missingId;
      }

      id = R.id.dBtnVerifyChange;
      Button dBtnVerifyChange = rootView.findViewById(id);
      if (dBtnVerifyChange == null) {
        break missingId;
      }

      id = R.id.dtvVerifyEmailStatus;
      TextView dtvVerifyEmailStatus = rootView.findViewById(id);
      if (dtvVerifyEmailStatus == null) {
        break missingId;
      }

      id = R.id.emailBtmLine;
      View emailBtmLine = rootView.findViewById(id);
      if (emailBtmLine == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      CustomTextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.fullNameEditText;
      TextInputEditText fullNameEditText = rootView.findViewById(id);
      if (fullNameEditText == null) {
        break missingId;
      }

      id = R.id.fullNameLayout;
      CustomTextInputLayout fullNameLayout = rootView.findViewById(id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.genderSeparator;
      View genderSeparator = rootView.findViewById(id);
      if (genderSeparator == null) {
        break missingId;
      }

      id = R.id.genderTextView;
      TextView genderTextView = rootView.findViewById(id);
      if (genderTextView == null) {
        break missingId;
      }

      id = R.id.genderTitleTextView;
      TextView genderTitleTextView = rootView.findViewById(id);
      if (genderTitleTextView == null) {
        break missingId;
      }

      id = R.id.icBirthDateDropDownImageView;
      ImageView icBirthDateDropDownImageView = rootView.findViewById(id);
      if (icBirthDateDropDownImageView == null) {
        break missingId;
      }

      id = R.id.icGenderDropDownImageView;
      ImageView icGenderDropDownImageView = rootView.findViewById(id);
      if (icGenderDropDownImageView == null) {
        break missingId;
      }

      // The layout uses the underscore id iv_username_info while the field is the camel-case
      // ivUsernameInfo; the lookup always uses the id name as written in R.id.
      id = R.id.iv_username_info;
      ImageView ivUsernameInfo = rootView.findViewById(id);
      if (ivUsernameInfo == null) {
        break missingId;
      }

      id = R.id.lty_label_username;
      LinearLayout ltyLabelUsername = rootView.findViewById(id);
      if (ltyLabelUsername == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      TextInputEditText phoneNumberEditText = rootView.findViewById(id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberLayout;
      CustomTextInputLayout phoneNumberLayout = rootView.findViewById(id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.pinSection;
      ConstraintLayout pinSection = rootView.findViewById(id);
      if (pinSection == null) {
        break missingId;
      }

      id = R.id.pintTitle;
      TextView pintTitle = rootView.findViewById(id);
      if (pintTitle == null) {
        break missingId;
      }

      id = R.id.privateDetailsSection;
      ConstraintLayout privateDetailsSection = rootView.findViewById(id);
      if (privateDetailsSection == null) {
        break missingId;
      }

      id = R.id.privateDetailsTitle;
      TextView privateDetailsTitle = rootView.findViewById(id);
      if (privateDetailsTitle == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = rootView.findViewById(id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.referralBtn;
      Button referralBtn = rootView.findViewById(id);
      if (referralBtn == null) {
        break missingId;
      }

      id = R.id.referralSection;
      CustomTextInputLayout referralSection = rootView.findViewById(id);
      if (referralSection == null) {
        break missingId;
      }

      id = R.id.referralText;
      TextInputEditText referralText = rootView.findViewById(id);
      if (referralText == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class carrying this id passes the check.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The same underscore-to-camel-case mapping applies here: R.id.tv_label_username is stored
      // as tvLabelUsername.
      id = R.id.tv_label_username;
      TextView tvLabelUsername = rootView.findViewById(id);
      if (tvLabelUsername == null) {
        break missingId;
      }

      id = R.id.userNameEditText;
      TextInputEditText userNameEditText = rootView.findViewById(id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.userNameLayout;
      CustomTextInputLayout userNameLayout = rootView.findViewById(id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.userNameSection;
      ConstraintLayout userNameSection = rootView.findViewById(id);
      if (userNameSection == null) {
        break missingId;
      }

      id = R.id.usernameInfo;
      TextView usernameInfo = rootView.findViewById(id);
      if (usernameInfo == null) {
        break missingId;
      }

      id = R.id.usernameInfoExpand;
      ExpandableLayout usernameInfoExpand = rootView.findViewById(id);
      if (usernameInfoExpand == null) {
        break missingId;
      }

      id = R.id.usernameStatus;
      ImageView usernameStatus = rootView.findViewById(id);
      if (usernameStatus == null) {
        break missingId;
      }

      // Reached only when all 40 lookups returned non-null. The cast of rootView happens only at
      // this point, so a missing child is reported before a wrong root type would be.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, birthDateSeparator,
          birthDateTextView, birthDateTitleTextView, changePhoneNumberBtn,
          changePinIconRightImageView, changePinTextView, changeProfilePictureBtn,
          changeProfilePictureSection, dBtnVerifyChange, dtvVerifyEmailStatus, emailBtmLine,
          emailEditText, emailLayout, fullNameEditText, fullNameLayout, genderSeparator,
          genderTextView, genderTitleTextView, icBirthDateDropDownImageView,
          icGenderDropDownImageView, ivUsernameInfo, ltyLabelUsername, phoneNumberEditText,
          phoneNumberLayout, pinSection, pintTitle, privateDetailsSection, privateDetailsTitle,
          profileImageView, referralBtn, referralSection, referralText, toolbar, tvLabelUsername,
          userNameEditText, userNameLayout, userNameSection, usernameInfo, usernameInfoExpand,
          usernameStatus);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // ending in id/ and the id's name, so the error points at the layout entry rather than at a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
