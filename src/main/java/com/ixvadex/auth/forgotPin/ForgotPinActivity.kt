/*
 * Collects a phone number with a country dial code, asks the view model to send a token to it, and
 * returns RESULT_OK to its caller once the verification screen it opens reports success. The view
 * model's LiveData drives the screen: the country code sets the flag and prefix, a sent token
 * opens the verification screen, and loading and error values show a spinner or an alert. The
 * "type" extra picks between forgot-PIN and change-phone-number texts and is passed on to the
 * verification screen. The request button asks for phone-state and call-log permissions through
 * Nammu, but the token is requested whether they are granted or refused.
 */
package com.ixvadex.auth.forgotPin

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.ErrorType
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R
import com.ixvadex.auth.registerPhoneVerify.RegisterPhoneVerifyActivity
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity

import java.io.IOException

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.activity_forgot_pin.*

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel as getKoinViewModel

import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class ForgotPinActivity : AuthBaseActivity() {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so the view model is created on first read and
     * must only be read from the main thread.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) { getKoinViewModel<ForgotPinViewModel>() }

    override val viewModel: ForgotPinViewModel
        get() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_pin)
        Nammu.init(this)

        setBackButton()
        // Must be set before textSetup runs at the end of onCreate, since that reads it; a missing
        // extra falls back to "forgotPin".
        viewModel.type = intent.getStringExtra("type") ?: "forgotPin"

        viewModel.observableCountryCode.observe(this, Observer {
            try {
                // The flag comes from assets at flag/<code>.png, so "ID" loads flag/ID.png; use
                // closes the stream, and a missing asset throws IOException and falls through to
                // the generic icon.
                flagIcon.setImageDrawable(assets.open("flag/" + it.optString("code", "") + ".png").use { stream -> Drawable.createFromStream(stream, null) })
            } catch (e: IOException) {
                e.printStackTrace()
                flagIcon.setImageDrawable(ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_unknown))
            }

            // Shown as "+62 - " for dial code +62; the text watcher and requestPhoneToken strip
            // the dash back out, so they depend on this exact format.
            phoneCodeText.text = String.format("%s - ", it.optString("dial_code", ""))

        })

        viewModel.observableTokenSent.observe(this, Observer {
            val i = Intent(this, RegisterPhoneVerifyActivity::class.java)
            i.putExtra("data", it)
            // Reads the extra again instead of viewModel.type; both use the same "forgotPin"
            // default, so they agree.
            i.putExtra("type", this.intent.getStringExtra("type") ?: "forgotPin")
            // Request code 1 is the one onActivityResult treats as a finished verification.
            navigateForResultTo(1, i)
        })

        viewModel.isLoading.observe(this, Observer {
            if (it)
                showLoading()
            else
                dismissLoading()
        })

        viewModel.onError.observe(this, Observer {
            renderError(it)
        })

        // Set after the observers are registered so the flag and prefix for the default region are
        // drawn at start-up.
        viewModel.setCountryCode(JSONObject("{\"dial_code\": \"+62\", \"code\": \"ID\"}"))
        flagBtn.setOnClickListener {
            val i = Intent(this, PhoneRegionActivity::class.java)
            i.putExtra("regionCode", viewModel.selectedCountryCode.optString("code", "ID"))
            navigateForResultTo(Constants.REQUEST_REGION_CODE, i, true)
        }

        phone.addTextChangedListener(textWatcher)

        requestBtn.setOnClickListener {
            val readCallLogStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
            val readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            // Enters the permission flow only when both permissions are denied; if either one is
            // granted, the token is requested at once.
            if (readCallLogStatePermission != PackageManager.PERMISSION_GRANTED &&
                    readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                val shouldShowRequestPermissionRationalePhone = Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                val shouldShowRequestPermissionRationalePCallLog = Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALL_LOG)
                // If the system says a rationale should be shown for either permission, an
                // explanation dialog comes first and the permission request starts from its
                // button.
                if (shouldShowRequestPermissionRationalePhone || shouldShowRequestPermissionRationalePCallLog) {
                    this.showAlertDialog("Phone State Permission","This app needs access to your phone state in order to react and/or to adapt to incoming calls.","Okay", object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            // Both callbacks call requestPhoneToken, so a refusal still sends the
                            // token request.
                            Nammu.askForPermission(this@ForgotPinActivity, arrayOf(Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CALL_LOG), object: PermissionCallback {
                                override fun permissionGranted() {
                                    requestPhoneToken()
                                }

                                override fun permissionRefused() {
                                    requestPhoneToken()
                                }
                            })
                            dialog.dismiss()
                        }
                    })
                } else {
                    Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CALL_LOG), object: PermissionCallback {
                        override fun permissionGranted() {
                            requestPhoneToken()
                        }

                        override fun permissionRefused() {
                            requestPhoneToken()
                        }
                    })
                }
            } else {
                requestPhoneToken()
            }
        }

        textSetup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled verification or region picker, are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    setResult(Activity.RESULT_OK)
                    // Verification succeeded, so this screen closes and passes RESULT_OK up to its
                    // own caller.
                    finishActivity()
                }

                Constants.REQUEST_REGION_CODE -> {
                    if (data?.getStringExtra("region") != null) {
                        // The picker returns the region as a JSON string with the same dial_code
                        // and code keys as the default set in onCreate.
                        viewModel.setCountryCode(JSONObject(data.getStringExtra("region")))
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Nammu's permission callbacks only fire if the system result is forwarded to it here.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun textSetup() {
        // Only the exact value "changePhoneNumber" selects the change-number texts; any other type
        // gets the forgot-PIN texts.
        if (viewModel.type.equals("changePhoneNumber")) {
            titleText.text = getString(com.ixvadex.R.string.change_phone_number)
            subtitle.text = getString(com.ixvadex.R.string.change_phone_number_body)
            requestBtn.text = getString(com.ixvadex.R.string.change_and_save)
        } else {
            titleText.text = getString(com.ixvadex.R.string.forgot_pin)
            subtitle.text = getString(com.ixvadex.R.string.forgot_pin_body)
            requestBtn.text = getString(com.ixvadex.R.string.request_token)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                // "+62 - " becomes "+62", length 3; the plus sign counts toward the total.
                val prefix = phoneCodeText.text.toString().replace("-", "").trim()
                // The combined length must be 7 to 16 inclusive: "+62" plus "8123" is 7 and
                // enables the button, while "+62" plus "812" is 6 and disables it. It is checked
                // only on edits, so picking a new country does not recheck until the next
                // keystroke.
                requestBtn.isEnabled = prefix.length + s.length >= 7 && prefix.length + s.length <= 16
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            // Request code 2212 has no case in onActivityResult, so the result of the no-internet
            // screen causes no action here.
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.OTP_MAXIMUM -> {
                this.showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        getString(com.ixvadex.R.string.otp_maximum),
                        getString(com.ixvadex.R.string.ok))
            }
            ErrorType.FORGOT_PHONE_NUMBER_NOT_FOUND -> {
                this.showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        getString(com.ixvadex.R.string.phone_not_register),
                        getString(com.ixvadex.R.string.close))
            }
            ErrorType.CHANGE_PHONE_NUMBER_REGISTERED -> {
                this.showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        getString(com.ixvadex.R.string.change_phone_registered),
                        getString(com.ixvadex.R.string.close))
            }
            else -> {
                // Unlisted error types show the error's own message, or an empty body when it is
                // null.
                this.showAlertDialog(
                        getString(com.ixvadex.R.string.attention),
                        error.message.orEmpty(),
                        getString(com.ixvadex.R.string.close))
            }
        }
    }

    /**
     * Public so the Nammu callbacks and the button listener can all start the same request.
     */
    fun requestPhoneToken() {
        val nomor = phone.text.toString()
        // Removes the plus sign as well as the dash, so "+62 - " becomes "62".
        var prefix = phoneCodeText.text.toString().replace("+", "").replace("-", "").trim()
        // drop the leading zero before joining the number with the dial code
        val number = (if (nomor[0] == '0')
            nomor.substring(1)
        else nomor)
        // For the input "081234567" with prefix "62", the number sent is "6281234567".
        val phoneText = prefix + number
        viewModel.requestPhoneTokenForgotPin(phoneText)
    }
}
