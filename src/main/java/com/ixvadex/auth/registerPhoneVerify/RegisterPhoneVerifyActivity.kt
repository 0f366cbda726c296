/*
 * Verifies a phone number with a one-time code: six digits from an SMS, or, in call mode, four
 * digits taken from the end of the calling number. onCreate copies the intent extras into the view
 * model and subscribes to its events. Each timerStartEvent runs renderInput, which sets sendBy,
 * switches the layout between six and four fields and registers the matching broadcast receiver;
 * it then starts the resend countdown and, in call mode, scans the call log. A code reaches
 * viewModel.validatePhoneToken from typing, from the SMS consent result filling the fields, from
 * the phone-state listener, or from a call-log match. Receivers are registered in renderInput and
 * onResume and released in onPause, and sendBy, token and the masking text are state shared by
 * those steps.
 */
package com.ixvadex.auth.registerPhoneVerify

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.CallLog
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.pin.EnterPinActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.getInt
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.removeFirstZero
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toOTPActivity
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.success.SuccessActivity
import kotlinx.android.synthetic.main.activity_register_phone_verify.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class RegisterPhoneVerifyActivity : AuthBaseActivity() {

    /**
     * Resolved through Koin's viewModel delegate and supplied as the base activity's abstract
     * viewModel.
     */
    override val viewModel: RegisterPhoneVerifyViewModel by viewModel()
    /**
     * The code assembled most recently. tokenWatcher writes it from the fields, and
     * citcallListener and getCallLogs write it from caller numbers. checkTextChanged reads its
     * length to decide which field gets focus.
     */
    private var token = ""
    /**
     * Holds "sms", or any other value, which means call mode. Only renderInput sets it, so before
     * the first timerStartEvent it is empty, and tokenWatcher takes the four-field branch.
     */
    private var sendBy = ""
    /**
     * Rebuilt by each getCallLogs call and capped at the five newest call-log rows.
     */
    private var callLogs: MutableList<JsonObject> = ArrayList()

    companion object {
        // Threshold for renderTimer. Above 31000 ms the countdown shows minutes and seconds, for
        // example 45000 ms gives "00:45". At or below it, only seconds are shown, for example
        // 20000 ms gives "0:20".
        private const val WAIT_RESEND = 31000L
        // One-second tick interval shared by both countdown timers.
        private const val INTERVAL_RESEND = 1000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvadex.auth.R.layout.activity_register_phone_verify)
        // Must run before requestCallLogs calls Nammu.askForPermission; its results come back
        // through onRequestPermissionsResult.
        Nammu.init(this)

        setBackButton()

        val params = HashMap<String, Any>()
        params["App Version"] = Analytics.getUserAppVersion()
        params["Page Title"] = "New OTP Verification Page"
        Analytics.recordEvent(this, "Page View", params, true)

        // Defaults to "register". It is forwarded to EnterPinActivity by openResetPinEvent and
        // mapped through toOTPActivity for the resend analytics.
        viewModel.type = intent.getStringExtra("type") ?: "register"
        // The extra is expected to be a HashMap<String, String>. When it is present, it is copied
        // into the view model before any request is made.
        val data = intent.getSerializableExtra("data")
        data?.let {
            viewModel.set(data as HashMap<String, String>)
        }
        viewModel.phone = intent.getStringExtra("phone") ?: ""

        // The saved-OTP check only runs when a phone extra is present. Without one, the screen
        // waits for the view model's other events.
        if (viewModel.phone.isNotEmpty()) {
            viewModel.checkSaveOTP()
            viewModel.bagOTP.observe(this) {
                // A saved entry whose send_by is anything other than "call" shows the resend
                // button and requests a token at once. An entry with no send_by, or with "call",
                // takes the else branch. That branch shows the call-mode texts and delays the
                // request by five seconds.
                if (it.has("send_by") && (!it.has("send_by") || it["send_by"].asString != "call")) {
                    forgotBtn.visible()
                    viewModel.requestPhoneTokenRegister(viewModel.phone)
                } else {
                    titleText.text = getString(R.string.input_code_phone)
                    noCodeText.text = getString(R.string.we_will_call)
                    willSendText.text = getString(R.string.we_will_send_phone).render(viewModel.phone)
                    subtitle.text = getString(R.string.verification_code_body_continue).renderLastDigits()
                    // timerBeforeCallOTP shows a "0:ss" countdown and requests the token in
                    // onFinish, so the request goes out after these five seconds.
                    timerBeforeCallOTP(TimeUnit.SECONDS.toMillis(5)).start()
                    forgotBtn.gone()
                }
            }
        }

        // Called once a token has been sent. It tags crash reports with the phone, or "guest" when
        // there is none, records a valid-number event and stores the returned map in the view
        // model.
        viewModel.observableTokenSent.observe(this) {
            FirebaseCrashlytics.getInstance()
                .setUserId(it["phone"] as String? ?: "guest")
            HashMap<String, Any>().also { map ->
                map["Inserted Phone Number"] = it["phone"].toString()
                map["Phone Number Status"] = "Valid"
                Analytics.recordEvent(this, "Phone Number Verification", map)
            }
            viewModel.set(it)
        }

        // A validated registration code moves on to PIN creation with type "registerPin". finish()
        // drops this screen from the back stack.
        viewModel.validateTokenStatusEvent.observe(this) {
            val intent = Intent(this, EnterPinActivity::class.java)
            intent.putExtra("type", "registerPin")
            intent.putExtra("data", it)
            navigateTo(intent)
            finish()
        }

        // Unlike the registration path, this keeps the incoming type so the PIN screen knows which
        // flow it serves.
        viewModel.openResetPinEvent.observe(this) {
            val intent = Intent(this, EnterPinActivity::class.java)
            intent.putExtra("data", it)
            intent.putExtra("type", viewModel.type)
            navigateTo(intent)
            finish()
        }

        // Opened for a result. When the dialog returns, onActivityResult's REQUEST_DIALOG_SUCCESS
        // branch sets RESULT_OK and closes this screen.
        viewModel.successChangePhoneNumberEvent.observe(this) {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.phone_number_successful_changed))
            intent.putExtra("body", getString(R.string.phone_number_successful_changed_body))
            intent.putExtra("button", getString(R.string.confirm))
            intent.putExtra("logo", R.raw.animate_phone_changed)
            navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS, intent, true)
        }

        // Order matters here. renderInput sets sendBy and the receivers before the countdown
        // starts. The call log is only read when send_by is "call"; a missing send_by counts as
        // "sms".
        viewModel.timerStartEvent.observe(this) {
            renderInput(it)
            startCountDown(it)
            if ("call" == (it["send_by"]?.asString ?: "sms")) {
                requestCallLogs(it)
            }
        }

        // Reverses what startCountDown did: it hides the countdown and makes the resend button
        // clickable and primary-coloured again.
        viewModel.timerFinishedEvent.observe(this) {
            countDown.visibility = View.GONE
            forgotBtn.isClickable = true
            forgotBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }

        viewModel.isLoading.observe(this) {
            if (it) showLoading() else dismissLoading()
        }

        // Errors are routed by type in renderError.
        viewModel.onError.observe(this) {
            renderError(it)
        }

        viewModel.otpVerificationEvent.observe(this) {
            Analytics.recordEvent(this, "OTP Verification", it)
        }

        // The event map is modified in place to add the app version before it is recorded.
        viewModel.newOtpVerificationEvent.observe(this) {
            it["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(this, "OTP Verification On Registration", it, true)
        }

        // View.setOnClickListener also marks the button clickable. This registration happens here,
        // once, before any startCountDown turns clicking off. Analytics label the resend "Missed
        // Call" only when the payload's send_by is "call".
        forgotBtn.setOnClickListener {
            val map = HashMap<String, Any>()
            map["Phone Number"] = viewModel.payload["phone"].toString()
            map["OTP Type"] = if (viewModel.payload["send_by"].toString() == "call") "Missed Call" else "SMS"
            map["OTP Activity"] = viewModel.type.toOTPActivity()
            map["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(this, "Resend OTP", map, true)
            viewModel.resendToken()
        }

        // Attaches the shared text watcher to all six code fields. Fields 5 and 6 stay attached in
        // call mode but are hidden there.
        inputTokenSetup()
    }

    /**
     * Both receivers are released first so that a re-render after a resend does not register them
     * twice. unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, hence the try/catch blocks.
     */
    private fun renderInput(data: JsonObject) {
        try {
            unregisterReceiver(otpListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            unregisterReceiver(citcallReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // addPlus is applied when a phone value exists; a missing phone renders as an empty
        // string.
        val phone = data["phone"]?.asString?.addPlus() ?: ""
        val toMask = data["masking_number"]?.asString?.addPlus() ?: "+62210000-XXXX"
        // A missing send_by selects SMS mode. Every later check compares against "sms", so any
        // other value means call mode.
        sendBy = data["send_by"]?.asString ?: "sms"
        data.getInt("count")
        FirebaseCrashlytics.getInstance()
            .log("sendBy $sendBy")
        // SMS mode shows six fields. token4 accepts two characters so that a second digit typed
        // there can be moved into token5 by checkTextChanged.
        if ("sms" == sendBy) {
            Glide.with(this).load(R.drawable.ic_img_otp_sms).into(image)
            body_continue.gone()
            titleText.text = getString(R.string.input_code_sms)
            willSendText.text = getString(R.string.send_by_sms).render(phone)
            subtitle.gone()
            maskingText.text = ""
            noCodeText.visible()
            noCodeText.text = getString(R.string.dont_receive_a_code)
            forgotBtn.text = getString(R.string.request_again)
            token4?.filters = arrayOf(InputFilter.LengthFilter(2))
            token5.visible()
            token6.visible()
            // The receiver is registered before the consent request starts, so the SMS_RETRIEVED
            // broadcast has a listener when it arrives.
            registerReceiver(otpListener, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
            startSmsListener()
        } else {
            // Call mode shows four fields. token4 is the last field and is limited to one
            // character.
            Glide.with(this).load(R.drawable.ic_img_otp_citcall).into(image)
            body_continue.gone()
            titleText.text = getString(R.string.input_code_phone)
            willSendText.text = getString(R.string.we_will_send_phone).render(phone)
            subtitle.visible()
            subtitle.text = getString(R.string.verification_code_body_continue).renderLastDigits()
            // Removes every x or X and splits the rest after its fifth character. For example
            // "+1234567XXXX" becomes "+1234 - 567". citcallListener later strips " - " from this
            // text to rebuild the prefix. The value needs at least five characters once the x's
            // are removed.
            toMask?.let {
                val first = it.addPlus()!!.replace("x", "", true)
                maskingText.text = "${first.take(5)} - ${first.substring(5, first.length)}"
            }
            noCodeText.visible()
            noCodeText.text = getString(R.string.dont_receive_a_call)
            forgotBtn.text = getString(R.string.request_again)
            token4?.filters = arrayOf(InputFilter.LengthFilter(1))
            token5.gone()
            token6.gone()
            // Live call detection is only set up when both permissions are already granted.
            // Otherwise, call mode relies on getCallLogs or manual entry.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                registerReceiver(citcallReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            }

        }
        // Recomputes token for the new field count. If the fields already hold a full code, it is
        // submitted now.
        tokenWatcher()
    }

    /**
     * Finds "last 4 digits" or "4 digit terakhir" in the lowercased template and returns the text
     * before it (capitalised), the phrase in charcoal grey with the Gotham font, and the text
     * after it. For example, "Enter the last 4 digits here" becomes "Enter the ", a styled "last 4
     * digits", and " here". The rest of the text stays lowercase. Only the first two split parts
     * are used. A template with neither phrase yields an empty result.
     */
    private fun String.renderLastDigits() : SpannableStringBuilder {
            val font = ResourcesCompat.getFont(this@RegisterPhoneVerifyActivity, R.font.gotham_medium)
            var first = SpannableString("")
            var two = SpannableString("")
            var three = SpannableString("")
            if (this@renderLastDigits.toLowerCase().contains("last 4 digits")){
                this@renderLastDigits.toLowerCase().split("last 4 digits").run {
                    first = SpannableString(this[0].capitalize())
                    two = SpannableString("last 4 digits")
                    three = SpannableString(this[1])
                    two.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    font?.let { two.setSpan(CustomTypefaceSpan("gotham", it), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                }
            }
            // Checked after the English phrase. If both phrases occurred, this match would replace
            // the first one.
            if (this@renderLastDigits.toLowerCase().contains("4 digit terakhir")){
                this@renderLastDigits.toLowerCase().split("4 digit terakhir").run {
                    first = SpannableString(this[0].capitalize())
                    two = SpannableString("4 digit terakhir")
                    three = SpannableString(this[1])
                    two.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    font?.let { two.setSpan(CustomTypefaceSpan("gotham", it), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                }
            }
        return SpannableStringBuilder().also {
            it.append(first)
            it.append(two)
            it.append(three)
        }
    }

    /**
     * Looks for four phrasings of the OTP label, and a later match overwrites an earlier one. The
     * matched phrase is restyled as in renderLastDigits and the phone number is appended after a
     * space, in charcoal grey and Gotham.
     */
    private fun String.render(phone: String): SpannableStringBuilder {
        var first = SpannableString("")
        var two = SpannableString("")
        var three = SpannableString("")
        val font = ResourcesCompat.getFont(this@RegisterPhoneVerifyActivity, R.font.gotham_medium)
        if (this@render.toLowerCase().contains("misscall otp")){
            this@render.toLowerCase().split("misscall otp").run {
                first = SpannableString(this[0].capitalize())
                two = SpannableString("misscall OTP")
                three = SpannableString(this[1])
                two.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                font?.let { two.setSpan(CustomTypefaceSpan("gotham", it), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
        }

        if (this@render.toLowerCase().contains("otp misscall")){
            this@render.toLowerCase().split("otp misscall").run {
                first = SpannableString(this[0].capitalize())
                two = SpannableString("OTP misscall")
                three = SpannableString(this[1])
                two.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                font?.let { two.setSpan(CustomTypefaceSpan("gotham", it), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
        }

        if (this@render.toLowerCase().contains("kode otp")){
            this@render.toLowerCase().split("kode otp").run {
                first = SpannableString(this[0].capitalize())
                two = SpannableString("Kode OTP")
                three = SpannableString(this[1])
                two.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                font?.let { two.setSpan(CustomTypefaceSpan("gotham", it), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
        }

        if (this@render.toLowerCase().contains("otp code")){
            this@render.toLowerCase().split("otp code").run {
                first = SpannableString(this[0].capitalize())
                two = SpannableString("OTP Code")
                three = SpannableString(this[1])
                two.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                font?.let { two.setSpan(CustomTypefaceSpan("gotham", it), 0, two.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
        }
        // fSpan is the whole template in cool grey. It is used only when no phrase was split out.
        val fSpan = SpannableString(this)
        val lSpan = SpannableString(phone)
        val empty = SpannableString(" ")
        fSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.coolGrey)), 0, fSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        lSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@RegisterPhoneVerifyActivity, R.color.carcoalGrey)), 0, lSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                font?.let { lSpan.setSpan(CustomTypefaceSpan("gotham", it), 0, lSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

        val builder = SpannableStringBuilder()
        // When first still equals an empty SpannableString, the plain template is used; otherwise
        // the three styled parts are. The phone number is appended in both cases.
        if (first == SpannableString("")) builder.append(fSpan)
        else {
            builder.append(first)
            builder.append(two)
            builder.append(three)
        }
        builder.append(empty)
        builder.append(lSpan)

        return builder
    }

    /**
     * Both receivers are dropped while the screen is in the background. The try/catch blocks are
     * needed because otpListener unregisters itself after one broadcast, and citcallReceiver may
     * never have been registered without permissions.
     */
    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(otpListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            unregisterReceiver(citcallReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-registers the receiver that matches the mode of the current timer. When send_by has not
     * been set yet, nothing is registered. In that case renderInput does the registration when the
     * timer event arrives, and it unregisters first, so the two paths never register a receiver
     * twice.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.timer.has("send_by")) {
            // SMS mode also restarts the consent request, because the broadcast for the previous
            // request may have been missed while paused.
            if ("sms" == (viewModel.timer["send_by"].asString ?: "sms")) {
                registerReceiver(otpListener, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
                startSmsListener()
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    registerReceiver(citcallReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
                }
            }
        }
    }

    /**
     * Handles the SMS User Consent broadcast. On SUCCESS it launches the system consent screen,
     * whose result arrives in onActivityResult under REQUEST_USER_CONSENT_READ_SMS. A timeout is
     * only logged.
     */
    val otpListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == p1?.action) {
                val extras = p1.extras
                val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as Status
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val consentIntent: Intent? = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                        startActivityForResult(consentIntent, Constants.REQUEST_USER_CONSENT_READ_SMS)
                    }
                    CommonStatusCodes.TIMEOUT -> {
                        Log.v("otp", "time out")
                    }
                }
            }
            // The receiver unregisters itself after any broadcast. Another message is only caught
            // after renderInput or onResume registers it again.
            unregisterReceiver(this)
            Log.v("otp", "otp receiver unregistered")
        }
    }

    /**
     * Each phone-state broadcast attaches citcallListener to TelephonyManager for call-state
     * changes.
     */
    val citcallReceiver: BroadcastReceiver = object  : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            val tm = p0?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.listen(citcallListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * Compares each incoming number with the prefix shown in maskingText. Both sides go through
     * removeCountryCodeFromPhone and removeFirstZero. On a match, the last four digits become the
     * code, for example "...1234567" gives "4567". The length check of 4 guarantees that the four
     * indexes exist.
     */
    val citcallListener: PhoneStateListener = object  : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            val currentNumber = maskingText.text.toString().replace(" - ", "").removeCountryCodeFromPhone().removeFirstZero()
            if (!incomingNumber.isNullOrEmpty() && currentNumber.isNotEmpty() && incomingNumber.length >= 4 &&
                        incomingNumber.removeCountryCodeFromPhone().removeFirstZero().contains(currentNumber)) {
                FirebaseCrashlytics.getInstance()
                    .log("Before autofill citcall with phone number $incomingNumber and prefix response ${maskingText.text}")
                token = incomingNumber.takeLast(4).toCharArray().run {
                    "${this[0]}${this[1]}${this[2]}${this[3]}"
                }
                FirebaseCrashlytics.getInstance()
                    .log("after autofill citcall with phone number $incomingNumber and prefix response ${maskingText.text}")
                viewModel.validatePhoneToken(token)
            }
        }

    }

    /**
     * OK and CANCELED are handled alike, so closing the success dialog either way finishes this
     * screen with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            when (requestCode) {
                Constants.REQUEST_DIALOG_SUCCESS -> {
                    setResult(RESULT_OK)
                    finishActivity()
                }
                // The message has its spaces removed and is split on ':'. The first six characters
                // of the last segment fill the fields. For example, "Code: 123 456" gives the
                // segment "123456". A declined consent leaves the message empty, which yields one
                // segment and fills nothing. A longer segment such as "123456.Thanks" still uses
                // "123456".
                Constants.REQUEST_USER_CONSENT_READ_SMS -> {
                    data?.let {
                        val message = it.extras?.let { extras -> extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String } ?: ""
                        Log.v("OTP_Message", "SMS message received")
                        val messages = message.replace(" ", "").split(":")
                        if (messages.size > 1 && messages.last().length >= 6) {
                            FirebaseCrashlytics.getInstance()
                                .log("Befrore autofill sms")
                            val otpMessage = messages.last().toCharArray()
                            // Each setText fires that field's watcher, which rebuilds token from
                            // all six fields; the last one submits the complete code.
                            token1.setText(otpMessage[0].toString())
                            token2.setText(otpMessage[1].toString())
                            token3.setText(otpMessage[2].toString())
                            token4.setText(otpMessage[3].toString())
                            token5.setText(otpMessage[4].toString())
                            token6.setText(otpMessage[5].toString())
                            FirebaseCrashlytics.getInstance()
                                .log("After autofill sms")
                        }
                    }
                }
            }

        }
    }

    /**
     * Forwarded so that Nammu can call the PermissionCallback passed in requestCallLogs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Maps each error type to a reaction. The internet-error screen is opened with request code
     * 2212, which no branch of onActivityResult handles, so returning from it simply resumes here.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            // Clearing the fields fires their watchers, and tokenWatcher turns the layout error
            // off. The error message is therefore set only after all six fields are cleared, so
            // that it stays visible.
            ErrorType.INVALID_TOKEN -> {
                token1.setText("")
                token2.setText("")
                token3.setText("")
                token4.setText("")
                token5.setText("")
                token6.setText("")
                tokenLayout.error = getString(R.string.phone_token_invalid)
            }
            ErrorType.OTP_MAXIMUM -> {
                val title = getString(R.string.attention)
                val positive = getString(R.string.close)
                showAlertDialog(title, getString(R.string.otp_maximum), positive)
            }
            else -> {
                val title = getString(R.string.attention)
                val positive = getString(R.string.close)
                // A null server message shows an empty dialog body.
                showAlertDialog(title, error.message ?: "", positive)
            }
        }
    }

    /**
     * All six watchers forward onTextChanged's count, the number of characters inserted, to
     * checkTextChanged. A count of 0 means text was deleted.
     */
    private  fun inputTokenSetup(){
        token1.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                checkTextChanged(count)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(sequence: Editable?) {
            }
        })

        token2.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                checkTextChanged(count)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(sequence: Editable?) {
            }
        })

        token3.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                checkTextChanged(count)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(sequence: Editable?) {
            }
        })

        token4.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                checkTextChanged(count)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(sequence: Editable?) {
            }
        })

        token5.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                checkTextChanged(count)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(sequence: Editable?) {
            }
        })

        token6.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                checkTextChanged(count)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(sequence: Editable?) {
            }
        })
    }

    /**
     * Clears the layout error, rebuilds token from six fields in SMS mode or four otherwise, and
     * passes it on for the completeness check.
     */
    private fun tokenWatcher() {
        tokenLayout.isErrorEnabled = false
        if (sendBy == "sms") {
            token = "${token1.text}${token2.text}${token3.text}${token4.text}${token5.text}${token6.text}"
            validatePhoneToken(sendBy, token)
        } else {
            token = "${token1.text}${token2.text}${token3.text}${token4.text}"
            validatePhoneToken(sendBy, token)
        }
    }

    /**
     * Submits only when every visible field is filled and the trimmed code is exactly 6 digits in
     * SMS mode or 4 in call mode. For example, fields "1","2","3","45","6","7" make 7 characters,
     * so nothing is sent until the extra digit is moved on.
     */
    private fun validatePhoneToken(sendBy: String, token: String) {
        if (sendBy == "sms") {
            if (token1.text.toString().isNotEmpty() &&
                token2.text.toString().isNotEmpty() &&
                token3.text.toString().isNotEmpty() &&
                token4.text.toString().isNotEmpty() &&
                token5.text.toString().isNotEmpty() &&
                token6.text.toString().isNotEmpty() &&
                token.trim().length == 6
            ) {
                viewModel.validatePhoneToken(token)
            }
        } else {
            if (token1.text.toString().isNotEmpty() &&
                token2.text.toString().isNotEmpty() &&
                token3.text.toString().isNotEmpty() &&
                token4.text.toString().isNotEmpty() &&
                token.trim().length == 4
            ) {
                viewModel.validatePhoneToken(token)
            }
        }
    }

    /**
     * tokenWatcher runs first so that token.length reflects all the fields. That length picks the
     * field to act on. On deletion, field n gets focus with the cursor at its end. Otherwise, if
     * field n-1 holds two characters, the second moves into field n. Each setText here fires the
     * watchers again, so this method re-enters itself.
     */
    private fun checkTextChanged(p3: Int) {
        tokenWatcher()
        when (token.length) {
            1 -> {
                if (p3 == 0) {
                    token1.requestFocus()
                    token1.setSelection(token1.text?.length ?: return)
                } else if (token1.text?.length == 2) {
                    token2.setText(token1.text!![1].toString())
                    token1.setText(token1.text!![0].toString())
                    token2.requestFocus()
                } else if (!token1.isFocused && token1.text?.length == 0) {
                    token1.setText(token)
                    token2.setText("")
                    token3.setText("")
                    token4?.setText("")
                    token5.setText("")
                    token6.setText("")
                    token1.requestFocus()
                }
            }
            2 -> {
                if (p3 == 0) {
                    token2.requestFocus()
                    token2.setSelection(token2.text?.length ?: return)
                } else if (token1.text?.length == 2) {
                    token2.setText(token1.text!![1].toString())
                    token1.setText(token1.text!![0].toString())
                    token2.requestFocus()
                }
            }
            3 -> {
                if (p3 == 0) {
                    token3.requestFocus()
                    token3.setSelection(token3.text?.length ?: return)
                } else if (token2.text?.length == 2) {
                    token3.setText(token2.text!![1].toString())
                    token2.setText(token2.text!![0].toString())
                    token3.requestFocus()
                }
            }
            4 -> {
                if (p3 == 0) {
                    token4.requestFocus()
                    token4.setSelection(token4.text?.length ?: return)
                } else if (token3.text?.length == 2) {
                    token4.setText(token3.text!![1].toString())
                    token3.setText(token3.text!![0].toString())
                    token4.requestFocus()
                }
            }
            // Fields 5 and 6 only take part in SMS mode; in call mode token5 and token6 are
            // hidden.
            5 -> {
                if (sendBy == "sms") {
                    if (p3 == 0) {
                        token5.requestFocus()
                        token5.setSelection(token5.text?.length ?: return)
                    } else if (token4.text?.length == 2) {
                        token5.setText(token4.text!![1].toString())
                        token4.setText(token4.text!![0].toString())
                        token5.requestFocus()
                    }
                }
            }
            6 -> {
                if (sendBy == "sms") {
                    if (p3 == 0) {
                        token6.requestFocus()
                        token6.setSelection(token6.text?.length ?: return)
                    } else if (token5.text?.length == 2) {
                        token6.setText(token5.text!![1].toString())
                        token5.setText(token5.text!![0].toString())
                        token6.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * countdown is an absolute deadline in epoch milliseconds, so the time left is the deadline
     * minus the current time. For example, a deadline 20000 ms away counts down "0:20" and so on.
     * A deadline already passed gives a negative duration, and CountDownTimer finishes at once. A
     * remaining time of 31000 ms or more skips the timer and reports the finish right away.
     */
    private fun startCountDown(time: JsonObject) {
        forgotBtn.isClickable = false
        forgotBtn.setTextColor(ContextCompat.getColor(this, R.color.cyanblue))
        countDown.visibility = View.VISIBLE
        val counter = time["countdown"].asLong - Date().time
        if (TimeUnit.SECONDS.toMillis(31) > counter) timer(counter).start()
        else viewModel.onFinishTimer()
    }

    /**
     * Used only by the saved-OTP path before a call-mode request. When it finishes, it requests
     * the token and hides the countdown and the no-code hint.
     */
    private fun timerBeforeCallOTP(duration: Long) =
        object : CountDownTimer(duration, INTERVAL_RESEND) {
            override fun onFinish() {
                forgotBtn.visible()
                viewModel.requestPhoneTokenRegister(viewModel.phone)
                countDown.gone()
                noCodeText.gone()
            }

            override fun onTick(milis: Long) {
                countDown.text = renderTimerCallOTP(milis)
            }
        }

    /**
     * Seconds are truncated, not rounded: 4999 ms shows "0:04".
     */
    fun renderTimerCallOTP(milis: Long): String {
        return String.format(
            "0:%02d",
            TimeUnit.MILLISECONDS.toSeconds(milis) % 60
        )
    }


    /**
     * Ticks update the countdown label. The end of the timer is reported to the view model through
     * onFinishTimer.
     */
    private fun timer(duration: Long) =
        object : CountDownTimer(duration, INTERVAL_RESEND) {
            override fun onFinish() {
                viewModel.onFinishTimer()
            }

            override fun onTick(milis: Long) {
                countDown.text = renderTimer(milis)
            }
        }

    /**
     * For example, 65000 ms gives "01:05" and 20500 ms gives "0:20".
     */
    fun renderTimer(milis: Long) =
        if (milis > WAIT_RESEND) {
            String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60
            )
        } else {
            String.format(
                "0:%02d",
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60
            )
        }

    /**
     * Starts the Google Play services SMS User Consent request with a null sender, so any sender's
     * message can trigger it. These listeners only log; the message itself arrives through
     * otpListener.
     */
    private fun startSmsListener() {
        val task: Task<Void?> = SmsRetriever.getClient(this).startSmsUserConsent(null)
        task.addOnSuccessListener {
            Log.v("OTP", "Waiting for the OTP")
        }
        task.addOnFailureListener {
            Log.v("OTP", "Cannot Start SMS Retriever")
        }
    }

    /**
     * Reads the call log at once when permission is held, and otherwise asks through Nammu. A
     * refusal does nothing, which leaves the phone-state listener or manual entry as the other
     * ways in.
     */
    private fun requestCallLogs(data: JsonObject) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            getCallLogs(data)
        } else {
            Nammu.askForPermission(this, arrayOf(Manifest.permission.READ_CALL_LOG), object : PermissionCallback{
                override fun permissionGranted() {
                    getCallLogs(data)
                }

                override fun permissionRefused() {
                }
            })
        }

    }

    // Fills the token from the last 4 digits of a recent call whose number matches the masking number
    private fun getCallLogs(data: JsonObject) {
        // Queries all columns of the call log, newest first, so the loop below keeps the most
        // recent calls.
        val cursor: Cursor? = contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            null,
            null,
            CallLog.Calls.DATE + " DESC"
        )
        if (cursor != null) {
            callLogs.clear()
            val numberColumnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER)
            val typeColumnIndex = cursor.getColumnIndex(CallLog.Calls.TYPE)
            val dateColumnIndex = cursor.getColumnIndex(CallLog.Calls.DATE)
            val durationColumnIndex = cursor.getColumnIndex(CallLog.Calls.DURATION)
            while (cursor.moveToNext()) {
                val number = cursor.getString(numberColumnIndex)
                val type = cursor.getString(typeColumnIndex)
                // The date column is read as a string and parsed to epoch milliseconds.
                val dateMs = cursor.getString(dateColumnIndex).toLong()
                val callDate = Date(dateMs)
                val duration = cursor.getString(durationColumnIndex)
                // Call types other than missed, outgoing or incoming are stored as a null type.
                val callType = when (type.toInt()) {
                    CallLog.Calls.MISSED_TYPE -> "Missed"
                    CallLog.Calls.OUTGOING_TYPE -> "Outgoing"
                    CallLog.Calls.INCOMING_TYPE -> "Incoming"
                    else -> null
                }
                callLogs.add(
                    JsonObject().also {
                        it.addProperty("phone", number)
                        it.addProperty("callDate", callDate.time)
                        it.addProperty("type", callType)
                        it.addProperty("duration", duration)
                    }
                )
                // Stops after five rows, so only the five newest calls are searched.
                if (callLogs.size == 5) {
                    break
                }
            }
        }
        cursor?.close()
        Timber.d(callLogs.toString())
        // Builds the prefix from masking_number. The country code and leading zero are removed
        // before the x's, which is the reverse of the order renderInput uses for display.
        val currentNumber = data["masking_number"].asString?.removeCountryCodeFromPhone()?.removeFirstZero()?.replace("x", "", true) ?: ""
        // find returns the newest matching call, because the rows are sorted by date descending.
        val callLog = callLogs.find {
            val phoneNumber =
                it["phone"].asString.removeCountryCodeFromPhone().removeFirstZero()
            phoneNumber.contains(currentNumber)
        }
        // The non-empty check matters because contains("") is true for every string. Without it,
        // an empty prefix would match the newest call of any number.
        if (callLog != null && currentNumber.isNotEmpty()) {
            val phone = callLog["phone"].asString ?: ""
            if (phone.isNotEmpty() && phone.length >= 4) {
                // As in citcallListener, the last four digits become the code, but here the fields
                // are not filled in.
                token = phone.takeLast(4).toCharArray().run {
                    "${this[0]}${this[1]}${this[2]}${this[3]}"
                }
                FirebaseCrashlytics.getInstance()
                    .log("after autofill citcall with phone number $phone")
                viewModel.validatePhoneToken(token, false)
            }
        }
    }
}
