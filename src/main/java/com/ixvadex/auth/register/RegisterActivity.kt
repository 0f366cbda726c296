/*
 * Collects a sign-up form (full name, username, phone number with a country dial code, an optional
 * referral code and a consent checkbox) and either requests a phone verification token or hands
 * off to Google or Facebook sign-in. Each field's text watcher writes shared fields such as num,
 * phone, userNameValue and referralCodeValue and, after a short debounce, asks the view model to
 * check the value with the server. LiveData observers registered in onCreate write the answers
 * back into flags like isUsernameValid, isPhoneNumValid and isReferralExist. formValidation
 * combines those flags with the consent flag to enable the register button, whose click checks
 * phone-state permissions before calling requestPhoneToken. Install-referrer and branch data feed
 * UTM values into the same sign-up payload.
 */
package com.ixvadex.auth.register

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.Constants
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R
import com.ixvadex.auth.registerPhoneVerify.RegisterPhoneVerifyActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.extension.gone
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import java.io.IOException
import java.util.Locale
import kotlin.text.Regex

/**
 * Form state lives in mutable fields rather than being read from the views on demand, so every
 * watcher and observer must update its field before calling formValidation, or the button state
 * will lag one edit behind.
 */
class RegisterActivity : AuthBaseActivity() {

    /**
     * Resolved lazily by Koin on first access, which happens inside onCreate.
     */
    override val viewModel: RegisterViewModel by viewModel()

    /**
     * Built in onCreate with an email scope; signUpWithSocialMedia launches its sign-in intent and
     * onActivityResult passes the result to handleSignInResult.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Receives Facebook login results only because onActivityResult forwards every result to it;
     * it must exist before registerCallback runs.
     */
    lateinit var callbackManager: CallbackManager
    /**
     * Assigned in findInstallReferrer; its connection is ended only in the OK response branch.
     */
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Kept as a field so the login button inside the sheet can dismiss the sheet it belongs to.
     */
    private var seemFamiliarBtmSheetDialog: Dialog? = null
    /**
     * Reassigned on every tap of the sign-up caller, so the Google and Facebook click handlers
     * dismiss the most recently shown sheet.
     */
    private var signUpWithSocialMediaBtmSheetDialog: Dialog? = null

    /**
     * All handlers run on the main thread and debounce server checks. phoneHandler serves the
     * phone field, handler the username watcher and referralHandler the referral watcher.
     */
    var phoneHandler: android.os.Handler = Handler(Looper.getMainLooper())
    var handler: android.os.Handler = Handler(Looper.getMainLooper())
    private val referralHandler: android.os.Handler = Handler(Looper.getMainLooper())
    /**
     * Written only when the username field is emptied, with the resolved cyanblue color value
     * rather than the resource id.
     */
    var color: Int = 0
    /**
     * True only after the server reports that the current username is not taken; every username
     * edit resets it to false before anything else.
     */
    var isUsernameValid = false
    /**
     * Exact username text sent in the last server check; cleared on each edit so an answer for
     * older text is ignored by the isUsernameExistEvent observer.
     */
    private var pendingUsername: String? = null
    private var userNameValue: String = ""
    /**
     * Lowercased referral text; formValidation rejects a non-empty value shorter than 5 characters
     * or one the server has not confirmed.
     */
    private var referralCodeValue: String = ""
    /**
     * Set only by the isReferralValid observer; a null result leaves it unchanged.
     */
    var isReferralExist = false
    /**
     * Null until the full-name watcher first fires; handleSignInResult fills the field with
     * setText, which also fires that watcher.
     */
    private var userFullName: String? = null
    var gotConcent = false
    /**
     * Set true only through the view model's isPhoneNumValid observer; the phone watcher can force
     * it to false for numbers shorter than 9 characters.
     */
    var isPhoneNumValid = false
    /**
     * num is the raw phone field text, while phone is the dial-code digits plus that text without
     * a leading zero: with dial text "+62 - " and input "08123456789", phone becomes
     * "628123456789".
     */
    private var num: String = ""
    private var phone: String = ""

    /**
     * Observers are attached before the default country code is set and before the branch and
     * referrer lookups start, so their first values reach registered observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        Analytics.recordEvent(applicationContext, "Insert Phone Number Page")
        Analytics.recordEvent(applicationContext, "New Create Account Page")
        viewModel.getSeemFamiliarHereContentText()
        // Must be initialised before any Nammu permission request; onRequestPermissionsResult
        // forwards grants back to it.
        Nammu.init(this)
        setBackButton(com.ixvadex.R.drawable.ic_close)
        callbackManager = CallbackManager.Factory.create()
        // requestEmail is what makes account.email available in handleSignInResult.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // The country JSON carries "code", used to pick the asset file flag/<code>.png, and
        // "dial_code", shown as "<dial> - " (for example "+62 - "); phone numbers are later built
        // by stripping "+" and "-" from that shown text.
        viewModel.observableCountryCode.observe(this@RegisterActivity, { countryCode ->
            try {
                val d = assets.open(String.format("flag/%s.png", countryCode.optString("code", ""))).use { Drawable.createFromStream(it, null) }
                findViewById<ImageView>(R.id.flagIcon).setImageDrawable(d)
            } catch (e: IOException) {
                e.printStackTrace()
                findViewById<ImageView>(R.id.flagIcon).setImageDrawable(ContextCompat.getDrawable(this,
                            com.ixvadex.R.drawable.ic_unknown))
            }
            findViewById<TextView>(R.id.phoneCodeText).text =
                    String.format("%s - ", countryCode.optString("dial_code", ""))
        })

        findViewById<TextInputEditText>(R.id.etPhone).addTextChangedListener(phoneNumTextWatcher)
        viewModel.referralValidationError()

        findViewById<TextInputEditText>(R.id.etFullNameSignUp).addTextChangedListener(fullNameTextWatcher)

        findViewById<TextInputEditText>(R.id.etUserNameSignUp).addTextChangedListener(userNameTextWatcher)
        // The added filter lowercases every inserted chunk before the username watcher sees it, so
        // "AbC12" is stored and checked as "abc12"; existing filters are kept by appending.
        findViewById<TextInputEditText>(R.id.etUserNameSignUp).filters = findViewById<TextInputEditText>(R.id.etUserNameSignUp).filters.plus(InputFilter { source, _, _, _, _, _ ->
            source.toString().lowercase(Locale.getDefault())
        })
        findViewById<TextInputEditText>(R.id.etUserNameSignUp).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        viewModel.isUsernameExistEvent.observe(this@RegisterActivity, { isExist ->
            // Only an answer for the text currently in the field is applied.
            if (findViewById<TextInputEditText>(R.id.etUserNameSignUp).text.toString() != pendingUsername) return@observe

            // A null answer is treated the same as "not taken" and marks the username valid.
            if (isExist == true) {
                isUsernameValid = false
                updateCheckIcon(com.ixvadex.R.color.lightRed)
                findViewById<TextInputEditText>(R.id.etUserNameSignUp).background =
                        ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
                findViewById<TextView>(R.id.tvErrorUserNameSignUp).text = getString(com.ixvadex.R.string.username_duplicate)
                findViewById<TextView>(R.id.tvErrorUserNameSignUp).visible()
                recordUsernameVerificationEvent(false)
            } else {
                isUsernameValid = true
                updateCheckIcon(com.ixvadex.R.color.colorPrimary)
                findViewById<TextInputEditText>(R.id.etUserNameSignUp).background =
                        ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_onfocus_primary)
                findViewById<TextView>(R.id.tvErrorUserNameSignUp).text = ""
                findViewById<TextView>(R.id.tvErrorUserNameSignUp).gone()
                recordUsernameVerificationEvent(true)
            }

        })

        findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).addTextChangedListener(referralTextWatcher)
        checkBoxConcent()
        formValidation()
        signUpWithSocialMedia()
        termsNconditions()
        onClickCreateAccountBtn()

        // The verification map's "phone" entry becomes the crash reporter's user id, or "guest"
        // when absent, and the whole map is passed on as the "data" extra.
        viewModel.observableTokenSent.observe(this, { verificationIdData ->
            FirebaseCrashlytics.getInstance().setUserId(verificationIdData["phone"] ?: "guest")
            val eventProperties = HashMap<String, String>()
            eventProperties["Inserted Phone Number"] = verificationIdData["phone"].toString()
            eventProperties["Phone Number Status"] = "Valid"

            Analytics.recordEvent(this, "Phone Number Verification", eventProperties)
            val intent = Intent(this, RegisterPhoneVerifyActivity::class.java)
            intent.putExtra("data", verificationIdData)
            navigateTo(intent)
        })

        // Only true and false change the field state; a null value skips both branches but still
        // recomputes the button and records the event with the unchanged isReferralExist flag.
        viewModel.isReferralValid.observe(this, { isValid ->
            if (isValid == true) {
                isReferralExist = true
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).gone()
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).text = ""
                findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).background =
                        ContextCompat.getDrawable(applicationContext,
                                com.ixvadex.R.drawable.bottom_line_edittext_onfocus_primary)
            } else if (isValid == false) {
                // Called again before referralErrorContentText is read, so the shown error uses
                // the view model's current text.
                viewModel.referralValidationError()
                isReferralExist = false
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).visible()
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).text = viewModel.referralErrorContentText
                findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).background =
                        ContextCompat.getDrawable(applicationContext, com.ixvadex.R.drawable.bottom_line_edittext_error)
            }
            findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()

            val registerEvent = hashMapOf("Referral Code Status" to if (isReferralExist) "Valid" else "Invalid",
                    "Referral Code" to referralCodeValue)

            Analytics.recordEvent(applicationContext, "Referral Code Verification", registerEvent)
        })

        viewModel.onError.observe(this, { appError: AppError ->
            renderError(appError)
        })


        // A null answer counts as invalid.
        viewModel.isPhoneNumValid.observe(this, { isPhoneNumValid ->
            this.isPhoneNumValid = isPhoneNumValid ?: false
            findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()
        })

        // Only language "en" selects the "message" field; any other value, including the "id"
        // fallback for missing user data, selects "message_bahasa". removeSurrounding strips one
        // pair of enclosing quotes, turning "\"Too short\"" into Too short. isPhoneNumValid is
        // left to its own observer.
        viewModel.genuinePhoneNumValidationErrorResponse.observe(this, { errorObj ->
            val lang = viewModel.userData?.language ?: "id"
            val messageEN = errorObj["message"] ?: ""
            val messageID = errorObj["message_bahasa"] ?: ""
            findViewById<TextView>(R.id.errorText).visible()
            if (lang == "en") {
                findViewById<TextView>(R.id.errorText).text = messageEN.toString().removeSurrounding("\"")
            } else {
                findViewById<TextView>(R.id.errorText).text = messageID.toString().removeSurrounding("\"")
            }
            updateCheckIconPhone(com.ixvadex.R.color.lightRed)
            findViewById<TextInputEditText>(R.id.etPhone).background =
                    ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
        })
        viewModel.isLoading.observe(this@RegisterActivity, { isLoading ->
            if (isLoading == true) showLoading()
            else dismissLoading()
        })


        findInstallReferrer()
        viewModel.fetchBranchData()
        // Setting the referral field fires referralTextWatcher, which schedules the same server
        // validation as typing the code by hand.
        viewModel.observableBranchData.observe(this@RegisterActivity, { branchJsonObject ->
            branchJsonObject?.let {
                findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).setText(branchJsonObject.optString("referral"))
            }
        })

        // Default country applied at start; a region picked later replaces it through
        // onActivityResult.
        viewModel.setCountryCode(JSONObject("{\"dial_code\": \"+62\", \"code\": \"ID\"}"))
        findViewById<ConstraintLayout>(R.id.flagBtn).setOnClickListener {
            val intent = Intent(this, PhoneRegionActivity::class.java)
            // The current ISO code is sent so the picker can mark it; "ID" is used if the JSON
            // lacks "code".
            intent.putExtra("regionCode", viewModel.selectedCountryCode.optString("code", "ID"))
            navigateForResultTo(Constants.REQUEST_REGION_CODE, intent, true)
        }

        // The Facebook session is logged out before moving to the main screen.
        viewModel.showHomeEvent.observe(this@RegisterActivity, {
            LoginManager.getInstance().logOut()
            ModuleNavigator().navigate(this@RegisterActivity, "com.ixvadex.main.MainActivity")
        })
        
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result?.accessToken
                // Requests only id, name and email; the email lookup tolerates a missing key by
                // falling back to an empty string, while a Graph error shows a toast and skips the
                // view-model callback.
                val request = GraphRequest.newMeRequest(token) { user, graphResponse ->
                    val userHashMap = HashMap<String, String>()
                    if (graphResponse?.error == null) {
                        userHashMap["email"] = try {
                            user?.getString("email") ?: ""
                        } catch (e: JSONException) {
                            ""
                        }
                        userHashMap["social_media_id"] = user?.getString("id") ?: ""
                        userHashMap["social_media_type"] = "facebook"
                        userHashMap["full_name"] = user?.getString("name") ?: ""
                        viewModel.onSocialMediaCallback(userHashMap, applicationContext)
                    } else {
                        this@RegisterActivity.toast("unable to get data from facebook")
                    }
                }
                val fields = Bundle()
                fields.putString("fields", "id,name,email")
                request.parameters = fields
                request.executeAsync()
            }

            override fun onCancel() {
                this@RegisterActivity.showAlertDialog("", "Login cancelled", "OK")
            }

            override fun onError(exception: FacebookException) {
                exception?.printStackTrace()
                this@RegisterActivity.showAlertDialog("", "Login failed with error ${exception?.localizedMessage}", "OK")
            }

        })
    }

    /**
     * The three checks are independent: Google results are handled whatever the result code,
     * region results only when RESULT_OK with a "region" extra, and every result is also forwarded
     * to the Facebook callback manager.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == Constants.REQUEST_GOOGLE_SIGN_IN_CODE) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }

        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_REGION_CODE && data?.getStringExtra("region") != null) {
            // The picker returns the same JSON shape as the default ("dial_code" and "code"),
            // which the country-code observer then renders.
            viewModel.setCountryCode(JSONObject(data.getStringExtra("region")))
        }

        callbackManager.onActivityResult(requestCode, resultCode, data)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Maps each server or network error type to its UI reaction; types not listed fall through to
     * a generic alert using the error message, or an empty one when the message is null.
     */
    private fun renderError(appError: AppError) {
        when (appError.type) {
            ErrorType.INTERNET_ERROR -> {
                // 2212 is the request code for the no-internet screen; onActivityResult has no
                // branch for it.
                this.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.NOT_REGISTERED -> LoginManager.getInstance().logOut()
            ErrorType.PHONE_VALIDATION_LENGTH_ERROR -> {
                updateCheckIconPhone(com.ixvadex.R.color.lightRed)
                findViewById<TextInputEditText>(R.id.etPhone).background =
                        ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
                findViewById<TextView>(R.id.errorText).visible()
                findViewById<TextView>(R.id.errorText).text = appError.message
                findViewById<Button>(R.id.registerBtn).isEnabled = false
            }
            ErrorType.INVALID_REFERRAL -> {
                // Strips everything except letters, digits and spaces, so a message like Code
                // "ab1" invalid! is shown as Code ab1 invalid.
                val regex = Regex("[^A-Za-z0-9 ]")
                findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).background =
                        ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).visible()
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).text = regex.replace(appError.message.toString(),
                        "")
            }
            ErrorType.OTP_MAXIMUM -> {
                this.showAlertDialog(getString(com.ixvadex.R.string.attention), getString(com.ixvadex.R.string.otp_maximum), getString(com.ixvadex.R.string.ok))
            }
            ErrorType.DUPLICATE_NUMBER -> {
                // Builds the full number the same way as requestPhoneToken: dial text "+62 - " and
                // input "0812345678" give "62812345678", which the sheet shows as "+62812345678".
                var insertedPhoneNumber = findViewById<TextInputEditText>(R.id.etPhone).text.toString()
                val phoneCode = findViewById<TextView>(R.id.phoneCodeText).text.toString().replace("+", "").replace("-", "").trim()
                if (insertedPhoneNumber[0] == '0') {
                    insertedPhoneNumber = insertedPhoneNumber.substring(1)
                }
                insertedPhoneNumber = phoneCode + insertedPhoneNumber

                val registerEvent = hashMapOf("Inserted Phone Number" to insertedPhoneNumber,
                        "Phone Number Status" to "Invalid")

                Analytics.recordEvent(this, "Phone Number Verification", registerEvent)
                updateCheckIconPhone(com.ixvadex.R.color.lightRed)
                findViewById<TextInputEditText>(R.id.etPhone).background =
                        ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
                callSeemFamiliarHere(insertedPhoneNumber)
            }
            else -> this.showAlertDialog(getString(com.ixvadex.R.string.attention), appError.message ?: "", getString(com.ixvadex.R.string.close))
        }

    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, so only a real account
     * reaches the map; a given name "Ana" with no family name yields full_name "Ana" after trim.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            account?.let {
                val userHashMap = HashMap<String, String>()
                userHashMap["social_media_id"] = account.id ?: ""
                userHashMap["social_media_type"] = "gmail"
                userHashMap["full_name"] = "${account.givenName ?: ""} ${account.familyName ?: ""}".trim()
                userHashMap["email"] = account.email ?: ""
                // Filling the visible field also fires fullNameTextWatcher, which updates
                // userFullName and the button state.
                findViewById<TextInputEditText>(R.id.etFullNameSignUp).setText("${account.givenName
                        ?: ""} ${account.familyName
                        ?: ""}".trim())
                viewModel.onSocialMediaCallback(userHashMap, applicationContext)
            }
        } catch (e: ApiException) {
            Log.w("RegisterActivity", "signInResult:failed code=${e.statusCode}")
            e.printStackTrace()
        }

    }

    /**
     * Sends the form values to the view-model payload with empty strings in the second, fifth and
     * sixth slots, then requests a token for the dial-code digits plus the number without a
     * leading zero.
     */
    internal fun requestPhoneToken() {

        viewModel.updateSignUpFormDataToPayload(userFullName.toString(),
                "", userNameValue,
                referralCodeValue,
                "",
                "")
        var insertedPhoneNumber = findViewById<TextInputEditText>(R.id.etPhone).text.toString()
        val phoneCode = findViewById<TextView>(R.id.phoneCodeText).text.toString().replace("+", "").replace("-", "").trim()
        if (insertedPhoneNumber[0] == '0') {
            insertedPhoneNumber = insertedPhoneNumber.substring(1)
        }
        phone = phoneCode + insertedPhoneNumber
        viewModel.requestPhoneTokenRegister(phone)
    }

    /**
     * The sheet and its buttons are wired each time the caller is tapped, so every opening gets
     * fresh listeners bound to the new dialog.
     */
    private fun signUpWithSocialMedia() {
        findViewById<LinearLayout>(R.id.btmSheetSignUpCaller).setOnClickListener {
            signUpWithSocialMediaBtmSheetDialog = this.renderBottomSheet(com.ixvadex.R.layout.template_signup_with_btmsheet)
            this.signUpWithSocialMediaBtmSheetDialog!!.findViewById<Button>(com.ixvadex.R.id.googleBtn).setOnClickListener {
                val eventProperties: HashMap<String, String> = hashMapOf("Login Method" to "Google")
                Analytics.recordEvent(applicationContext, "New SSO Page", eventProperties)

                signUpWithSocialMediaBtmSheetDialog!!.dismiss()
                // Signing out first clears the cached Google account so the account chooser is
                // shown again instead of reusing the last choice.
                mGoogleSignInClient.signOut()
                val signInIntent = mGoogleSignInClient.signInIntent
                startActivityForResult(signInIntent, Constants.REQUEST_GOOGLE_SIGN_IN_CODE)
            }
            signUpWithSocialMediaBtmSheetDialog!!.findViewById<android.widget.Button>(com.ixvadex.R.id.facebookBtn).setOnClickListener {
                val eventProperties: HashMap<String, String> = hashMapOf("Login Method" to "Facebook")
                Analytics.recordEvent(applicationContext, "New SSO Page", eventProperties)

                signUpWithSocialMediaBtmSheetDialog!!.dismiss()
                // Asks for public_profile and email; the outcome arrives in the FacebookCallback
                // registered in onCreate via callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(this@RegisterActivity, mutableListOf("public_profile", "email"))
            }
        }
    }

    /**
     * Shows the duplicate-number sheet, replacing the {{phone_number}} placeholder with "+" and
     * the given number; its login button dismisses the sheet before leaving for the login page.
     */
    private fun callSeemFamiliarHere(signUpPhNo: String) {
        viewModel.getSeemFamiliarHereContentText()
        val description = viewModel.dataRevampSeemFamiliarHereContentText
        seemFamiliarBtmSheetDialog = this.renderBottomSheet(com.ixvadex.R.layout.template_familiar_here_btmsheet)
        seemFamiliarBtmSheetDialog?.apply {
            findViewById<TextView>(com.ixvadex.R.id.dtvDescRevampBtmSheet)
                    ?.text = description.replace("{{phone_number}}", "+$signUpPhNo")
            findViewById<Button>(com.ixvadex.R.id.dBtnLogin)
                    ?.setOnClickListener {
                        seemFamiliarBtmSheetDialog?.dismiss()
                        gotToLoginPage()
                    }
        }

        Analytics.recordEvent(this, "Dialogue Page 3 (Seem Familiar Here)")

    }

    /**
     * Builds the footer as grey lead text, space, primary-coloured clickable terms, space, grey
     * "and", space, primary-coloured clickable privacy policy.
     */
    private fun termsNconditions() {
        val font = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_medium)

        val termsNConditionsTxt = SpannableString(getString(com.ixvadex.R.string.setup_pin_footer))
        val spaceTxt = SpannableString(" ")
        val termsAndConditionsTxt = SpannableString(getString(com.ixvadex.R.string.terms_and_conditions))
        val andTxt = SpannableString(getString(com.ixvadex.R.string.and))
        val privacyPolicyTxt = SpannableString(getString(com.ixvadex.R.string.privacy_policy))

        termsNConditionsTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,
                com.ixvadex.R.color.coolGrey)), 0, termsNConditionsTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        andTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,
                com.ixvadex.R.color.coolGrey)), 0, andTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        termsAndConditionsTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,
                com.ixvadex.R.color.colorPrimary)), 0, termsAndConditionsTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyPolicyTxt.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,
                com.ixvadex.R.color.colorPrimary)), 0, privacyPolicyTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // The empty updateDrawState override stops ClickableSpan from applying its default link
        // colour and underline, so the primary ForegroundColorSpan stays visible.
        termsAndConditionsTxt.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTnCPolicy("tnc")
            }

            override fun updateDrawState(ds: TextPaint) {
            }
        }, 0, termsAndConditionsTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        privacyPolicyTxt.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigateToTnCPolicy("policy")
            }

            override fun updateDrawState(ds: TextPaint) {
            }
        }, 0, privacyPolicyTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // When the font cannot be loaded the two links keep the TextView's default typeface.
        if (font != null) {
            termsAndConditionsTxt.setSpan(CustomTypefaceSpan("gotham", font), 0, termsAndConditionsTxt.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            privacyPolicyTxt.setSpan(CustomTypefaceSpan("gotham", font), 0, privacyPolicyTxt.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val result: SpannableStringBuilder = SpannableStringBuilder()
                .append(termsNConditionsTxt)
                .append(spaceTxt)
                .append(termsAndConditionsTxt)
                .append(spaceTxt)
                .append(andTxt)
                .append(spaceTxt)
                .append(privacyPolicyTxt)

        findViewById<TextView>(R.id.textTnc).setText(result)
        // Without LinkMovementMethod the ClickableSpans would draw but not receive taps.
        findViewById<TextView>(R.id.textTnc).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Any type other than "tnc" or "policy" yields a null URL and nothing opens.
     */
    private fun navigateToTnCPolicy(type: String) {
        val url: String? =
                when (type) {
                    "tnc" -> ConfigKeys.termAndConditionUrl()
                    "policy" -> ConfigKeys.privacyAndPolicyUrl()
                    else -> null
                }

        url?.let {
            val intent = Intent(this, InAppBrowserActivity::class.java)
            intent.putExtra("feed_url", url)
            navigateTo(intent)
        }
    }

    /**
     * The button state is computed once here and then kept current by the watchers and observers.
     */
    private fun onClickCreateAccountBtn() {

        findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()

        findViewById<Button>(R.id.registerBtn).setOnClickListener({
            // Either permission alone is enough to go ahead. If neither needs a rationale (first
            // request or a permanent denial) they are requested directly; otherwise an explanation
            // dialog comes first. A refusal leaves the token unrequested.
            if (ContextCompat.checkSelfPermission(this,
                            READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                requestPhoneToken()
            } else if (!Nammu.shouldShowRequestPermissionRationale(this,
                            READ_PHONE_STATE) && !Nammu.shouldShowRequestPermissionRationale(this,
                            READ_CALL_LOG)) {
                Nammu.askForPermission(this,
                        arrayOf(READ_PHONE_STATE, READ_CALL_LOG),
                        object : PermissionCallback {
                            override fun permissionGranted() {
                                requestPhoneToken()
                            }

                            override fun permissionRefused() {
                            }
                        })
            } else {

                this.showAlertDialog("Phone State Permission",
                        "This app needs access to your phone state in order to react and/or to adapt to incoming calls.",
                        "Okay", object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        Nammu.askForPermission(this@RegisterActivity,
                                arrayOf(READ_PHONE_STATE, READ_CALL_LOG),
                                object : PermissionCallback {
                                    override fun permissionGranted() {
                                        requestPhoneToken()
                                    }

                                    override fun permissionRefused() {
                                    }
                                })
                        dialog.dismiss()
                    }

                })
            }
        })
    }

    /**
     * Each edit cancels any pending phone check, so only the last value typed within 750 ms
     * reaches the server.
     */
    private val phoneNumTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            phoneHandler.removeCallbacksAndMessages(null)
            num = findViewById<TextInputEditText>(R.id.etPhone).text.toString()
            if (num.isNotEmpty()) {
                val phoneCode = findViewById<TextView>(R.id.phoneCodeText).text.toString().replace("+", "").replace("-", "").trim()
                val phoneNum = if (num[0] == '0') {
                    num.substring(1)
                } else {
                    num
                }
                phone = phoneCode + phoneNum
                if (s != null) {
                    // Length counts the raw input, leading zero included: "08123456" (8
                    // characters) shows the length error, "0812345678" (10) schedules a check for
                    // "+62812345678" under dial code +62, and anything over 16 just disables the
                    // button.
                    if (num.length < 9) {
                        isPhoneNumValid = false
                        findViewById<Button>(R.id.registerBtn).isEnabled = false
                        updateCheckIconPhone(com.ixvadex.R.color.red)
                        findViewById<TextInputEditText>(R.id.etPhone).background =
                                ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                                        com.ixvadex.R.drawable.bottom_line_edittext_error)
                        findViewById<TextView>(R.id.errorText).visible()
                        findViewById<TextView>(R.id.errorText).text = getString(com.ixvadex.R.string.phone_length_9_to_13)
                    } else if (num.length in 9..16) {
                        updateCheckIconPhone(com.ixvadex.R.color.purple)
                        findViewById<TextInputEditText>(R.id.etPhone).background =
                                ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                                        com.ixvadex.R.drawable.bottom_line_edittext_onfocus_primary)
                        findViewById<TextView>(R.id.errorText).gone()
                        findViewById<TextView>(R.id.errorText).text = ""

                        // The runnable reads phone when it runs, not when it is scheduled; since
                        // every edit cancels the pending runnable first, the two agree.
                        phoneHandler.postDelayed({
                            val phoneWithPlus: String = findViewById<TextView>(R.id.phoneCodeText).text.toString().replace("-", "").replace("+", "").trim()
                            println(phoneWithPlus + findViewById<TextInputEditText>(R.id.etPhone).text)
                            viewModel.genuinePhoneNumValidation("+$phone")
                        }, 750L)
                        // isPhoneNumValid is not reset in this branch, so the button follows the
                        // last server answer until the new one arrives.
                        findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()
                    } else {
                        findViewById<Button>(R.id.registerBtn).isEnabled = false
                    }
                }
            } else {
                // Clearing the field resets the view after 200 ms rather than at once.
                phoneHandler.postDelayed({ etSignUpPhoneEmptyView() }, 200)
            }
        }
    }

    private val fullNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Any typing drops an error underline back to the normal focused style.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<TextInputEditText>(R.id.etFullNameSignUp).background =
                    ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                            com.ixvadex.R.drawable.bottom_line_edittext_onfocus_primary)
        }

        override fun afterTextChanged(s: Editable?) {
            userFullName = findViewById<TextInputEditText>(R.id.etFullNameSignUp).text.toString()
            findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()
        }
    }
    /**
     * Each edit cancels the pending check and clears both isUsernameValid and pendingUsername, so
     * the button stays disabled until a fresh server answer matches the current text.
     */
    private val userNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            handler.removeCallbacksAndMessages(null)
            isUsernameValid = false
            pendingUsername = null
            userNameValue = findViewById<TextInputEditText>(R.id.etUserNameSignUp).text.toString()
            findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()
            if (userNameValue.isEmpty()) {
                findViewById<TextView>(R.id.tvErrorUserNameSignUp).text = ""
                findViewById<TextView>(R.id.tvErrorUserNameSignUp).gone()
                color = ContextCompat.getColor(this@RegisterActivity, com.ixvadex.R.color.cyanblue)
                updateCheckIcon(com.ixvadex.R.color.cyanblue)
                findViewById<TextInputEditText>(R.id.etUserNameSignUp).background =
                        ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                                com.ixvadex.R.drawable.bottom_line_edittext_white)
            } else if (findViewById<TextInputEditText>(R.id.etUserNameSignUp).text!!.length in 5..20 &&
                    Regex("[0-9]+").containsMatchIn(findViewById<TextInputEditText>(R.id.etUserNameSignUp).text!!.toString()) &&
                    !TextUtils.isDigitsOnly(findViewById<TextInputEditText>(R.id.etUserNameSignUp).text.toString())) {
                handler.postDelayed({
                    updateCheckIcon(com.ixvadex.R.color.cyanblue)
                    findViewById<TextView>(R.id.tvErrorUserNameSignUp).text = ""
                    findViewById<TextView>(R.id.tvErrorUserNameSignUp).gone()
                    findViewById<TextInputEditText>(R.id.etUserNameSignUp).background =
                            ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                                    com.ixvadex.R.drawable.bottom_line_edittext_error)
                    // Recorded just before the request so the observer can match the answer to
                    // exactly this text.
                    pendingUsername = findViewById<TextInputEditText>(R.id.etUserNameSignUp).text!!.toString()
                    viewModel.validateUsername(findViewById<TextInputEditText>(R.id.etUserNameSignUp).text!!.toString())
                }, 750L)
            } else {
                if (findViewById<TextInputEditText>(R.id.etUserNameSignUp).text!!.length in 5..20) {
                    findViewById<TextView>(R.id.tvErrorUserNameSignUp).visible()
                    findViewById<TextView>(R.id.tvErrorUserNameSignUp).text =
                            getString(com.ixvadex.R.string.username_must_alphanumeric)

                } else {
                    findViewById<TextView>(R.id.tvErrorUserNameSignUp).visible()
                    findViewById<TextView>(R.id.tvErrorUserNameSignUp).text =
                            getString(com.ixvadex.R.string.username_invalid)
                }
                updateCheckIcon(com.ixvadex.R.color.lightRed)
                findViewById<TextInputEditText>(R.id.etUserNameSignUp).background =
                        ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                                com.ixvadex.R.drawable.bottom_line_edittext_error)
            }
        }
    }
    private val referralTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Blank codes clear the error and skip the server; other codes are validated 750 ms after
        // the last edit. An empty referral is ignored by formValidation whatever isReferralExist
        // holds.
        override fun afterTextChanged(s: Editable?) {
            referralCodeValue = findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).text.toString().lowercase(Locale.getDefault())
            referralHandler.removeCallbacksAndMessages(null)
            if (referralCodeValue.isEmpty()) {
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).text = ""
                findViewById<TextView>(R.id.tvErrorReferralCodeSignUp).gone()
                findViewById<TextInputEditText>(R.id.etReferralCodeSignUp).background =
                        ContextCompat.getDrawable(this@RegisterActivity.applicationContext,
                                com.ixvadex.R.drawable.bottom_line_edittext_white)
            } else {
                referralHandler.postDelayed({
                    viewModel.validateReferral(referralCodeValue)
                    // Recomputed right after the request is sent; the isReferralValid observer
                    // recomputes again once the answer arrives.
                    findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()
                }, 750)
            }
        }
    }

    private fun etSignUpPhoneEmptyView() {
        // Checked again because the field may have been refilled during the 200 ms delay.
        if (num.isEmpty()) {
            findViewById<Button>(R.id.registerBtn).isEnabled = false
            findViewById<TextView>(R.id.errorText).gone()
            findViewById<TextView>(R.id.errorText).text = ""
            updateCheckIconPhone(com.ixvadex.R.color.cyanblue)
            findViewById<TextInputEditText>(R.id.etPhone).background =
                    ContextCompat.getDrawable(applicationContext,
                            com.ixvadex.R.drawable.bottom_line_edittext_white)
        }
    }

    /**
     * Tints the check icon with the given colour resource and places it at the end of the phone
     * field.
     */
    private fun updateCheckIconPhone(color: Int) {
        val unwrappedDrawable = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_check)
        unwrappedDrawable?.let {
            val wrappedDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(applicationContext, color))
            findViewById<TextInputEditText>(R.id.etPhone).setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    it,
                    null)
        }

    }

    /**
     * Same as updateCheckIconPhone, but for the username field.
     */
    private fun updateCheckIcon(color: Int) {
        val updateCheckIcon = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_check)
        updateCheckIcon?.let {
            val wrappedDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(applicationContext, color))
            findViewById<TextInputEditText>(R.id.etUserNameSignUp).setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    it,
                    null)
        }
    }

    private fun checkBoxConcent() {
        findViewById<CheckBox>(R.id.checkboxConcent).setOnCheckedChangeListener { _, isChecked ->
            gotConcent = isChecked
            findViewById<Button>(R.id.registerBtn).isEnabled = formValidation()
            // Ticking the box asks for the phone permissions early; unticking only disables the
            // button.
            if (gotConcent) {
                checkPermission()
            }
        }
    }

    /**
     * Checks in order: non-blank full name, non-empty username, server-confirmed phone,
     * server-confirmed username, a referral that is either empty or at least 5 characters and
     * confirmed, and finally consent. Any failure returns false right away; a referral "abc" fails
     * even if the server accepted it.
     */
    private fun formValidation(): Boolean {

        if ((findViewById<TextInputEditText>(R.id.etFullNameSignUp).text.toString()
                        .isNotEmpty() && findViewById<TextInputEditText>(R.id.etFullNameSignUp).text.toString()
                        .isNotBlank())
        ) {

            if ((findViewById<TextInputEditText>(R.id.etUserNameSignUp).text.toString()
                            .isNotEmpty())) {

                if (!isPhoneNumValid) {
                    return false
                }

                if (!isUsernameValid) {
                    return false
                }
                if (referralCodeValue.isNotEmpty()) {
                    if (referralCodeValue.length < 5) {
                        return false
                    }
                    if (!isReferralExist) {
                        return false
                    }
                }

            } else return false
        } else return false
        if (!gotConcent) {
            return false
        }
        return true
    }

    /**
     * Opens the walkthrough screen and finishes this activity together with those below it in the
     * task.
     */
    override fun onBackPressed() {
        ModuleNavigator().navigate(this, "com.ixvadex.pages.walkthrough.WalkthroughActivity")
        finishAffinity()
    }

    /**
     * Uses the same three-way permission branching as the register button, but a grant or refusal
     * triggers nothing further.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                        READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        } else if (!Nammu.shouldShowRequestPermissionRationale(this,
                        READ_PHONE_STATE) && !Nammu.shouldShowRequestPermissionRationale(this,
                        READ_CALL_LOG)) {
            Nammu.askForPermission(this,
                    arrayOf(READ_PHONE_STATE, READ_CALL_LOG),
                    object : PermissionCallback {
                        override fun permissionGranted() {
                            // empty
                        }

                        override fun permissionRefused() {
                            // empty
                        }
                    })
        } else {
            this.showAlertDialog("Phone State Permission",
                    "This app needs access to your phone state in order to react and/or to adapt to incoming calls.",
                    "Okay", object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    Nammu.askForPermission(this@RegisterActivity,
                            arrayOf(READ_PHONE_STATE, READ_CALL_LOG),
                            object : PermissionCallback {
                                override fun permissionGranted() {
                                    // empty
                                }

                                override fun permissionRefused() {
                                    //empty
                                }
                            })
                    dialog.dismiss()
                }

            })
        }
    }

    /**
     * Reads the name and username straight from the fields, so the event reflects the text shown
     * when the server answer is applied.
     */
    private fun recordUsernameVerificationEvent(isValid: Boolean) {
        val updateProfileEvent = hashMapOf("Full Name" to findViewById<TextInputEditText>(R.id.etFullNameSignUp).text.toString(),
                "Username" to findViewById<TextInputEditText>(R.id.etUserNameSignUp).text.toString(),
                "Username Status" to if (isValid) "Valid" else "Invalid")

        Analytics.recordEvent(this, "Username Verification", updateProfileEvent)
    }

    /**
     * Every outcome, including a failed or lost connection, ends in handleReferrer, with an empty
     * string when no referrer was read.
     */
    fun findInstallReferrer() {
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        when {
                            referrerClient.isReady -> {
                                val response: ReferrerDetails = referrerClient.installReferrer
                                handleReferrer(response.installReferrer)
                            }

                            else -> handleReferrer("")
                        }
                        referrerClient.endConnection()
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                        handleReferrer("")
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                        handleReferrer("")
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                handleReferrer("")

            }
        })
    }

    /**
     * Starts from the view-model's branch data: "utm_source" falling back to "~source" and then to
     * "", and the same for campaign. Pairs in the referrer string then override it.
     */
    private fun handleReferrer(ref: String) {
        val name = findViewById<TextInputEditText>(R.id.etFullNameSignUp).text!!.toString()
        val username = findViewById<TextInputEditText>(R.id.etUserNameSignUp).text.toString()
        val referral = referralCodeValue
        var utmSource: String
        var utmCampaign: String
        utmSource = viewModel.branchData?.optString("utm_source", viewModel.branchData?.optString("~source", "")) ?: ""
        utmCampaign = viewModel.branchData?.optString("utm_campaign",
                viewModel.branchData?.optString("~campaign", "")) ?: ""
        if (ref.isEmpty()) {
            //update signup form data
            viewModel.updateSignUpFormDataToPayload(name, "", username, referral, utmSource, utmCampaign)

        } else {
            // The referrer is read as &-separated key=value pairs.
            // "utm_source=store&utm_campaign=promo" gives source "store" and campaign "promo";
            // pieces like "a=b=c" or "flag" are skipped, and values are not URL-decoded.
            val referrerMapList = ref.split("&")

            if (referrerMapList.isNotEmpty()) {
                for (referrerItem in referrerMapList) {
                    val referrerArr = referrerItem.split("=")
                    if (referrerArr.size == 2) {
                        if (referrerArr[0] == "utm_source") {
                            utmSource = referrerArr[1]
                        } else if (referrerArr[0] == "utm_campaign") {
                            utmCampaign = referrerArr[1]
                        }
                    }
                }
            }

            //update signup form data
            viewModel.updateSignUpFormDataToPayload(name, "", username, referral, utmSource, utmCampaign)


        }
    }
}
