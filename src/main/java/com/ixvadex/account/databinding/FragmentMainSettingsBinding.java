/*
 * Binds the main settings layout R.layout.fragment_main_settings to typed view references. Either
 * inflate overload builds the view tree and hands its root to bind, or a caller passes an already
 * inflated root to bind directly. bind resolves 27 child views by id in a fixed order and stores
 * them through the private constructor in public final fields, so callers reach each row's
 * container, title, arrow icon and the toolbar without repeated lookups. If any id has no view,
 * bind throws a NullPointerException naming that id's resource. The root itself must be a
 * ConstraintLayout, which getRoot later returns.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

/**
 * Each field is final and assigned once in the constructor, so the references never change for the
 * binding's life and always point into the one view tree that bind was given.
 */
public final class FragmentMainSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout changeLanguangeSettingsContainer;

  @NonNull
  public final TextView changeLanguangeSettingsTitleTextView;

  @NonNull
  public final ImageView icChangeLanguangeRightImageView;

  @NonNull
  public final ImageView icManageAccountsRightImageView;

  @NonNull
  public final ImageView icNotificationRightImageView;

  @NonNull
  public final ImageView icPaymentSettingsRightImageView;

  @NonNull
  public final ImageView icPrivacyPolicyRightImageView;

  @NonNull
  public final ImageView icTermAndCondRightImageView;

  @NonNull
  public final ImageView icTutorialRightImageView;

  @NonNull
  public final ConstraintLayout manageAccountsContainer;

  @NonNull
  public final TextView manageAccountsTitleTextView;

  @NonNull
  public final ConstraintLayout notificationSettingsContainer;

  @NonNull
  public final TextView notificationSettingsTitleTextView;

  @NonNull
  public final ConstraintLayout paymentSettingsContainer;

  @NonNull
  public final TextView paymentSettingsTitleTextView;

  @NonNull
  public final ConstraintLayout privacyPolicySettingsContainer;

  @NonNull
  public final TextView privacyPolicySettingsTitleTextView;

  @NonNull
  public final ConstraintLayout rateAppSettingsContainer;

  @NonNull
  public final TextView rateAppSettingsTitleTextView;

  /**
   * Held as a TextView because bind looks it up with that type; the layout must declare a
   * TextView, or a subclass, under this id.
   */
  @NonNull
  public final TextView rateAppVersionImageView;

  @NonNull
  public final TextView selectedLanguangeSettingsTextView;

  @NonNull
  public final TextView settingsTitleTextView;

  @NonNull
  public final ConstraintLayout termAndCondSettingsContainer;

  @NonNull
  public final TextView termAndCondSettingsTitleTextView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast, and bind
   * checks only that something exists under this id.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ConstraintLayout tutorialSettingsContainer;

  @NonNull
  public final TextView tutorialSettingsTitleTextView;

  private FragmentMainSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout changeLanguangeSettingsContainer,
      @NonNull TextView changeLanguangeSettingsTitleTextView,
      @NonNull ImageView icChangeLanguangeRightImageView,
      @NonNull ImageView icManageAccountsRightImageView,
      @NonNull ImageView icNotificationRightImageView,
      @NonNull ImageView icPaymentSettingsRightImageView,
      @NonNull ImageView icPrivacyPolicyRightImageView,
      @NonNull ImageView icTermAndCondRightImageView,
      @NonNull ImageView icTutorialRightImageView,
      @NonNull ConstraintLayout manageAccountsContainer,
      @NonNull TextView manageAccountsTitleTextView,
      @NonNull ConstraintLayout notificationSettingsContainer,
      @NonNull TextView notificationSettingsTitleTextView,
      @NonNull ConstraintLayout paymentSettingsContainer,
      @NonNull TextView paymentSettingsTitleTextView,
      @NonNull ConstraintLayout privacyPolicySettingsContainer,
      @NonNull TextView privacyPolicySettingsTitleTextView,
      @NonNull ConstraintLayout rateAppSettingsContainer,
      @NonNull TextView rateAppSettingsTitleTextView, @NonNull TextView rateAppVersionImageView,
      @NonNull TextView selectedLanguangeSettingsTextView,
      @NonNull TextView settingsTitleTextView,
      @NonNull ConstraintLayout termAndCondSettingsContainer,
      @NonNull TextView termAndCondSettingsTitleTextView, @NonNull View toolbar,
      @NonNull ConstraintLayout tutorialSettingsContainer,
      @NonNull TextView tutorialSettingsTitleTextView) {
    this.rootView = rootView;
    this.changeLanguangeSettingsContainer = changeLanguangeSettingsContainer;
    this.changeLanguangeSettingsTitleTextView = changeLanguangeSettingsTitleTextView;
    this.icChangeLanguangeRightImageView = icChangeLanguangeRightImageView;
    this.icManageAccountsRightImageView = icManageAccountsRightImageView;
    this.icNotificationRightImageView = icNotificationRightImageView;
    this.icPaymentSettingsRightImageView = icPaymentSettingsRightImageView;
    this.icPrivacyPolicyRightImageView = icPrivacyPolicyRightImageView;
    this.icTermAndCondRightImageView = icTermAndCondRightImageView;
    this.icTutorialRightImageView = icTutorialRightImageView;
    this.manageAccountsContainer = manageAccountsContainer;
    this.manageAccountsTitleTextView = manageAccountsTitleTextView;
    this.notificationSettingsContainer = notificationSettingsContainer;
    this.notificationSettingsTitleTextView = notificationSettingsTitleTextView;
    this.paymentSettingsContainer = paymentSettingsContainer;
    this.paymentSettingsTitleTextView = paymentSettingsTitleTextView;
    this.privacyPolicySettingsContainer = privacyPolicySettingsContainer;
    this.privacyPolicySettingsTitleTextView = privacyPolicySettingsTitleTextView;
    this.rateAppSettingsContainer = rateAppSettingsContainer;
    this.rateAppSettingsTitleTextView = rateAppSettingsTitleTextView;
    this.rateAppVersionImageView = rateAppVersionImageView;
    this.selectedLanguangeSettingsTextView = selectedLanguangeSettingsTextView;
    this.settingsTitleTextView = settingsTitleTextView;
    this.termAndCondSettingsContainer = termAndCondSettingsContainer;
    this.termAndCondSettingsTitleTextView = termAndCondSettingsTitleTextView;
    this.toolbar = toolbar;
    this.tutorialSettingsContainer = tutorialSettingsContainer;
    this.tutorialSettingsTitleTextView = tutorialSettingsTitleTextView;
  }

  /**
   * Returns exactly the view that was passed to bind; on the inflate path that is the freshly
   * inflated layout root, whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to turn into
   * LayoutParams; the caller must attach the root and give it layout parameters itself.
   */
  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to build LayoutParams suited to it; attachToRoot stays false so
   * the inflater returns the layout root rather than the parent.
   */
  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_settings, parent, false);
    // Attaching is done here by hand instead of by the inflater; passing true with a null parent
    // makes this call throw NullPointerException, so true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, so the lookups start at the layout itself
    // even after it has been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child with findViewById, which searches rootView and all of its
   * descendants. The labeled block lets any failed lookup jump straight to the throw with id still
   * holding the id that failed, so no flag or separate exception per view is needed.
   */
  @NonNull
  public static FragmentMainSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last assigned value survives the break and can name the
    // missing view in the exception message.
    int id;
    missingId: {
      // The checks run in this order and the first missing view decides the message: if both
      // toolbar and tutorialSettingsContainer were absent, id is R.id.toolbar when the break
      // fires, so only toolbar is reported.
      id = R.id.changeLanguangeSettingsContainer;
      // findViewById is generic, so a view that exists under this id but has an unrelated type
      // fails with ClassCastException at this assignment instead of yielding null.
      ConstraintLayout changeLanguangeSettingsContainer = rootView.findViewById(id);
      if (changeLanguangeSettingsContainer == null) {
        break missingId;
      }

      id = R.id.changeLanguangeSettingsTitleTextView;
      TextView changeLanguangeSettingsTitleTextView = rootView.findViewById(id);
      if (changeLanguangeSettingsTitleTextView == null) {
        break missingId;
      }

      id = R.id.icChangeLanguangeRightImageView;
      ImageView icChangeLanguangeRightImageView = rootView.findViewById(id);
      if (icChangeLanguangeRightImageView == null) {
        break missingId;
      }

      id = R.id.icManageAccountsRightImageView;
      ImageView icManageAccountsRightImageView = rootView.findViewById(id);
      if (icManageAccountsRightImageView == null) {
        break missingId;
      }

      id = R.id.icNotificationRightImageView;
      ImageView icNotificationRightImageView = rootView.findViewById(id);
      if (icNotificationRightImageView == null) {
        break missingId;
      }

      id = R.id.icPaymentSettingsRightImageView;
      ImageView icPaymentSettingsRightImageView = rootView.findViewById(id);
      if (icPaymentSettingsRightImageView == null) {
        break missingId;
      }

      id = R.id.icPrivacyPolicyRightImageView;
      ImageView icPrivacyPolicyRightImageView = rootView.findViewById(id);
      if (icPrivacyPolicyRightImageView == null) {
        break missingId;
      }

      id = R.id.icTermAndCondRightImageView;
      ImageView icTermAndCondRightImageView = rootView.findViewById(id);
      if (icTermAndCondRightImageView == null) {
        break missingId;
      }

      id = R.id.icTutorialRightImageView;
      ImageView icTutorialRightImageView = rootView.findViewById(id);
      if (icTutorialRightImageView == null) {
        break missingId;
      }

      id = R.id.manageAccountsContainer;
      ConstraintLayout manageAccountsContainer = rootView.findViewById(id);
      if (manageAccountsContainer == null) {
        break missingId;
      }

      id = R.id.manageAccountsTitleTextView;
      TextView manageAccountsTitleTextView = rootView.findViewById(id);
      if (manageAccountsTitleTextView == null) {
        break missingId;
      }

      id = R.id.notificationSettingsContainer;
      ConstraintLayout notificationSettingsContainer = rootView.findViewById(id);
      if (notificationSettingsContainer == null) {
        break missingId;
      }

      id = R.id.notificationSettingsTitleTextView;
      TextView notificationSettingsTitleTextView = rootView.findViewById(id);
      if (notificationSettingsTitleTextView == null) {
        break missingId;
      }

      id = R.id.paymentSettingsContainer;
      ConstraintLayout paymentSettingsContainer = rootView.findViewById(id);
      if (paymentSettingsContainer == null) {
        break missingId;
      }

      id = R.id.paymentSettingsTitleTextView;
      TextView paymentSettingsTitleTextView = rootView.findViewById(id);
      if (paymentSettingsTitleTextView == null) {
        break missingId;
      }

      id = R.id.privacyPolicySettingsContainer;
      ConstraintLayout privacyPolicySettingsContainer = rootView.findViewById(id);
      if (privacyPolicySettingsContainer == null) {
        break missingId;
      }

      id = R.id.privacyPolicySettingsTitleTextView;
      TextView privacyPolicySettingsTitleTextView = rootView.findViewById(id);
      if (privacyPolicySettingsTitleTextView == null) {
        break missingId;
      }

      id = R.id.rateAppSettingsContainer;
      ConstraintLayout rateAppSettingsContainer = rootView.findViewById(id);
      if (rateAppSettingsContainer == null) {
        break missingId;
      }

      id = R.id.rateAppSettingsTitleTextView;
      TextView rateAppSettingsTitleTextView = rootView.findViewById(id);
      if (rateAppSettingsTitleTextView == null) {
        break missingId;
      }

      // Requested as a TextView like the other title and label views, so the layout must hold a
      // TextView under this id for the binding to be built.
      id = R.id.rateAppVersionImageView;
      TextView rateAppVersionImageView = rootView.findViewById(id);
      if (rateAppVersionImageView == null) {
        break missingId;
      }

      id = R.id.selectedLanguangeSettingsTextView;
      TextView selectedLanguangeSettingsTextView = rootView.findViewById(id);
      if (selectedLanguangeSettingsTextView == null) {
        break missingId;
      }

      id = R.id.settingsTitleTextView;
      TextView settingsTitleTextView = rootView.findViewById(id);
      if (settingsTitleTextView == null) {
        break missingId;
      }

      id = R.id.termAndCondSettingsContainer;
      ConstraintLayout termAndCondSettingsContainer = rootView.findViewById(id);
      if (termAndCondSettingsContainer == null) {
        break missingId;
      }

      id = R.id.termAndCondSettingsTitleTextView;
      TextView termAndCondSettingsTitleTextView = rootView.findViewById(id);
      if (termAndCondSettingsTitleTextView == null) {
        break missingId;
      }

      // Requested as any View, so this step checks only that the id exists, never the view's
      // class.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tutorialSettingsContainer;
      ConstraintLayout tutorialSettingsContainer = rootView.findViewById(id);
      if (tutorialSettingsContainer == null) {
        break missingId;
      }

      id = R.id.tutorialSettingsTitleTextView;
      TextView tutorialSettingsTitleTextView = rootView.findViewById(id);
      if (tutorialSettingsTitleTextView == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; the cast still requires rootView itself to be
      // a ConstraintLayout and throws ClassCastException otherwise, even though every child was
      // found.
      return new FragmentMainSettingsBinding((ConstraintLayout) rootView,
          changeLanguangeSettingsContainer, changeLanguangeSettingsTitleTextView,
          icChangeLanguangeRightImageView, icManageAccountsRightImageView,
          icNotificationRightImageView, icPaymentSettingsRightImageView,
          icPrivacyPolicyRightImageView, icTermAndCondRightImageView, icTutorialRightImageView,
          manageAccountsContainer, manageAccountsTitleTextView, notificationSettingsContainer,
          notificationSettingsTitleTextView, paymentSettingsContainer,
          paymentSettingsTitleTextView, privacyPolicySettingsContainer,
          privacyPolicySettingsTitleTextView, rateAppSettingsContainer,
          rateAppSettingsTitleTextView, rateAppVersionImageView,
          selectedLanguangeSettingsTextView, settingsTitleTextView, termAndCondSettingsContainer,
          termAndCondSettingsTitleTextView, toolbar, tutorialSettingsContainer,
          tutorialSettingsTitleTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form, so a missing toolbar produces a message ending in id/toolbar rather
    // than a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
