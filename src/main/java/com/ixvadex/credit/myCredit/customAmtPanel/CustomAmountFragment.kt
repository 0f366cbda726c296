/*
 * A bottom sheet where the user types a custom top-up amount, which is checked against a minimum
 * and maximum before the typed text goes to custAmtListener. newInstance stores the payment method
 * id and bounds in arguments, and onCreate reads them back. onViewCreated then installs the text
 * watcher, sets the initial button state and adds the click handler. The next button is enabled
 * only while the field is non-empty. The range check runs only on click: it either shows an error
 * on the input layout or notifies the listener and dismisses the sheet.
 */
package com.ixvadex.credit.myCredit.customAmtPanel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.component.CustomTextInputLayout
import com.ixvadex.component.DecimalEditText
import com.ixvadex.credit.R
import com.ixvadex.credit.myCredit.walletTutorialPage.WalletTutorialViewModel
import com.ixvadex.utils.NumberUtils
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CustomAmountFragment : BottomSheetDialogFragment() {
  /**
   * Set by the caller; if it is null, a valid amount still dismisses the sheet but reports
   * nothing.
   */
  var custAmtListener: BottomSheetTypeCustAmtListener? = null
  private var typedAmt = ""
  /**
   * Numeric value used only for the range check, while typedAmt keeps the text as typed.
   */
  private var sampleCleanAmt = 0.0
  var paymentMethodId = ""
  /**
   * These defaults last only while arguments is null; otherwise onCreate overwrites both bounds
   * and falls back to 0 for a missing key.
   */
  private var minTopUp = 20000
  private var maxTopUp = 1000000

  private val viewModel: WalletTutorialViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel<WalletTutorialViewModel>()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
      inflater.inflate(R.layout.bottomsheet_type_custom_amt, container, false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      paymentMethodId = it.getString("paymentId", "")
      minTopUp = it.getInt("min", 0)
      maxTopUp = it.getInt("max", 0)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    onTypingCustAmt()
    enableCustAmtNxtButton()
    onClickCustAmtNextButton()
  }

  private fun onTypingCustAmt() {
    // Hide and Show Next Button accordingly when user types on the amount field

    requireView().findViewById<DecimalEditText>(R.id.amountField).addTextChangedListener(object : TextWatcher {
      // Clearing the error here makes a stale range message disappear as soon as the user edits.
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        requireView().findViewById<Button>(R.id.myCustomCreditAmtNxtBtn).isEnabled = false
        requireView().findViewById<CustomTextInputLayout>(R.id.amountLayout).error = null
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        requireView().findViewById<Button>(R.id.myCustomCreditAmtNxtBtn).isEnabled = false
      }

      // The end icon handler is installed again on every edit; clicking the icon empties the
      // field, which runs this watcher again and disables the button.
      override fun afterTextChanged(s: Editable?) {
        enableCustAmtNxtButton()
        requireView().findViewById<CustomTextInputLayout>(R.id.amountLayout).setEndIconOnClickListener { v ->
          requireView().findViewById<DecimalEditText>(R.id.amountField).setText("")
        }
      }
    })
  }

  // Enable next button upon typing on amount field
  private fun enableCustAmtNxtButton() {
    val myCustomCreditAmtNxtBtn = requireView().findViewById<Button>(R.id.myCustomCreditAmtNxtBtn)
    // The check uses the raw text, so a value like "0" enables the button and is rejected only on
    // click.
    if (requireView().findViewById<DecimalEditText>(R.id.amountField).text.isNullOrEmpty()) {
      myCustomCreditAmtNxtBtn.isEnabled = false
    } else {
      myCustomCreditAmtNxtBtn.isEnabled = true
    }
  }

  // on the next button click
  private fun onClickCustAmtNextButton() {
    requireView().findViewById<Button>(R.id.myCustomCreditAmtNxtBtn).setOnClickListener { v ->
      // Retrieve amount from amount field
      val amountField = requireView().findViewById<DecimalEditText>(R.id.amountField)
      typedAmt = amountField.text?.trim().toString()
      // Example with the defaults: text cleaned to 15000.0 is below 20000, so the minimum error is
      // shown; 20000.0 passes because both bounds are inclusive.
      sampleCleanAmt = NumberUtils.cleanFormat(typedAmt).toDouble()

      if (sampleCleanAmt < minTopUp) {
        requireView().findViewById<CustomTextInputLayout>(R.id.amountLayout).error =
            getString(com.ixvadex.R.string.minimum_top_up) + " " + NumberUtils.toGermanFormat(minTopUp)
      } else if (sampleCleanAmt > maxTopUp) {
        requireView().findViewById<CustomTextInputLayout>(R.id.amountLayout).error =
            getString(com.ixvadex.R.string.maximum_top_up) + " " + NumberUtils.toGermanFormat(maxTopUp)
      } else {
        // The listener gets the trimmed text as typed, not the cleaned number.
        custAmtListener?.myCustomCreditAmtNxtBtnClicked(typedAmt)
        dismiss()
      }
    }
  }

  companion object {
    /**
     * The keys written here must match the keys onCreate reads.
     */
    fun newInstance(paymentMethodId: String, minTopUp: Int, maxTopUp: Int): CustomAmountFragment {
      val fragment = CustomAmountFragment()
      val args = Bundle()
      args.putString("paymentId", paymentMethodId)
      args.putInt("min", minTopUp)
      args.putInt("max", maxTopUp)
      fragment.arguments = args
      return fragment
    }
  }
}
