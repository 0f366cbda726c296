/*
 * Gives typed access to every view of the claim-input form layout, so callers use fields instead
 * of repeated id lookups. A caller either inflates the layout through inflate, which passes the
 * new tree to bind, or hands an already inflated tree to bind directly. bind looks up each
 * required view by id in a fixed order and builds the object only when every lookup succeeds. The
 * first absent view stops the search and raises an exception that names its resource. All fields
 * are final and set once in the private constructor, so a binding stays tied to the single view
 * tree it was built from.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;
import com.ixvadex.component.DecimalEditText;

/**
 * Implements ViewBinding, whose one required method is getRoot. Every view is exposed as a public
 * final field except the root, which is private and reached only through getRoot.
 */
public final class FragmentFormClaimInputBinding implements ViewBinding {
  /**
   * The top-level layout of the bound tree. bind gets it by casting the view it was given, so a
   * root of any type other than ConstraintLayout fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accountNumber;

  @NonNull
  public final Button addPhoto;

  /**
   * Typed as Button rather than EditText, so callers get click handling and setText on it but no
   * user-editable text; claimReason below is held the same way.
   */
  @NonNull
  public final Button bankName;

  @NonNull
  public final ImageButton btnAttachDeleteId;

  @NonNull
  public final ImageButton btnAttachDeleteInvoice;

  @NonNull
  public final ConstraintLayout btnImgItemMultiple;

  @NonNull
  public final CheckBox checkAgreement;

  @NonNull
  public final Button claimReason;

  /**
   * The four divider fields are plain View, so only methods common to all views are available on
   * them; the lookup checks only that a view with the id exists.
   */
  @NonNull
  public final View deviderClaimInfo;

  @NonNull
  public final View deviderReceiver;

  @NonNull
  public final View deviderSender;

  @NonNull
  public final View deviderSubmitter;

  /**
   * The error TextViews sit beside their inputs, and this class never shows, hides or fills them.
   * Whatever code validates the form must do that through these fields.
   */
  @NonNull
  public final TextView errorAccountNumber;

  @NonNull
  public final TextView errorEmail;

  @NonNull
  public final TextView errorId;

  @NonNull
  public final TextView errorInvoice;

  @NonNull
  public final TextView errorNameHolder;

  @NonNull
  public final TextView errorPackageContent;

  @NonNull
  public final TextView errorProblemDetails;

  @NonNull
  public final TextView errorSubmissionAmount;

  @NonNull
  public final TextView errorSubmitterName;

  @NonNull
  public final TextView errorSubmitterPhone;

  /**
   * The scrolling container is a NestedScrollView; callers that scroll to a field with an error
   * reach it here.
   */
  @NonNull
  public final NestedScrollView form;

  @NonNull
  public final ConstraintLayout idLayout;

  @NonNull
  public final TextView idName;

  @NonNull
  public final ConstraintLayout idSection;

  @NonNull
  public final ImageView imgId;

  @NonNull
  public final ImageView imgInvoice;

  @NonNull
  public final ConstraintLayout infoClaimSection;

  @NonNull
  public final EditText insuranceAmount;

  /**
   * insuranceNo and insuranceYes are two independent CheckBoxes, not a RadioGroup, and nothing in
   * this class keeps them mutually exclusive.
   */
  @NonNull
  public final CheckBox insuranceNo;

  @NonNull
  public final CheckBox insuranceYes;

  @NonNull
  public final ConstraintLayout invoiceImgLayout;

  @NonNull
  public final TextView invoiceName;

  @NonNull
  public final ConstraintLayout invoiceSection;

  @NonNull
  public final EditText itemTypeName;

  @NonNull
  public final EditText nameHolder;

  @NonNull
  public final EditText packageContent;

  @NonNull
  public final EditText problemDetails;

  @NonNull
  public final TextView receiverAddress;

  @NonNull
  public final CheckBox receiverCheckbox;

  @NonNull
  public final TextView receiverName;

  @NonNull
  public final TextView receiverTitle;

  /**
   * A RecyclerView shows nothing until an adapter and layout manager are set, and this class sets
   * neither.
   */
  @NonNull
  public final RecyclerView rvImgItem;

  @NonNull
  public final TextView senderAddress;

  @NonNull
  public final CheckBox senderCheckbox;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final ConstraintLayout senderReceiverSection;

  @NonNull
  public final TextView senderTitle;

  /**
   * Held as the project's DecimalEditText rather than a plain EditText, so the layout must declare
   * this id with that class for bind to succeed.
   */
  @NonNull
  public final DecimalEditText submissionAmount;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final EditText submitterEmail;

  @NonNull
  public final EditText submitterName;

  @NonNull
  public final EditText submitterPhone;

  @NonNull
  public final ConstraintLayout submitterSection;

  @NonNull
  public final TextView textId;

  @NonNull
  public final TextView textInvoice;

  @NonNull
  public final TextView textItemPhoto;

  /**
   * Typed as plain View, so the binding exposes no toolbar-specific API; callers needing one must
   * cast it themselves.
   */
  @NonNull
  public final View toolbar;

  /**
   * Private, so bind is the only way to build an instance and every instance has passed its null
   * checks. Parameters follow the field order. Adding a view means changing the field, the
   * parameter, the assignment and the argument list in bind together, because a shifted position
   * of the same type would compile and silently swap two views.
   */
  private FragmentFormClaimInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accountNumber, @NonNull Button addPhoto, @NonNull Button bankName,
      @NonNull ImageButton btnAttachDeleteId, @NonNull ImageButton btnAttachDeleteInvoice,
      @NonNull ConstraintLayout btnImgItemMultiple, @NonNull CheckBox checkAgreement,
      @NonNull Button claimReason, @NonNull View deviderClaimInfo, @NonNull View deviderReceiver,
      @NonNull View deviderSender, @NonNull View deviderSubmitter,
      @NonNull TextView errorAccountNumber, @NonNull TextView errorEmail, @NonNull TextView errorId,
      @NonNull TextView errorInvoice, @NonNull TextView errorNameHolder,
      @NonNull TextView errorPackageContent, @NonNull TextView errorProblemDetails,
      @NonNull TextView errorSubmissionAmount, @NonNull TextView errorSubmitterName,
      @NonNull TextView errorSubmitterPhone, @NonNull NestedScrollView form,
      @NonNull ConstraintLayout idLayout, @NonNull TextView idName,
      @NonNull ConstraintLayout idSection, @NonNull ImageView imgId, @NonNull ImageView imgInvoice,
      @NonNull ConstraintLayout infoClaimSection, @NonNull EditText insuranceAmount,
      @NonNull CheckBox insuranceNo, @NonNull CheckBox insuranceYes,
      @NonNull ConstraintLayout invoiceImgLayout, @NonNull TextView invoiceName,
      @NonNull ConstraintLayout invoiceSection, @NonNull EditText itemTypeName,
      @NonNull EditText nameHolder, @NonNull EditText packageContent,
      @NonNull EditText problemDetails, @NonNull TextView receiverAddress,
      @NonNull CheckBox receiverCheckbox, @NonNull TextView receiverName,
      @NonNull TextView receiverTitle, @NonNull RecyclerView rvImgItem,
      @NonNull TextView senderAddress, @NonNull CheckBox senderCheckbox,
      @NonNull TextView senderName, @NonNull ConstraintLayout senderReceiverSection,
      @NonNull TextView senderTitle, @NonNull DecimalEditText submissionAmount,
      @NonNull Button submitBtn, @NonNull EditText submitterEmail, @NonNull EditText submitterName,
      @NonNull EditText submitterPhone, @NonNull ConstraintLayout submitterSection,
      @NonNull TextView textId, @NonNull TextView textInvoice, @NonNull TextView textItemPhoto,
      @NonNull View toolbar) {
    // The references are stored as given with no checks of their own, since bind has already
    // rejected any null.
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.addPhoto = addPhoto;
    this.bankName = bankName;
    this.btnAttachDeleteId = btnAttachDeleteId;
    this.btnAttachDeleteInvoice = btnAttachDeleteInvoice;
    this.btnImgItemMultiple = btnImgItemMultiple;
    this.checkAgreement = checkAgreement;
    this.claimReason = claimReason;
    this.deviderClaimInfo = deviderClaimInfo;
    this.deviderReceiver = deviderReceiver;
    this.deviderSender = deviderSender;
    this.deviderSubmitter = deviderSubmitter;
    this.errorAccountNumber = errorAccountNumber;
    this.errorEmail = errorEmail;
    this.errorId = errorId;
    this.errorInvoice = errorInvoice;
    this.errorNameHolder = errorNameHolder;
    this.errorPackageContent = errorPackageContent;
    this.errorProblemDetails = errorProblemDetails;
    this.errorSubmissionAmount = errorSubmissionAmount;
    this.errorSubmitterName = errorSubmitterName;
    this.errorSubmitterPhone = errorSubmitterPhone;
    this.form = form;
    this.idLayout = idLayout;
    this.idName = idName;
    this.idSection = idSection;
    this.imgId = imgId;
    this.imgInvoice = imgInvoice;
    this.infoClaimSection = infoClaimSection;
    this.insuranceAmount = insuranceAmount;
    this.insuranceNo = insuranceNo;
    this.insuranceYes = insuranceYes;
    this.invoiceImgLayout = invoiceImgLayout;
    this.invoiceName = invoiceName;
    this.invoiceSection = invoiceSection;
    this.itemTypeName = itemTypeName;
    this.nameHolder = nameHolder;
    this.packageContent = packageContent;
    this.problemDetails = problemDetails;
    this.receiverAddress = receiverAddress;
    this.receiverCheckbox = receiverCheckbox;
    this.receiverName = receiverName;
    this.receiverTitle = receiverTitle;
    this.rvImgItem = rvImgItem;
    this.senderAddress = senderAddress;
    this.senderCheckbox = senderCheckbox;
    this.senderName = senderName;
    this.senderReceiverSection = senderReceiverSection;
    this.senderTitle = senderTitle;
    this.submissionAmount = submissionAmount;
    this.submitBtn = submitBtn;
    this.submitterEmail = submitterEmail;
    this.submitterName = submitterName;
    this.submitterPhone = submitterPhone;
    this.submitterSection = submitterSection;
    this.textId = textId;
    this.textInvoice = textInvoice;
    this.textItemPhoto = textItemPhoto;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call, the tree whose children the fields point into.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater does not
   * resolve the root's layout parameters against a container, so the caller must supply them when
   * adding the view.
   */
  @NonNull
  public static FragmentFormClaimInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so both paths end in bind.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies the layout parameters for the inflated root even when attachToParent is false.
   */
  @NonNull
  public static FragmentFormClaimInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. Passing true
    // would make LayoutInflater return the parent instead of the layout's own root, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_form_claim_input, parent, false);
    // Attaching is done by hand after inflation so the inflated root can still be returned.
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same lookups as a tree passed to bind from
    // outside.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants and returns the first match. The tree
   * must therefore contain each listed id once, with a view of the declared class.
   */
  @NonNull
  public static FragmentFormClaimInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // On success, the return inside this labelled block ends the method. Code after the block runs
    // only when a break fires. For example, if accountNumber and addPhoto are found but bankName
    // is not, id still holds R.id.bankName when the break jumps out, and the exception names that
    // entry.
    missingId: {
      id = R.id.accountNumber;
      // The generic findViewById result is cast to the local's type. A view that has the right id
      // but the wrong class throws ClassCastException here instead of reaching the missing-view
      // message.
      EditText accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.addPhoto;
      Button addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.bankName;
      Button bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.btnAttachDeleteId;
      ImageButton btnAttachDeleteId = rootView.findViewById(id);
      if (btnAttachDeleteId == null) {
        break missingId;
      }

      id = R.id.btnAttachDeleteInvoice;
      ImageButton btnAttachDeleteInvoice = rootView.findViewById(id);
      if (btnAttachDeleteInvoice == null) {
        break missingId;
      }

      id = R.id.btnImgItemMultiple;
      ConstraintLayout btnImgItemMultiple = rootView.findViewById(id);
      if (btnImgItemMultiple == null) {
        break missingId;
      }

      id = R.id.checkAgreement;
      CheckBox checkAgreement = rootView.findViewById(id);
      if (checkAgreement == null) {
        break missingId;
      }

      id = R.id.claimReason;
      Button claimReason = rootView.findViewById(id);
      if (claimReason == null) {
        break missingId;
      }

      id = R.id.deviderClaimInfo;
      // Typed as View, so any class with this id passes. The check covers only the view's
      // presence.
      View deviderClaimInfo = rootView.findViewById(id);
      if (deviderClaimInfo == null) {
        break missingId;
      }

      id = R.id.deviderReceiver;
      View deviderReceiver = rootView.findViewById(id);
      if (deviderReceiver == null) {
        break missingId;
      }

      id = R.id.deviderSender;
      View deviderSender = rootView.findViewById(id);
      if (deviderSender == null) {
        break missingId;
      }

      id = R.id.deviderSubmitter;
      View deviderSubmitter = rootView.findViewById(id);
      if (deviderSubmitter == null) {
        break missingId;
      }

      id = R.id.errorAccountNumber;
      TextView errorAccountNumber = rootView.findViewById(id);
      if (errorAccountNumber == null) {
        break missingId;
      }

      id = R.id.errorEmail;
      TextView errorEmail = rootView.findViewById(id);
      if (errorEmail == null) {
        break missingId;
      }

      id = R.id.errorId;
      TextView errorId = rootView.findViewById(id);
      if (errorId == null) {
        break missingId;
      }

      id = R.id.errorInvoice;
      TextView errorInvoice = rootView.findViewById(id);
      if (errorInvoice == null) {
        break missingId;
      }

      id = R.id.errorNameHolder;
      TextView errorNameHolder = rootView.findViewById(id);
      if (errorNameHolder == null) {
        break missingId;
      }

      id = R.id.errorPackageContent;
      TextView errorPackageContent = rootView.findViewById(id);
      if (errorPackageContent == null) {
        break missingId;
      }

      id = R.id.errorProblemDetails;
      TextView errorProblemDetails = rootView.findViewById(id);
      if (errorProblemDetails == null) {
        break missingId;
      }

      id = R.id.errorSubmissionAmount;
      TextView errorSubmissionAmount = rootView.findViewById(id);
      if (errorSubmissionAmount == null) {
        break missingId;
      }

      id = R.id.errorSubmitterName;
      TextView errorSubmitterName = rootView.findViewById(id);
      if (errorSubmitterName == null) {
        break missingId;
      }

      id = R.id.errorSubmitterPhone;
      TextView errorSubmitterPhone = rootView.findViewById(id);
      if (errorSubmitterPhone == null) {
        break missingId;
      }

      id = R.id.form;
      // The layout must use NestedScrollView for this id. A plain ScrollView would fail the cast.
      NestedScrollView form = rootView.findViewById(id);
      if (form == null) {
        break missingId;
      }

      id = R.id.idLayout;
      ConstraintLayout idLayout = rootView.findViewById(id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.idName;
      TextView idName = rootView.findViewById(id);
      if (idName == null) {
        break missingId;
      }

      id = R.id.idSection;
      ConstraintLayout idSection = rootView.findViewById(id);
      if (idSection == null) {
        break missingId;
      }

      id = R.id.imgId;
      ImageView imgId = rootView.findViewById(id);
      if (imgId == null) {
        break missingId;
      }

      id = R.id.imgInvoice;
      ImageView imgInvoice = rootView.findViewById(id);
      if (imgInvoice == null) {
        break missingId;
      }

      id = R.id.infoClaimSection;
      ConstraintLayout infoClaimSection = rootView.findViewById(id);
      if (infoClaimSection == null) {
        break missingId;
      }

      id = R.id.insuranceAmount;
      EditText insuranceAmount = rootView.findViewById(id);
      if (insuranceAmount == null) {
        break missingId;
      }

      id = R.id.insuranceNo;
      // The two insurance CheckBoxes are looked up separately and checked independently, so either
      // one alone missing stops the binding.
      CheckBox insuranceNo = rootView.findViewById(id);
      if (insuranceNo == null) {
        break missingId;
      }

      id = R.id.insuranceYes;
      CheckBox insuranceYes = rootView.findViewById(id);
      if (insuranceYes == null) {
        break missingId;
      }

      id = R.id.invoiceImgLayout;
      ConstraintLayout invoiceImgLayout = rootView.findViewById(id);
      if (invoiceImgLayout == null) {
        break missingId;
      }

      id = R.id.invoiceName;
      TextView invoiceName = rootView.findViewById(id);
      if (invoiceName == null) {
        break missingId;
      }

      id = R.id.invoiceSection;
      ConstraintLayout invoiceSection = rootView.findViewById(id);
      if (invoiceSection == null) {
        break missingId;
      }

      id = R.id.itemTypeName;
      EditText itemTypeName = rootView.findViewById(id);
      if (itemTypeName == null) {
        break missingId;
      }

      id = R.id.nameHolder;
      EditText nameHolder = rootView.findViewById(id);
      if (nameHolder == null) {
        break missingId;
      }

      id = R.id.packageContent;
      EditText packageContent = rootView.findViewById(id);
      if (packageContent == null) {
        break missingId;
      }

      id = R.id.problemDetails;
      EditText problemDetails = rootView.findViewById(id);
      if (problemDetails == null) {
        break missingId;
      }

      id = R.id.receiverAddress;
      TextView receiverAddress = rootView.findViewById(id);
      if (receiverAddress == null) {
        break missingId;
      }

      id = R.id.receiverCheckbox;
      CheckBox receiverCheckbox = rootView.findViewById(id);
      if (receiverCheckbox == null) {
        break missingId;
      }

      id = R.id.receiverName;
      TextView receiverName = rootView.findViewById(id);
      if (receiverName == null) {
        break missingId;
      }

      id = R.id.receiverTitle;
      TextView receiverTitle = rootView.findViewById(id);
      if (receiverTitle == null) {
        break missingId;
      }

      id = R.id.rvImgItem;
      // The lookup checks that the RecyclerView is present; any adapter state it carries is left
      // untouched.
      RecyclerView rvImgItem = rootView.findViewById(id);
      if (rvImgItem == null) {
        break missingId;
      }

      id = R.id.senderAddress;
      TextView senderAddress = rootView.findViewById(id);
      if (senderAddress == null) {
        break missingId;
      }

      id = R.id.senderCheckbox;
      CheckBox senderCheckbox = rootView.findViewById(id);
      if (senderCheckbox == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.senderReceiverSection;
      ConstraintLayout senderReceiverSection = rootView.findViewById(id);
      if (senderReceiverSection == null) {
        break missingId;
      }

      id = R.id.senderTitle;
      TextView senderTitle = rootView.findViewById(id);
      if (senderTitle == null) {
        break missingId;
      }

      id = R.id.submissionAmount;
      // This is the only lookup of a project-specific view class, so changing that class's
      // hierarchy can break binding at this point.
      DecimalEditText submissionAmount = rootView.findViewById(id);
      if (submissionAmount == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.submitterEmail;
      EditText submitterEmail = rootView.findViewById(id);
      if (submitterEmail == null) {
        break missingId;
      }

      id = R.id.submitterName;
      EditText submitterName = rootView.findViewById(id);
      if (submitterName == null) {
        break missingId;
      }

      id = R.id.submitterPhone;
      EditText submitterPhone = rootView.findViewById(id);
      if (submitterPhone == null) {
        break missingId;
      }

      id = R.id.submitterSection;
      ConstraintLayout submitterSection = rootView.findViewById(id);
      if (submitterSection == null) {
        break missingId;
      }

      id = R.id.textId;
      TextView textId = rootView.findViewById(id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.textInvoice;
      TextView textInvoice = rootView.findViewById(id);
      if (textInvoice == null) {
        break missingId;
      }

      id = R.id.textItemPhoto;
      TextView textItemPhoto = rootView.findViewById(id);
      if (textItemPhoto == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar lookup is last in the fixed order, so the binding is built only after all
      // sixty views before it are found.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens here, after all child lookups, so a wrong
      // root type appears only when every child is present. The argument order must match the
      // constructor exactly.
      return new FragmentFormClaimInputBinding((ConstraintLayout) rootView, accountNumber, addPhoto,
          bankName, btnAttachDeleteId, btnAttachDeleteInvoice, btnImgItemMultiple, checkAgreement,
          claimReason, deviderClaimInfo, deviderReceiver, deviderSender, deviderSubmitter,
          errorAccountNumber, errorEmail, errorId, errorInvoice, errorNameHolder,
          errorPackageContent, errorProblemDetails, errorSubmissionAmount, errorSubmitterName,
          errorSubmitterPhone, form, idLayout, idName, idSection, imgId, imgInvoice,
          infoClaimSection, insuranceAmount, insuranceNo, insuranceYes, invoiceImgLayout,
          invoiceName, invoiceSection, itemTypeName, nameHolder, packageContent, problemDetails,
          receiverAddress, receiverCheckbox, receiverName, receiverTitle, rvImgItem, senderAddress,
          senderCheckbox, senderName, senderReceiverSection, senderTitle, submissionAmount,
          submitBtn, submitterEmail, submitterName, submitterPhone, submitterSection, textId,
          textInvoice, textItemPhoto, toolbar);
    }
    // Converts the recorded id back to its full resource name, in the package:type/entry form, so
    // the message shows the layout's name for the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled binding. The
    // message is the fixed prefix joined with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
