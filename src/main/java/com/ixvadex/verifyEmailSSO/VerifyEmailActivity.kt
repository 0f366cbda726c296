/*
 * Shows a one-minute countdown while the user waits for an email verification link, then offers a
 * resend and a way back to the account page. onCreate wires the view model's loading and error
 * LiveData, starts the countdown through uiTextSetup and sets up the back button. When the
 * countdown ends, onFinish enables the OK and resend buttons. The timer, the remaining-millisecond
 * count and consciousAccess are shared by the handlers. The back button, back press, OK and resend
 * actions set consciousAccess true and call resetTimer before navigating or restarting.
 */
package com.ixvadex.verifyEmailSSO

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer

import com.ixvadex.AccountBaseActivity
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.component.CustomTextInputLayout
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.profile.EditProfileActivity
import com.ixvadex.profile.EditProfileViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifyEmailActivity : AccountBaseActivity() {

    override val viewModel: EditProfileViewModel by viewModel()
    /**
     * Has three states. It is null until the first action, false only after the countdown finishes
     * by itself, and true once the user acts. showToast reads it to decide on the timeout toast.
     */
    private var consciousAccess: Boolean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_email_page)
        Analytics.recordEvent(applicationContext, "Verify Email Page", null)
        // A missing extra falls back to the literal text "null", which sendVerifLinkAgain would
        // then post.
        successorEmailForResend = intent.getStringExtra("successorEmailForResend") ?: "null"

        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
        viewModel.onError.observe(this) {
            renderError(it)
        }
        uiTextSetup()
        backBtnFunc()
        // consciousAccess is still null here, so this call shows nothing. The timeout toast comes
        // only from the countdown's onFinish.
        showToast()

    }

    override fun onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks once the activity is being
        // destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }


    fun backBtnFunc() {
        val backBtnToEditProfileFromVerifyEmailPage = findViewById<ImageButton>(R.id.backBtnToEditProfileFromVerifyEmailPage)
        backBtnToEditProfileFromVerifyEmailPage.setOnClickListener {
            consciousAccess = true
            // resetTimer needs the lateinit countDownTimer, which uiTextSetup creates in onCreate
            // before this listener is attached.
            resetTimer()
            viewModel.getRecentUserData()
            viewModel.getUser()

            val intent = Intent(applicationContext,EditProfileActivity::class.java)
            intent.putExtra("isPinVerified","fromVerifyPage")
            // Navigation is posted to run half a second after the refresh calls are issued.
            Handler().postDelayed({navigateTo(intent)},500)
        }
    }

     override fun onBackPressed() {
         consciousAccess = true
         // Unlike the back button, this finishes the activity first. The posted navigateTo still
         // runs afterwards.
         finish()
         resetTimer()
         viewModel.getRecentUserData()
         viewModel.getUser()

         val intent = Intent(this,EditProfileActivity::class.java)
         intent.putExtra("isPinVerified","fromVerifyPage")
         Handler().postDelayed({navigateTo(intent)},500)
     }
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.OTP_MAXIMUM -> {
                showAlertDialog(getString(com.ixvadex.R.string.attention), getString(com.ixvadex.R.string.otp_maximum), getString(com.ixvadex.R.string.ok))
            }
            ErrorType.FORGOT_PHONE_NUMBER_NOT_FOUND -> {
                showAlertDialog(getString(com.ixvadex.R.string.attention), getString(com.ixvadex.R.string.phone_not_register), getString(com.ixvadex.R.string.close))
            }
            ErrorType.CHANGE_PHONE_NUMBER_REGISTERED -> {
                showAlertDialog(getString(com.ixvadex.R.string.attention), getString(com.ixvadex.R.string.change_phone_registered), getString(com.ixvadex.R.string.close))
            }
            ErrorType.EMAIL_INVALID -> {
                // This error is shown on the email field instead of in a dialog.
                findViewById<CustomTextInputLayout>(R.id.emailLayout).setError(getString(com.ixvadex.R.string.email_must_be_valid))
            }
            // The countdown is cancelled as soon as the dialog is shown, so it cannot reach
            // onFinish. Navigation to the edit-profile page waits until the user presses OK.
            ErrorType.SSO_EMAIL_VERIFICATION_ERROR -> {
                // Intent to navigate to Edit Profile Activity
                val intent = Intent(this, EditProfileActivity::class.java)

                // Show Alert dialog with proper callback
                showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.ok),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                            dismissLoading()
                            navigateTo(intent)
                        }
                    }
                )

                // Cancel the countdown timer
                countDownTimer.cancel()
            }


            else -> showAlertDialog(getString(com.ixvadex.R.string.attention), error.message ?: "", getString(com.ixvadex.R.string.close))
        }
    }


    /**
     * Countdown length in milliseconds: 60000 ms is one minute.
     */
    private val start = (60000).toLong()
    /**
     * Remaining milliseconds. It is updated on each tick and reset to start, and a new countdown
     * runs from whatever value it holds.
     */
    var timer = start
    private fun uiTextSetup() {
        startCountDown()

        findViewById<TextView>(R.id.stvResendEmail).visible()
        findViewById<TextView>(R.id.dtvEmailVerifyTimer).visible()

        val dtvMaskedEmail : TextView = findViewById(R.id.dtvMaskedEmail)
        // The masked address from the intent is placed into an HTML string resource.
        dtvMaskedEmail.text = getString(com.ixvadex.R.string.change_email_address_body1, intent.getStringExtra("maskedEmailID")).toHtmlSpan()
    }


    private fun startCountDown() {
        // Ticks every 1000 ms. Each call replaces the field with a new CountDownTimer, so the
        // resend handler calls resetTimer first to cancel the old one.
        countDownTimer = object : CountDownTimer(timer, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timer = millisUntilFinished
                    setTextTimer()
                }

                // Order matters here. consciousAccess must be false before showToast, and the
                // resend button must be visible before resendEmail, whose visibility check would
                // otherwise return before the click listener is attached.
                override fun onFinish() {
                    consciousAccess = false
                    showToast()
                    findViewById<Button>(R.id.btnResendEmail).visible()
                    goToUserAccountPage()
                    resendEmail()
                }
            }
        countDownTimer.start()
    }

    private lateinit var countDownTimer: CountDownTimer

    private fun resendEmail() {
        val btnResendEmail = findViewById<Button>(R.id.btnResendEmail)
        btnResendEmail.isEnabled = true
        btnResendEmail.setTextColor(resources.getColor(com.ixvadex.R.color.active))
        if (btnResendEmail.visibility != View.VISIBLE) return

        btnResendEmail.setOnClickListener {
            consciousAccess = true
            btnResendEmail.isEnabled = false
            btnResendEmail.setTextColor(resources.getColor(com.ixvadex.R.color.aluminium))
            // resetTimer restores timer to 60000 before startCountDown, so each resend gets a full
            // minute.
            resetTimer()
            startCountDown()
            sendVerifLinkAgain()
        }
    }

    fun setTextTimer() {
        // For example, a timer of 59000 gives 0 minutes and 59 seconds, shown as 00:59, and 60000
        // gives 01:00.
        val minutes = timer / 1000 / 60
        val seconds = timer / 1000 % 60
        val set = String.format("%02d:%02d", minutes, seconds)
        findViewById<TextView>(R.id.dtvEmailVerifyTimer).text = set
    }

    /**
     * Leaves the display at 01:00 until a new countdown starts or the page is left.
     */
    private fun resetTimer() {
        countDownTimer.cancel()
        timer = start
        setTextTimer()
    }

    private fun goToUserAccountPage() {
        val btnOkFromAccountPage = findViewById<Button>(R.id.okBtnToAccountPage)

        btnOkFromAccountPage.isEnabled = true
        btnOkFromAccountPage.setOnClickListener {
            // Loading is switched on at every click, but only the branch below navigates away.
            viewModel.isLoading.value = true

            // The listener acts only when the button's text equals the OK string resource.
            if (btnOkFromAccountPage.text == getString(com.ixvadex.R.string.ok)) {
                consciousAccess = true
                resetTimer()
                viewModel.getRecentUserData()
                viewModel.getUser()

                // MainActivity is looked up by name at run time and asked to open its account page
                // through the navToAccountPage extra.
                val intent = Intent(applicationContext, Class.forName("com.ixvadex.main.MainActivity"))
                intent?.let { intent.putExtra("navToAccountPage", "ACCOUNT_PAGE") }
                navigateTo(intent)
            }
        }
        // This runs when the listener is installed, not when the button is clicked.
        viewModel.isLoading.value = false
    }

    /**
     * Filled from the intent in onCreate, so this initial value is replaced before any resend.
     */
    private var successorEmailForResend: String = ""
    private fun sendVerifLinkAgain() {
        toast("Resending verification link to...\n$successorEmailForResend")
        viewModel.postEmailSSO(successorEmailForResend)
        // Removing earlier observers stops repeated resends from stacking observers, so each
        // success shows one toast.
        viewModel.emailVerificationEvent.removeObservers(this)
        viewModel.emailVerificationEvent.observe(this, Observer {
            // The observer reads the LiveData's current value rather than its argument, and only
            // true shows the success toast.
            if (viewModel.emailVerificationEvent.value == true) {
                toast("Resend done successfully")
            }
        })
    }

    private fun showToast() {

        // Only false, which is set in onFinish, leads to the timeout toast. Null and true show
        // nothing.
        if (consciousAccess == true) return
        if (consciousAccess == false) {
            Toast.makeText(applicationContext, "Timed-Out! \nKindly click on Resend Email if email not received yet ", Toast.LENGTH_LONG)
                .show()
        }

    }
}
