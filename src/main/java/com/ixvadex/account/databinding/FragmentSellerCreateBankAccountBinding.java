/*
 * Binds the create bank account form layout R.layout.fragment_seller_create_bank_account to typed
 * references for its input fields, their CustomTextInputLayout wrappers, the save button, the
 * toolbar and a plain view. Both inflate overloads build the tree and pass the root to bind, which
 * resolves nine child views by id in a fixed order and stores them through the private
 * constructor. The first id without a view stops binding with a NullPointerException naming that
 * resource, and the root must be a ConstraintLayout for the final cast to succeed.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.account.R;
import com.ixvadex.component.CustomTextInputLayout;

public final class FragmentSellerCreateBankAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText accountName;

  @NonNull
  public final CustomTextInputLayout accountNamelayout;

  @NonNull
  public final TextInputEditText accountNumber;

  @NonNull
  public final CustomTextInputLayout accountNumberlayout;

  /**
   * Held as an AutoCompleteTextView rather than a TextInputEditText like the two fields above, so
   * the layout must declare that type, or a subclass, under R.id.bankName.
   */
  @NonNull
  public final AutoCompleteTextView bankName;

  @NonNull
  public final CustomTextInputLayout bankNameLayout;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view;

  private FragmentSellerCreateBankAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText accountName, @NonNull CustomTextInputLayout accountNamelayout,
      @NonNull TextInputEditText accountNumber,
      @NonNull CustomTextInputLayout accountNumberlayout,
      @NonNull AutoCompleteTextView bankName, @NonNull CustomTextInputLayout bankNameLayout,
      @NonNull Button saveBtn, @NonNull View toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountNamelayout = accountNamelayout;
    this.accountNumber = accountNumber;
    this.accountNumberlayout = accountNumberlayout;
    this.bankName = bankName;
    this.bankNameLayout = bankNameLayout;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerCreateBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerCreateBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false to obtain LayoutParams from it while
    // receiving the layout root back; attaching then happens by hand, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_seller_create_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerCreateBankAccountBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the value of the lookup that failed when control breaks out; if accountName and
    // saveBtn were both missing, only accountName is named because it is checked first.
    missingId: {
      id = R.id.accountName;
      TextInputEditText accountName = rootView.findViewById(id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.accountNamelayout;
      // findViewById is generic, so a view under this id that is not a CustomTextInputLayout fails
      // with ClassCastException here instead of being treated as missing.
      CustomTextInputLayout accountNamelayout = rootView.findViewById(id);
      if (accountNamelayout == null) {
        break missingId;
      }

      id = R.id.accountNumber;
      TextInputEditText accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.accountNumberlayout;
      CustomTextInputLayout accountNumberlayout = rootView.findViewById(id);
      if (accountNumberlayout == null) {
        break missingId;
      }

      id = R.id.bankName;
      AutoCompleteTextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.bankNameLayout;
      CustomTextInputLayout bankNameLayout = rootView.findViewById(id);
      if (bankNameLayout == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast still requires rootView to be a
      // ConstraintLayout.
      return new FragmentSellerCreateBankAccountBinding((ConstraintLayout) rootView, accountName,
          accountNamelayout, accountNumber, accountNumberlayout, bankName, bankNameLayout, saveBtn,
          toolbar, view);
    }
    // getResourceName converts the failing id into its package:type/entry name, so the message
    // names the missing view rather than showing a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
