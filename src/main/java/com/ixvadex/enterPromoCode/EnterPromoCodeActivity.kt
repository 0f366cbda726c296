/*
 * Lets the user type a promo code, sends it to the view model for checking, and reacts to what the
 * view model posts back. A successful redemption becomes a styled message handed to
 * SuccessActivity, and when that screen returns, this activity reports RESULT_OK and closes.
 * Errors open a no-internet screen, a server-error screen or an alert, and the isLoading stream
 * shows or hides the loading indicator. The confirm button is enabled only while the text field
 * holds at least one character.
 */
package com.ixvadex.enterPromoCode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.ixvadex.AccountBaseActivity
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.ErrorType
import com.ixvadex.account.R
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_enter_promo_code.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterPromoCodeActivity : AccountBaseActivity() {

    override val viewModel: EnterPromoCodeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_promo_code)
        setBackButton()

        viewModel.successRedeemPromoCode.observe(this, Observer {

            val font = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_medium)
            val message1 = SpannableString(getString(com.ixvadex.R.string.you_just_activated_code))
            // The emitted map must hold promo_code as a String and amount as an Int, or these
            // casts throw; the leading space separates the code from the text before it.
            val message2 = SpannableString(" " + it["promo_code"] as String)
            val message3 = SpannableString(getString(com.ixvadex.R.string.your_credit_added_automatically, NumberUtils.toGermanFormat(it["amount"] as Int)))
            val gray = ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)
            // The lead and tail text are gray; the code between them gets the primary color and,
            // only when the font resource loads, the medium typeface.
            message1.setSpan(ForegroundColorSpan(gray), 0, message1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            message3.setSpan(ForegroundColorSpan(gray), 0, message3.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)
            message2.setSpan(ForegroundColorSpan(color), 0, message2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (font != null) {
                val typefaceSpan = CustomTypefaceSpan("gotham", font)
                message2.setSpan(typefaceSpan, 0, message2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val builder = SpannableStringBuilder()
            builder.append(message1)
            builder.append(message2)
            builder.append(message3)

            // The body is passed as a CharSequence extra made of the three pieces in order: lead
            // text, code, and credit text with the amount in German number format.
            val intent = Intent(this, SuccessActivity::class.java).apply {
                putExtra("title", getString(com.ixvadex.R.string.congratulation))
                putExtra("body", builder)
                putExtra("button", getString(com.ixvadex.R.string.confirm))
                putExtra("logo", com.ixvadex.R.raw.animate_promo_code)
            }
            navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS, intent, true)
        })

        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        viewModel.isLoading.observe(this, Observer {
            if (it) showLoading() else dismissLoading()
        })

        fullNameEditText.addTextChangedListener(textWatcher)
        enterPromoCodeBtn.setOnClickListener {
            viewModel.validatePromoCode(fullNameEditText.text.toString(), applicationContext)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both confirming and backing out of the success screen count as success, since that
        // screen is only opened after a redemption; the error screens use other request codes, so
        // their results are ignored here.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) && requestCode == Constants.REQUEST_DIALOG_SUCCESS) {
            setResult(Activity.RESULT_OK, Intent())
            finishActivity()
        }
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(2211, ServerErrorActivity::class.java)
            }
            else -> {
                // Other errors prefer the string resource id; without one, the raw message is
                // shown, or an empty body when that is null.
                if (error.messageId != null) {
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                } else {
                    showAlertDialog("Error", error.message ?: "", "OK")
                }
            }
        }
    }

    /**
     * Declared after onCreate but initialized when the activity is constructed, so it already
     * exists when onCreate attaches it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            enterPromoCodeBtn.isEnabled =  fullNameEditText.text.toString().isNotEmpty()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
    }
}
