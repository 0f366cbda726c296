/*
 * Drives a sign-up form that takes a payload from the launching intent, prefills name and email,
 * checks email and username with the view model, and passes the completed form on to a PIN screen.
 * Text watchers check input locally and, once 750 ms pass without another edit, run a server check
 * posted on the shared handler; view model events then set the check icon, field errors and the
 * continue button. The continue button is enabled only through formValidation, which relies on
 * isUsernameValid and the consent checkbox. Pressing it records an analytics event, reads the
 * install referrer, merges its utm values with branch data and calls openNextPage, whose event
 * opens the PIN screen for result.
 */
package com.ixvadex.auth.registerEmail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R
import com.ixvadex.auth.pin.EnterPinActivity
import com.ixvadex.component.CustomTextInputLayout
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.toLoginMethod
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterEmailActivity : AuthBaseActivity() {

    /**
     * Injected by Koin; it supplies the payload, branch data and the LiveData events observed in
     * onCreate.
     */
    override val viewModel: RegisterEmailViewModel by viewModel()
    /**
     * Reassigned with a fresh client on every continue press in findInstallReferrer.
     */
    private lateinit var referrerClient: InstallReferrerClient

    /**
     * Besides gating formValidation, it is reported as "Username Status" in the email verification
     * event, so that event shows the last username result known when the email answer arrives.
     */
    var isUsernameValid = false
    /**
     * The username most recently sent to validateUsername; it is null while an edit waits out its
     * delay, so a late answer for older text fails the check in the isUsernameExistEvent observer.
     * Example: "alice1" is sent, then the user types "alice12"; the field no longer matches, so
     * the "alice1" answer is dropped.
     */
    private var pendingUsername: String? = null
    /**
     * This one handler is shared by the email and username watchers. Each watcher tags its
     * callback with itself as token and clears only its own pending check.
     */
    var handler = Handler(Looper.getMainLooper())

    /**
     * LiveData delivers to these observers only once the activity is started, so the setText calls
     * in the payload observer run after the watchers below are attached, and a prefilled email
     * goes through emailTextWatcher like a typed one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_email)
        setBackButton()
        setUpTncPolicy()
        // Starts the email field's check icon in the neutral cyan-blue tint before any check has
        // run.
        updateCheckIcon(com.ixvadex.R.color.cyanblue)

        // The launching intent must carry a HashMap of strings under "data"; the unchecked cast
        // has no fallback for a missing or different extra.
        viewModel.set(intent.getSerializableExtra("data") as HashMap<String, String>)

        viewModel.observablePayload.observe(this, Observer {
            // The display name prefers first_name, falls back to full_name, then appends last_name
            // after one space. Example: first_name "", full_name "Ana Lima", last_name "" gives
            // "Ana Lima " with a trailing space, which still passes the isBlank check in
            // formValidation.
            val firstName = it["first_name"]?.toString().orEmpty()
            val name = firstName.ifEmpty {
                it["full_name"]?.toString().orEmpty()
            }
            val lastName = it["last_name"]?.toString().orEmpty()
            val fullName = "$name $lastName"

            val email = it["email"]?.toString().orEmpty()
            val medium = it["social_media_type"]?.toString().orEmpty()

            findViewById<TextInputEditText>(R.id.fullName).setText(fullName)
            // The email field is shown and filled only when social_media_type is non-empty;
            // otherwise it is hidden, and an empty email is left out of the Create Account event.
            if (medium.isNotEmpty()) {
                findViewById<TextInputEditText>(R.id.email).setText(email)
                findViewById<CustomTextInputLayout>(R.id.emailLayout).visible()

            } else findViewById<CustomTextInputLayout>(R.id.emailLayout).gone()
        })

        // Only a true event is acted on; the negative case arrives as DUPLICATE_EMAIL in
        // renderError. Email state never feeds formValidation, so this observer leaves the
        // continue button alone.
        viewModel.isEmailExistEvent.observe(this, Observer {
            if (it) {
                updateCheckIcon(com.ixvadex.R.color.colorPrimary)
                findViewById<CustomTextInputLayout>(R.id.emailLayout).setErrorEnabled(false)
                recordEmailVerificationEvent(true)
            }
        })

        viewModel.isUsernameExistEvent.observe(this, Observer {
            // Only an answer for the text currently in the field is applied.
            if (findViewById<TextInputEditText>(R.id.username).text.toString() != pendingUsername) return@Observer
            if (it) {
                // isUsernameValid becomes true only from this server result, and every username
                // edit resets it.
                isUsernameValid = false
                // updateCheckIcon always tints the icon on the email field, so a username result
                // recolours that same icon.
                updateCheckIcon(com.ixvadex.R.color.lightRed)
                findViewById<CustomTextInputLayout>(R.id.usernameLayout).error = getString(com.ixvadex.R.string.username_duplicate)
                findViewById<Button>(R.id.continueBtn).isEnabled = false
                recordUsernameVerificationEvent(false)

            } else {
                isUsernameValid = true
                updateCheckIcon(com.ixvadex.R.color.colorPrimary)
                findViewById<CustomTextInputLayout>(R.id.usernameLayout).setErrorEnabled(false)
                // Continue is enabled only if the other conditions in formValidation also hold,
                // such as a checked consent box.
                findViewById<Button>(R.id.continueBtn).isEnabled = formValidation()
                recordUsernameVerificationEvent(true)
            }
        })

        // optString yields "" when "referral" is absent, which leaves the referral field empty.
        viewModel.observableBranchData.observe(this, Observer {
            if (it != null) {
                findViewById<TextInputEditText>(R.id.referral).setText(it.optString("referral"))
            }
        })

        // Every error goes through renderError, which chooses between a screen change, an inline
        // email error and a dialog.
        viewModel.onError.observe(this, Observer { renderError(it) })

        // The 991 request code is matched in onActivityResult when the PIN screen returns.
        viewModel.openNextPageEvent.observe(this, Observer {
            val intent = Intent(this, EnterPinActivity::class.java)

            intent.putExtra("type", "registerPin")
            intent.putExtra("data", it)

            // request code of the PIN screen
            navigateForResultTo(991, intent)
        })

        findViewById<TextInputEditText>(R.id.fullName).addTextChangedListener(fullNameTextWatcher)
        findViewById<TextInputEditText>(R.id.email).addTextChangedListener(emailTextWatcher)
        findViewById<TextInputEditText>(R.id.username).addTextChangedListener(usernameTextWatcher)

        // Setting inputType here replaces the layout's value; the no-suggestions flag keeps the
        // keyboard from offering word completions for the username.
        findViewById<TextInputEditText>(R.id.username).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Continue can only be pressed after formValidation passed, so "Username Status" is
        // written as "Valid" without re-checking. Payload values go through toString, so a missing
        // "token" key is recorded as the text "null".
        findViewById<Button>(R.id.continueBtn).setOnClickListener {

            val name = findViewById<TextInputEditText>(R.id.fullName).text!!.toString()
            val username = findViewById<TextInputEditText>(R.id.username).text!!.toString()
            val referralCode = findViewById<TextInputEditText>(R.id.referral).text!!.toString()
            val email = findViewById<TextInputEditText>(R.id.email).text!!.toString()

            val map = HashMap<String, String>()
            map["Full Name"] = name
            map["Username"] = username
            map["Username Status"] = "Valid"
            map["OTP Code"] = viewModel.payload["token"].toString()
            if (email.isNotEmpty()) map["Email"] = email
            if (referralCode.isNotEmpty()) map["Referral Code"] = referralCode
            map["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
            Analytics.recordEvent(this, "Create Account", map)

            // Submission happens later: the referrer callback calls handleReferrer, which calls
            // viewModel.openNextPage.
            findInstallReferrer()
        }

        // The observer above fills the referral field from this data, and handleReferrer later
        // reads viewModel.branchData for utm fallbacks.
        viewModel.fetchBranchData()
    }

    /**
     * Returning from the PIN screen with any result code unchecks the box; the checkbox listener
     * then reruns formValidation, which disables continue until the box is checked again. Other
     * request codes, including 2212 from renderError, only reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 991) {
            findViewById<CheckBox?>(R.id.checkbox)?.setChecked(false)
        }
    }

    /**
     * DUPLICATE_EMAIL mirrors the taken-username branch: red icon, error text, continue disabled
     * and an invalid email event. Any other type shows a dialog with the error message, or an
     * empty body when the message is null.
     */
    private fun renderError(error: AppError) {
        when (error.type) {

            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }

            ErrorType.DUPLICATE_EMAIL -> {
                updateCheckIcon(com.ixvadex.R.color.lightRed)
                findViewById<CustomTextInputLayout>(R.id.emailLayout).error = getString(com.ixvadex.R.string.email_address_duplicate)
                findViewById<Button>(R.id.continueBtn).isEnabled = false
                recordEmailVerificationEvent(false)
            }

            else -> this.showAlertDialog(
                    getString(com.ixvadex.R.string.attention),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.close)
            )
        }
    }

    /**
     * Tints ic_check through DrawableCompat.wrap with the given colour resource and places it at
     * the end of the email field, whichever field the caller is checking.
     */
    private fun updateCheckIcon(color: Int) {
        val image = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_check)
        image?.let {
            val wrapped = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrapped, ContextCompat.getColor(this, color))
            findViewById<TextInputEditText>(R.id.email).setCompoundDrawablesWithIntrinsicBounds(null, null, image, null)
        }
    }

    /**
     * Any full name change re-evaluates formValidation, which can enable continue again.
     */
    private val fullNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            findViewById<Button>(R.id.continueBtn).isEnabled = formValidation()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private val emailTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

            // Cancels this field's pending debounced check so that only the last edit within 750 ms
            // reaches the server.
            handler.removeCallbacksAndMessages(this)

            val validEmail = Patterns.EMAIL_ADDRESS.matcher(findViewById<TextInputEditText>(R.id.email).text!!.toString()).matches()
            if (validEmail) {
                // debounce the server-side check while the user is typing
                handler.postAtTime({
                    // Runs 750 ms after the last valid edit and reads the field again, so the text
                    // checked is the text at that moment; the icon goes back to neutral and any
                    // earlier duplicate error is cleared first.
                    updateCheckIcon(com.ixvadex.R.color.cyanblue)
                    findViewById<CustomTextInputLayout>(R.id.emailLayout).setErrorEnabled(false)
                    viewModel.checkEmailExist(findViewById<TextInputEditText>(R.id.email).text!!.toString())
                }, this, SystemClock.uptimeMillis() + 750)

            } else if (!validEmail) {
                // An invalid address shows its error at once, with no delay and no server call;
                // continue is not touched here because formValidation ignores email.
                updateCheckIcon(com.ixvadex.R.color.lightRed)
                findViewById<CustomTextInputLayout>(R.id.emailLayout).error = getString(com.ixvadex.R.string.email_address_invalid)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private val usernameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

            // Every edit first cancels this field's pending check and withdraws any earlier valid
            // result, so continue stays disabled until a new server answer arrives.
            handler.removeCallbacksAndMessages(this)
            isUsernameValid = false
            pendingUsername = null
            findViewById<Button>(R.id.continueBtn).isEnabled = false
            // Local rule: 5 to 20 characters, only ASCII letters, digits and dots (the regex is
            // anchored at both ends, so contains acts as a full match), and not digits only.
            // Examples: "abc" fails on length, "john_doe" on the underscore, "12345" as digits
            // only; "john.doe" passes.
            if (findViewById<TextInputEditText>(R.id.username).text!!.length in 5..20 && findViewById<TextInputEditText>(R.id.username).text!!.toString()
                    .contains(Regex("^[a-zA-Z0-9.]+\$"))
                    && !TextUtils.isDigitsOnly(findViewById<TextInputEditText>(R.id.username).text!!.toString())
            ) {
                // debounce the server-side check while the user is typing
                handler.postAtTime({
                    updateCheckIcon(com.ixvadex.R.color.cyanblue)
                    findViewById<CustomTextInputLayout>(R.id.usernameLayout).setErrorEnabled(false)
                    // Recorded just before the request so the observer can match the answer to
                    // this exact text.
                    pendingUsername = findViewById<TextInputEditText>(R.id.username).text!!.toString()
                    viewModel.validateUsername(findViewById<TextInputEditText>(R.id.username).text!!.toString())
                }, this, SystemClock.uptimeMillis() + 750)

            } else {
                // Length failures get username_invalid; a name of valid length that breaks the
                // character or digits-only rule, such as "12345", gets username_must_alphanumeric.
                if (findViewById<TextInputEditText>(R.id.username).text!!.length !in 5..20) {
                    findViewById<CustomTextInputLayout>(R.id.usernameLayout).error = getString(com.ixvadex.R.string.username_invalid)
                } else {
                    findViewById<CustomTextInputLayout>(R.id.usernameLayout).error = getString(com.ixvadex.R.string.username_must_alphanumeric)
                }
                updateCheckIcon(com.ixvadex.R.color.lightRed)
                findViewById<Button>(R.id.continueBtn).isEnabled = false
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Reports the username status from isUsernameValid, while the username event reports the
     * result passed in; this event reads email from the field, the username event reads it from
     * the payload under "Email Address".
     */
    private fun recordEmailVerificationEvent(isValid: Boolean) {
        val referralCode = findViewById<TextInputEditText>(R.id.referral).text!!.toString()
        val map = HashMap<String, String>()
        map["Full Name"] = findViewById<TextInputEditText>(R.id.fullName).text!!.toString()
        map["Email"] = findViewById<TextInputEditText>(R.id.email).text!!.toString()
        map["Email Status"] = if (isValid) "Valid" else "Invalid"
        map["Username"] = findViewById<TextInputEditText>(R.id.username).text.toString()
        map["Username Status"] = if (isUsernameValid) "Valid" else "Invalid"
        map["OTP Code"] = viewModel.payload["token"].toString()
        if (referralCode.isNotEmpty()) map["Referral Code"] = referralCode
        map["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
        Analytics.recordEvent(this, "Email Verification", map)
    }

    private fun recordUsernameVerificationEvent(isValid: Boolean) {
        val referralCode = findViewById<TextInputEditText>(R.id.referral).text!!.toString()
        val map = HashMap<String, String>()
        map["Full Name"] = findViewById<TextInputEditText>(R.id.fullName).text.toString()
        val email = viewModel.payload["email"]?.toString().orEmpty()
        if (email.isNotEmpty()) map["Email Address"] = viewModel.payload["email"].toString()
        map["Username"] = findViewById<TextInputEditText>(R.id.username).text.toString()
        map["Username Status"] = if (isValid) "Valid" else "Invalid"
        map["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
        map["OTP Code"] = viewModel.payload["token"].toString()
        if (referralCode.isNotEmpty()) map["Referral Code"] = referralCode
        Analytics.recordEvent(this, "Username Verification", map)
    }

    /**
     * Builds the consent line as footer text, terms link, the "and" text and policy link, joined
     * by single spaces; the footer and "and" parts are grey, the two links use the primary colour
     * and, when it loads, the gotham font.
     */
    private fun setUpTncPolicy() {
        val typeface = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_medium)
        val first = SpannableString(getString(com.ixvadex.R.string.setup_pin_footer))
        val space = SpannableString(" ")
        val second = SpannableString(getString(com.ixvadex.R.string.terms_and_conditions))
        val third = SpannableString(getString(com.ixvadex.R.string.and))
        val fourth = SpannableString(getString(com.ixvadex.R.string.privacy_policy))

        first.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)),
                0,
                first.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        third.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)),
                0,
                third.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        second.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)),
                0,
                second.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        fourth.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)),
                0,
                fourth.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The empty updateDrawState replaces ClickableSpan's default, which would set the link
        // colour and an underline, so the ForegroundColorSpan colour stays and no underline is
        // drawn.
        second.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTnCPolicy("tnc")
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, 0, second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        fourth.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTnCPolicy("policy")
            }

            override fun updateDrawState(ds: TextPaint) {}
        }, 0, fourth.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // When the font is not available the links keep the view's own typeface.
        if (typeface != null) {
            second.setSpan(
                    CustomTypefaceSpan("gotham", typeface),
                    0,
                    second.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            fourth.setSpan(
                    CustomTypefaceSpan("gotham", typeface),
                    0,
                    fourth.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val result = SpannableStringBuilder()
        result.append(first)
        result.append(space)
        result.append(second)
        result.append(space)
        result.append(third)
        result.append(space)
        result.append(fourth)

        findViewById<TextView>(R.id.textTnc).text = result
        // LinkMovementMethod lets the ClickableSpans receive taps; the transparent highlight hides
        // the colour otherwise shown on the tapped span.
        findViewById<TextView>(R.id.textTnc).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.textTnc).highlightColor = Color.TRANSPARENT

        // Checking or unchecking the box re-evaluates formValidation; onActivityResult relies on
        // this to disable continue.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, _ ->
            findViewById<Button>(R.id.continueBtn).isEnabled = formValidation()
        }
    }

    /**
     * Only "tnc" and "policy" map to a URL; any other mode leaves feedUrl null and opens nothing.
     */
    private fun navigateToTnCPolicy(mode: String) {
        var feedUrl: String? = null
        if (mode == "tnc") feedUrl = ConfigKeys.termAndConditionUrl()
        else if (mode == "policy") feedUrl = ConfigKeys.privacyAndPolicyUrl()

        if (feedUrl != null) {
            val intent = Intent(this@RegisterEmailActivity, InAppBrowserActivity::class.java)
            intent.putExtra("feed_url", feedUrl)
            this@RegisterEmailActivity.navigateTo(intent)
        }
    }

    /**
     * A new client is built on each call. Every listed response other than OK with a ready client
     * proceeds with an empty referrer, so sign-up continues without referrer data.
     */
    private fun findInstallReferrer() {
        val client = InstallReferrerClient.newBuilder(this).build()
        referrerClient = client
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // A response code outside the five listed matches no branch, and handleReferrer is
                // not called for it.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                        handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        if (client.isReady) {
                            val referrerDetails = client.installReferrer
                            val referrer = referrerDetails.installReferrer
                            handleReferrer(referrer)
                        } else handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                        handleReferrer("")
                    }
                }
                // The connection is ended only after the branch above has read from the client.
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
                handleReferrer("")
            }
        })
    }

    private fun handleReferrer(ref: String) {
        val name = findViewById<TextInputEditText>(R.id.fullName).text!!.toString()
        val email = findViewById<TextInputEditText>(R.id.email).text!!.toString()
        val username = findViewById<TextInputEditText>(R.id.username).text.toString()

        // optString with a fallback returns the fallback when the key is absent, so utm_source
        // wins over ~source, which wins over ""; null branch data gives "".
        var utmSource = viewModel.branchData?.optString("utm_source", viewModel.branchData?.optString("~source", "")) ?: ""
        var utmCampaign = viewModel.branchData?.optString("utm_campaign", viewModel.branchData?.optString("~campaign", "")) ?: ""

        // Both branches end in the same openNextPage call; only the utm values can differ.
        if (ref == "") {
            viewModel.openNextPage(name, email, username, findViewById<TextInputEditText>(R.id.referral).text.toString(), utmSource, utmCampaign)
        } else {
            // the install referrer is a query string; its utm values override the branch data
            val arr = ref.split("&")
            for (item in arr) {
                // Each part between "&" counts only if it splits on "=" into exactly two pieces;
                // values are used as-is, without URL decoding. Example:
                // "utm_source=newsletter&utm_medium=mail&utm_campaign=spring" sets source
                // "newsletter" and campaign "spring"; utm_medium is ignored, "a=b=c" is skipped,
                // and a key missing here keeps its branch value.
                val kvp = item.split("=")
                if (kvp.size == 2) {
                    when (kvp[0]) {
                        "utm_source" -> {
                            utmSource = kvp[1]
                        }
                        "utm_campaign" -> {
                            utmCampaign = kvp[1]
                        }
                    }
                }
            }

            viewModel.openNextPage(name, email, username, findViewById<TextInputEditText>(R.id.referral).text.toString(), utmSource, utmCampaign)
        }
    }

    /**
     * All four must hold: a non-blank name, a non-empty username, a server-confirmed username and
     * a checked box; the email is not part of this check. Example: a name of only spaces returns
     * false.
     */
    private fun formValidation(): Boolean {
        if (findViewById<TextInputEditText>(R.id.fullName).text.toString().isBlank()) return false
        else if (findViewById<TextInputEditText>(R.id.username).text.toString().isEmpty()) return false
        else if (!isUsernameValid) return false
        else if (!findViewById<CheckBox>(R.id.checkbox).isChecked) return false
        else return true

    }
}
