/*
 * Checks whether the user's seller account is active and walks the user through activating it.
 * onCreate observes the view model's loading, error, activation and agreement events, then calls
 * checkIsActivated. A false activation state opens a prompt screen for a result; an OK result
 * shows a terms dialog whose agree button calls agreeAsSeller, and a true agreement event opens a
 * confirmation screen. Cancelling either the prompt or the dialog finishes this activity.
 */
package com.ixvadex.sellerSetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.Dialog
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.ixvadex.AccountBaseActivity
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.TnCDialog
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.success.SuccessActivity

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SellerSettingActivity : AccountBaseActivity() {
    /**
     * Nav controller
     */
    private var mNavController: NavController? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the instance must first be read from one thread;
     * here that is the main thread, in onCreate and in the observers.
     */
    private val lazyViewModel: SellerSettingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(SellerSettingViewModel::class)
    }

    /**
     * Exposes the lazily created instance through the property the base class declares, so the
     * base class and this class share one view model.
     */
    override val viewModel get() = lazyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_setting)

        navControllerSetup()

        viewModel.isLoading.observe(this) { isLoading: Boolean ->
            if (isLoading)
                showLoading()
            else
                dismissLoading()
        }


        // Three empty-field seller error types get fixed localized messages, an internet error
        // opens a retry screen for a result, and every other type falls to the generic alert
        // below.
        viewModel.onError.observe(this) { error: AppError ->

            when (error.type) {
                ErrorType.INTERNET_ERROR -> {
                    navigateForResultTo(2212, NoInternetErrorActivity::class.java)
                }
                ErrorType.SELLER_BANK_NAME_EMPTY -> {
                    showAlertDialog(getString(com.ixvadex.R.string.form_title_error), getString(com.ixvadex.R.string.seller_create_bank_name_empty), getString(com.ixvadex.R.string.close))
                }
                ErrorType.SELLER_ACCOUNT_NAME_EMPTY -> {
                    showAlertDialog(getString(com.ixvadex.R.string.form_title_error), getString(com.ixvadex.R.string.seller_create_bank_account_name_empty), getString(com.ixvadex.R.string.close))
                }
                ErrorType.SELLER_ACCOUNT_NUMBER_EMPTY -> {
                    showAlertDialog(getString(com.ixvadex.R.string.form_title_error), getString(com.ixvadex.R.string.seller_create_bank_account_number_empty), getString(com.ixvadex.R.string.close))
                }
                else -> {
                    // The message may be null, so an empty string is shown in its place. On close,
                    // the activity finishes only when the activation value is exactly false; a
                    // null value, meaning no activation state has arrived yet, keeps the screen
                    // open, and so does true.
                    showAlertDialog(getString(com.ixvadex.R.string.form_title_error), error.message ?: "", getString(com.ixvadex.R.string.close), object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()

                            if (viewModel.isActivatedEvent.value == false)
                                finishActivity()
                        }
                    })
                }
            }
        }

        // Only a false value acts; true leaves the nav host fragment on screen with no extra step.
        viewModel.isActivatedEvent.observe(this) { isActivated: Boolean ->

            if (isActivated.not()) {
                val bundle = Intent(this, SuccessActivity::class.java)
                bundle.putExtra("title", getString(com.ixvadex.R.string.your_account_isnt_activated))
                bundle.putExtra("body", getString(com.ixvadex.R.string.to_activate_seller))
                bundle.putExtra("button", getString(com.ixvadex.R.string.activate))
                bundle.putExtra("logo", com.ixvadex.R.raw.animate_pin_created)
                // This request code routes the prompt's answer to onActivityResult, where OK opens
                // the agreement dialog and cancel finishes the activity.
                navigateForResultTo(Constants.REQUEST_DIALOG_NOT_ACTIVATED_SELLER, bundle, true)
            }
        }

        // onActivityResult has no branch for this request code, so returning from the confirmation
        // screen leaves this activity as it is.
        viewModel.agreeAsSellerEvent.observe(this) { agreed: Boolean ->
            if (agreed) {
                val bundle = Intent(this, SuccessActivity::class.java)
                bundle.putExtra("title", getString(com.ixvadex.R.string.your_account_activated))
                bundle.putExtra("body", getString(com.ixvadex.R.string.thank_you_for_activate))
                bundle.putExtra("logo", com.ixvadex.R.raw.animate_registration_success)
                bundle.putExtra("button", getString(com.ixvadex.R.string.okay))
                navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS_ACTIVATION_SELLER, bundle, true)
            }
        }

        // Runs last, after every observer is registered, so its loading, error and activation
        // results reach the handlers above.
        viewModel.checkIsActivated()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the not-activated prompt is handled. Result codes other than OK and CANCELED, and
        // any other request code, are ignored.
        when (requestCode) {
            Constants.REQUEST_DIALOG_NOT_ACTIVATED_SELLER -> when (resultCode) {
                Activity.RESULT_OK -> renderSellerAgreementDialog()
                Activity.RESULT_CANCELED -> finishActivity()
            }
        }
    }

    /**
     * Nav controller setup
     */
    private fun navControllerSetup() {
        mNavController = this.findNavController(R.id.seller_setting_nav_host_fragment)
    }

    /**
     * Builds the footer text: a grey lead-in, a space, a tinted clickable terms link, a space, a
     * grey "and", a space, then a tinted clickable privacy link. It then shows that text in a
     * TnCDialog.
     */
    private fun renderSellerAgreementDialog() {
        val context: Context = this

        val font = ResourcesCompat.getFont(context, com.ixvadex.R.font.gotham_medium)

        val firstBracket = SpannableString(getString(com.ixvadex.R.string.setup_pin_footer))
        val emptyBracket = SpannableString(" ")
        val termAndCon = SpannableString(getString(com.ixvadex.R.string.terms_and_conditions))
        val andBracket = SpannableString(getString(com.ixvadex.R.string.and))
        val termAndPrivacy = SpannableString(getString(com.ixvadex.R.string.privacy_policy))

        // SPAN_EXCLUSIVE_EXCLUSIVE covering 0 to length styles each whole piece. The spans travel
        // with the pieces when they are appended to the builder.
        firstBracket.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.coolGrey)), 0, firstBracket.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        andBracket.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.coolGrey)), 0, andBracket.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        termAndCon.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary)), 0, termAndCon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        termAndPrivacy.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary)), 0, termAndPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        termAndCon.setSpan(object : ClickableSpan() {
            // An empty override stops ClickableSpan from applying its default link color and
            // underline, so the ForegroundColorSpan color set above stays visible.
            override fun updateDrawState(ds: TextPaint) {
                // no impl.
            }

            override fun onClick(view: View) {
                navigateToTnCPolicy("tnc")
            }
        }, 0, termAndCon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        termAndPrivacy.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // no impl.
            }

            override fun onClick(view: View) {
                navigateToTnCPolicy("policy")
            }
        }, 0, termAndPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // getFont can return null when the font cannot be loaded; the links then keep the default
        // typeface rather than failing.
        font?.let {
            termAndCon.setSpan(CustomTypefaceSpan("gotham", it), 0, termAndCon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            termAndPrivacy.setSpan(CustomTypefaceSpan("gotham", it), 0, termAndPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val builder = SpannableStringBuilder()

        // emptyBracket is one SpannableString appended three times. Each append copies its text
        // into the builder, so the three spaces are separate.
        builder.apply {
            append(firstBracket)
            append(emptyBracket)
            append(termAndCon)
            append(emptyBracket)
            append(andBracket)
            append(emptyBracket)
            append(termAndPrivacy)
        }

        // Passed to the dialog as a literal, not as a localized string resource.
        val titleDialog = "sellerEcod"
        val dialog: TnCDialog = TnCDialog.newInstance(titleDialog, builder)

        dialog.listener = object : TnCDialog.OnClickListener {
            // The dialog is dismissed right after the request starts. The success screen opens
            // later, only when agreeAsSellerEvent emits true.
            override fun onAgreeClicked() {
                viewModel.agreeAsSeller()
                dialog.dismiss()
            }

            // Finishes the activity without dismissing the dialog first, so declining the terms
            // also ends seller setup.
            override fun onCancelClicked() {
                finishActivity()
            }
        }
        DialogUtils.showDialog(dialog, true, supportFragmentManager)
    }

    /**
     * Only "tnc" and "policy" resolve to a configured URL, localized with the user's language; if
     * userData is null, null is passed as that language. Any other type leaves url null, and
     * nothing opens.
     */
    private fun navigateToTnCPolicy(type: String) {
        var url: String? = null

        if (type == "tnc") {
            url = ConfigKeys.termAndConditionUrl().changeLanguage(viewModel.userData?.language)
        } else if (type == "policy") {
            url = ConfigKeys.privacyAndPolicyUrl().changeLanguage(viewModel.userData?.language)
        }

        url?.let {
            val intent = Intent(this, InAppBrowserActivity::class.java)
            // The in-app browser reads the address under the "feed_url" key.
            intent.putExtra("feed_url", it)
            this.navigateTo(intent)
        }
    }
}
