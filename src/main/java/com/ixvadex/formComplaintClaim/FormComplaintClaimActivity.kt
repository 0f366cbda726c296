/*
 * Shows a complaint or claim form whose title, origin ("from") and shipment code come from the
 * launching intent; origin and code are passed into the Koin-provided view model. Observers on the
 * view model's LiveData fill in the user's contact fields, show or hide the code, name and email
 * rows, and switch a loading indicator. Pressing submit sends the email, phone and detail text to
 * validateForm. The view model then answers through onError, handled by render, or through
 * successComplaintEvent, which shows a dialog that closes the screen.
 */
package com.ixvadex.formComplaintClaim

import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer

import com.ixvadex.AccountBaseActivity
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.dialog.DialogCallback.AlertCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity

import kotlinx.android.synthetic.main.activity_form_complaint_claim.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class FormComplaintClaimActivity : AccountBaseActivity() {

    override val viewModel: FormComplaintClaimViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_form_complaint_claim)
        this.setBackButton()

        titleText.text = intent.getStringExtra("title")

        // A missing extra becomes an empty string, which the fromEvent observer treats as the
        // plain form with name and email shown.
        viewModel.setFrom(
            intent.getStringExtra("from") ?: "")

        viewModel.setShipmentCode(intent.getStringExtra("code") ?: "")

        viewModel.userEvent.observe(this) {
            // When fullName is empty, the first and last names are joined with a space, so "A" and
            // "B" give "A B".
            fullName.setText(if (it.fullName.isEmpty()) "${it.firstName} ${it.lastName}" else it.fullName)
            email.setText(it.email)
            phone.setText(it.phone)
        }

        // An empty code hides the whole code row, so the copy button is only reachable when there
        // is a code.
        viewModel.observableShipmentCode.observe(this) {
            if (it.isNotEmpty()) {
                codeLayout.visibility = View.VISIBLE
                shipmentCode.text = it
            } else {
                codeLayout.visibility = View.GONE
            }
        }

        // Any non-empty origin hides the name and email rows; "locker" also relabels the code
        // title as a booking code.
        viewModel.fromEvent.observe(this) {
            if (it.isNotEmpty()) {
                fullNameLayout.visibility = View.GONE
                emailLayout.visibility = View.GONE
                if ("locker" == it) codeTitle.text = getString(com.ixvadex.R.string.booking_code)
            } else {
                fullNameLayout.visibility = View.VISIBLE
                emailLayout.visibility = View.VISIBLE
            }
        }

        viewModel.isLoading.observe(this, Observer {
            if (it) showLoading() else dismissLoading()
        })

        viewModel.onError.observe(this, Observer {
            render(it)
        })

        viewModel.successComplaintEvent.observe(this) {
            renderSuccessDialog()
        }

        // The SDK check picks the legacy text-only clipboard below Honeycomb and a plain-text
        // ClipData clip from Honeycomb on.
        copyBtn.setOnClickListener {
            // get the text of the textView
            val text = shipmentCode.text.toString()
            // check sdk version
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager?
                clipboard!!.text = text
                toast("Copied to clipboard")
            } else {
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager?
                val clip = ClipData.newPlainText("Copied Text", text)
                clipboard!!.setPrimaryClip(clip)
                toast("Copied to clipboard")
            }
        }

        //add on touch listener to find if the user is just scrolling in the editext field
        // then override the whole implementation of onTouch events
        detail.setOnTouchListener { v, event ->

            if (detail.hasFocus()) {
                // While the detail field has focus, the parent is told not to intercept touches,
                // so drags scroll the field's own text instead of the surrounding layout.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        // A scroll action hands interception back to the parent and consumes the
                        // event.
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false leaves normal touch handling, such as cursor placement, to the field
            // itself.
            false
        }

        submitBtn.setOnClickListener {
            // Clears any email error from an earlier attempt; a new one is set only if validation
            // fails again.
            emailLayout.error = null

            val email = email.text.toString()
            val phone = phone.text.toString()
            val detail = detail.text.toString()

            // The full name is not sent; it is only displayed or hidden.
            viewModel.validateForm(
                email,
                phone,
                detail
            )
        }
    }

    /**
     * Email errors show inline on the email field and an empty detail gets its own dialog. Other
     * errors show their message with an empty-string fallback.
     */
    fun render(error: AppError) {
        when (error.type) {
            ErrorType.EMAIL_EMPTY, ErrorType.EMAIL_INVALID -> {
                emailLayout.error = getString(com.ixvadex.R.string.email_address_invalid)
            }
            ErrorType.DETAIL_EMPTY -> {
                this.showAlertDialog(
                    getString(com.ixvadex.R.string.form_title_error),
                    getString(com.ixvadex.R.string.detail_empty),
                    getString(com.ixvadex.R.string.okay),
                    object : AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            }
            ErrorType.INTERNET_ERROR -> {
                // The no-internet screen is opened for a result with request code 2212.
                this.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else ->
                this.showAlertDialog(
                    getString(com.ixvadex.R.string.form_title_error),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.okay),
                    object : AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
        }
    }

    fun renderSuccessDialog() {
        this.showAlertDialog(
            getString(com.ixvadex.R.string.form_title_success),
            getString(com.ixvadex.R.string.your_complain_has_been_sent),
            getString(com.ixvadex.R.string.okay),
            object : AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                    // The form closes only after the user dismisses the success dialog, not when
                    // the event arrives.
                    finish()
                }
            })
    }
}
