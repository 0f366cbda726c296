/*
 * Collects a six-digit PIN on an on-screen keypad, then uses it according to the "type" intent
 * extra. The PIN can log the user in, register an account, set up or reset a PIN, change the PIN,
 * or verify the user before an email change, a phone number change or an account deletion. Each
 * key press changes the pin field, and updatePinEnable redraws the six slots; once six digits are
 * in, it calls request, which picks the view-model call for the type. Flows that create a PIN ask
 * for it twice and keep the first entry in confirmPin. Results come back through LiveData
 * observers registered in handleObservable, which record analytics, show success screens or
 * dialogs and navigate; onActivityResult sends some finished flows back to the login screen.
 */
package com.ixvadex.auth.pin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R.id as ViewId
import com.ixvadex.auth.dialog.SuccessRegisterDialog
import com.ixvadex.auth.forgotPin.ForgotPinActivity
import com.ixvadex.auth.registerReferral.RegisterReferralActivity
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toLoginMethod
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * All state lives in the fields below and is driven from the main thread by click listeners and
 * LiveData observers, so no locking is used.
 */
class EnterPinActivity : AuthBaseActivity() {

    /**
     * Selects the flow. A missing extra becomes an empty string, which setupViewModel and request
     * both handle in their fallback branches as a phone-based login.
     */
    val type by lazy {
        intent.getStringExtra("type").orEmpty()
    }

    /**
     * Read only by the registerPin, setupPin and forgotPin branches of setupViewModel. Because it
     * is lazy, other flows never run the cast. Callers of those three types must pass a HashMap of
     * strings, since a missing or differently typed extra makes the cast throw on first access.
     */
    val data by lazy {
        intent.getSerializableExtra("data") as HashMap<String, String>
    }

    /**
     * Resolved from Koin on first access. LazyThreadSafetyMode.NONE skips synchronization, so this
     * property must only be touched from the main thread, as every caller here is.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<EnterPinViewModel>()
    }

    /**
     * Kept in a field so the dialog's own click listener can dismiss it. Each register or referral
     * success replaces it with a new instance.
     */
    private var dialog: SuccessRegisterDialog? = null
    /**
     * Digits typed so far, from zero to six characters. The keypad stops appending at six. The
     * field is cleared after a first entry is accepted, after a mismatch or not-found error, and
     * after the current PIN is verified in changePin.
     */
    private var pin = ""
    /**
     * Holds the first complete entry in the two-step flows. While it is empty, the next six digits
     * are treated as the first entry; once it is set, they are compared against it.
     */
    private var confirmPin = ""
    // Set once the current PIN has been verified while changing the PIN
    private var pinValid = false
    /**
     * Balance strings filled by the userCredit observer and later passed to
     * requestToDeleteUserAccount. They stay empty until that observer first fires.
     */
    private var remainingCredit = ""
    private var remainingPromoBalance = ""
    /**
     * Set in onCreate from Prefs and passed along with the delete-account request.
     */
    private var filePathOfSelfieImg = ""

    /**
     * setContentView must run first because every later step looks views up by id. The balance
     * fetch and its observer are started before handleObservable, so the delete flow can have
     * balances ready by the time the PIN is verified.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvadex.auth.R.layout.activity_enter_pin_new)
        handleUIByType()
        handleActionButton()
        setBackButton()
        setupViewModel()
        getUserBalanceData()
        // When Prefs holds no path, a fixed text is used instead. That makes this field non-empty
        // from here on, so the file-path part of isDataNonNullOrEmpty always passes.
        filePathOfSelfieImg = Prefs(applicationContext).userDeleteAccountSelfieIdVerifImgFilePath
            ?: "No Img data from UA"
        isDataNonNullOrEmpty()
        handleObservable()
    }

    /**
     * Only adjusts views for the PIN-creation flows and the delete flow. Login, changeEmailAddress
     * and changePhoneNumber keep the forgot link visible. INVISIBLE keeps the link's space in the
     * layout, while the delete flow uses the gone extension instead.
     */
    private fun handleUIByType() {
        when(type) {
            "registerPin", "setupPin", "changePin" -> findViewById<TextView>(ViewId.buttonForgot).visibility = View.INVISIBLE
            "forgotPin" -> findViewById<TextView>(ViewId.buttonForgot).visibility = View.INVISIBLE
            "deleteAccountRequest" -> {
                // The delete flow gets its own title and a medium font. No later step in this flow
                // changes the title.
                findViewById<TextView>(ViewId.textTitle).text = getString(R.string.enter_pin_page_for_delete_account)
                findViewById<TextView>(ViewId.textTitle).typeface = FontUtils.getFont(this@EnterPinActivity, FontUtils.FONT.MEDIUM)
                findViewById<TextView>(ViewId.buttonForgot).gone()
            }
        }
    }

    /**
     * Hands the flow's input to the view model before any PIN is entered. registerPin passes only
     * the data map; setupPin and forgotPin pass the map plus the type; every other type, including
     * an empty one, passes the "phone" extra and the type.
     */
    private fun setupViewModel() {
        when(type) {
            "registerPin" -> {
                data?: return
                findViewById<TextView>(ViewId.textTitle).text = getString(R.string.enter_your_pin)
                viewModel.set(data)
            }
            "setupPin", "forgotPin" -> {
                data?: return
                findViewById<TextView>(ViewId.textTitle).text = getString(R.string.enter_your_new_pin)
                viewModel.set(data, type)
            }
            else -> viewModel.set(
                phone = intent.getStringExtra("phone").orEmpty(),
                intent.getStringExtra("type").orEmpty()
            )
        }
    }

    /**
     * Call once per activity instance. Each observer is bound to this activity's lifecycle, so it
     * receives values only while the activity is started and is removed when it is destroyed.
     */
    private fun handleObservable() {
        viewModel.isLoading.observe(this) {
            // The old error text is hidden when a new request starts, so a stale message does not
            // stay on screen beside the loading indicator.
            if (it) {
                findViewById<TextView>(ViewId.textError).visibility = View.INVISIBLE
                showLoading()
            } else {
                dismissLoading()
            }
        }
        viewModel.onError.observe(this) {
            renderError(it)
        }
        // Fires after the view model accepts a PIN check, which request starts through login or
        // sendPinForChangeEmail. This branches on the same "type" extra that the type property
        // reads.
        viewModel.loginSuccessEvent.observe(this) { map ->
            when (intent.getStringExtra("type")) {
                "registerPin" -> successToMain("sign_up")
                "changeEmailAddress" -> {
                    // The profile screen is loaded by class name at runtime. Class.forName throws
                    // ClassNotFoundException if that class is not in the app.
                    val intent = Intent(this, Class.forName("com.ixvadex.profile.EditProfileActivity"))
                    intent.putExtra("isPinVerified", "verified")
                    navigateTo(intent)
                }
                "changePin" -> {
                    pinValid = true
                    findViewById<TextView>(ViewId.textTitle).text = getString(R.string.enter_new_pin)
                    pin = ""
                    updatePinEnable()
                }
                "changePhoneNumber" -> {
                    // Opens ForgotPinActivity with the same type and request code 1. A RESULT_OK
                    // with that code is handled in onActivityResult by logging out.
                    val intent = Intent(this, ForgotPinActivity::class.java )
                    intent.putExtra("type", this.intent.getStringExtra("type"))
                    navigateForResultTo(1, intent)
                }
                "deleteAccountRequest" -> {
                    // The delete request is sent only when both balances and the file path are
                    // non-empty. Otherwise nothing is submitted and no toast is shown.
                    if (isDataNonNullOrEmpty()) {
                        val mContext = this.applicationContext
                        viewModel.requestToDeleteUserAccount(remainingCredit, remainingPromoBalance, filePathOfSelfieImg, mContext)
                        Toast.makeText(mContext,
                            getString(R.string.please_wait_req_in_progress),
                            Toast.LENGTH_LONG).show()
                    }
                    // Navigation happens only when the response equals "success", ignoring case.
                    // Any other value leaves the user on this screen.
                    viewModel.deletionResponse.observe(this) { value ->
                        if (value.equals("success", true)) {
                            val intent = Intent(
                                this,
                                Class.forName("com.ixvadex.settings.deleteAccount.DeleteAccountConfirmLoggingOutActivity")
                            )
                            Toast.makeText(applicationContext,
                                getString(R.string.request_successful),
                                Toast.LENGTH_SHORT).show()
                            navigateTo(intent)
                        }
                    }
                }
                else -> successToMain("login")
            }
        }
        // Reached from the forgot link through viewModel.showResetPinScreen.
        viewModel.showResetPinEvent.observe(this) {
            navigateTo(ForgotPinActivity::class.java)
        }
        // The reset, change and setup observers work the same way. Each builds a SuccessActivity
        // intent with its own strings and animation, and starts it only when the value is true.
        // They use REQUEST_DIALOG_SUCCESS, so onActivityResult can route setupPin, changePin and
        // forgotPin back to login afterwards.
        viewModel.isResetSuccess.observe(this) {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.pin_successfully_reset))
            intent.putExtra("body", getString(R.string.pin_successfully_reset_body))
            intent.putExtra("button", getString(R.string.login))
            intent.putExtra("logo", R.raw.animate_pin_reset)
            if (it) navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS, intent,true)
        }
        viewModel.isChangeSuccess.observe(this) {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.pin_succesfully_changed))
            intent.putExtra("body", getString(R.string.pin_succesfully_changed_body))
            intent.putExtra("button", getString(R.string.login))
            intent.putExtra("logo", R.raw.animate_pin_created)
            if (it) navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS, intent,true)
        }
        viewModel.isSetupSuccess.observe(this) {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.setup_pin_success))
            intent.putExtra("body", getString(R.string.setup_pin_success_body))
            intent.putExtra("button", getString(R.string.login))
            intent.putExtra("logo", R.raw.animate_pin_reset)
            if (it) navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS, intent,true)
        }
        // On success, a dialog is shown; its button records a "Get Started" event from the view
        // model's payload, dismisses the dialog, opens the main screen with from=register, and
        // calls finishAffinity so the user cannot go back into the auth screens.
        viewModel.isRegisterSuccess.observe(this) {
            if (it) {
                val title = getString(R.string.account_successfully_created)
                val body = getString(R.string.account_successfully_created_body)
                dialog = SuccessRegisterDialog.newInstance(title, body)
                dialog?.listener = object: SuccessRegisterDialog.OnClickListener {
                    override fun onClickListener() {
                        val data = HashMap<String, Any>()
                        data["Full Name"] = viewModel.payload["full_name"].toString()
                        data["Email Address"] = viewModel.payload["email"].toString()
                        data["Username"] = viewModel.payload["username"].toString()
                        data["OTP Code"] = viewModel.payload["token"].toString()
                        data["Inserted Phone Number"] = viewModel.payload["phone"].toString()
                        // The referral code is added to the event only when its text is non-empty.
                        if (viewModel.payload["refer_by"].toString().isNotEmpty()) {
                            data["Referral Code"] = viewModel.payload["refer_by"].toString()
                        }
                        Analytics.recordEvent(this@EnterPinActivity, "Get Started", data)
                        dialog?.dismiss()
                        val params = mapOf(
                            "from" to "register"
                        )
                        ModuleNavigator(
                        ).navigate(this@EnterPinActivity, "com.ixvadex.main.MainActivity", params)
                        finishAffinity()
                    }
                }
                DialogUtils.showDialog(dialog!!, false, supportFragmentManager)
            }
        }
        // The emitted string becomes the dialog body with "-" in front, so "ABC" shows as "-ABC".
        // Nothing is shown for an empty string.
        viewModel.isReferralSuccess.observe(this) {
            if (it.isNotEmpty()) {
                val body = "-$it"
                val title = getString(R.string.referral_dialog_success_title)
                dialog = SuccessRegisterDialog.newInstance(title, body)
                dialog?.listener = object: SuccessRegisterDialog.OnClickListener {
                    override fun onClickListener() {
                        // Two events are recorded here: "Referral Code", which takes the emitted
                        // value, and "Get Started". In this path, "Get Started" always includes
                        // the payload's refer_by text, unlike the register path.
                        val data = HashMap<String, Any>()
                        data["Full Name"] = viewModel.payload["full_name"].toString()
                        data["Username"] = viewModel.payload["username"].toString()
                        data["Username Status"] = "Valid"
                        data["OTP Code"] = viewModel.payload["token"].toString()
                        data["Referral Code"] = it.toString()
                        data["Status"] = "Valid"
                        data["Login Method"] = viewModel.payload["social_media_type"].toString().toLoginMethod()
                        Analytics.recordEvent(this@EnterPinActivity, "Referral Code", data)
                        val dataRegister = HashMap<String, Any>()
                        dataRegister["Full Name"] = viewModel.payload["full_name"].toString()
                        dataRegister["Email Address"] = viewModel.payload["email"].toString()
                        dataRegister["Username"] = viewModel.payload["username"].toString()
                        dataRegister["OTP Code"] = viewModel.payload["token"].toString()
                        dataRegister["Inserted Phone Number"] = viewModel.payload["phone"].toString()
                        dataRegister["Referral Code"] = viewModel.payload["refer_by"].toString()
                        Analytics.recordEvent(this@EnterPinActivity, "Get Started", dataRegister)
                        dialog?.dismiss()
                        val params = mapOf(
                            "from" to "register"
                        )
                        ModuleNavigator(
                        ).navigate(this@EnterPinActivity, "com.ixvadex.main.MainActivity", params)
                        finishAffinity()
                    }
                }
                DialogUtils.showDialog(dialog!!, false, supportFragmentManager)
            }
        }
        // Follows an INVALID_REFERRAL error. renderError asks the view model to open the referral
        // screen, and the emitted value is passed on as the "data" extra.
        viewModel.openReferralPinEvent.observe(this) {
            val intent = Intent(this, RegisterReferralActivity::class.java)
            intent.putExtra("data", it)
            navigateTo(intent)
        }
    }

    /**
     * Builds an analytics profile from viewModel.userLogin; every field falls back to an empty
     * string when the user or the field is null. It then records a "Login" event and an event
     * named by eventName ("sign_up" or "login"), opens the main screen and clears the task with
     * finishAffinity.
     */
    private fun successToMain(eventName: String) {
        val data = viewModel.userLogin
        val firstName: String = data?.firstName().orEmpty()
        val lastName:String = data?.lastName().orEmpty()

        val profile = HashMap<String, Any>()
        profile["Email"] = data?.email.orEmpty()
        profile["Phone Number"] = data?.phone.orEmpty().phoneNumberWithCountryCode()
        profile["Username"] = data?.username.orEmpty()
        // Identity removes every "." from the member code, so "12.345.6" becomes "123456". The two
        // entries after it keep the raw value.
        profile["Identity"] = data?.memberCode.orEmpty().replace(".", "")
        profile["Identity User"] = data?.memberCode.orEmpty()
        profile["User ID Dimension"] = data?.memberCode.orEmpty()
        profile["Full Name"] = data?.fullName().orEmpty()
        profile["First Name"] = data?.firstName().orEmpty()
        profile["Last Name"] = data?.lastName().orEmpty()
        profile["Gender"] = data?.gender.orEmpty()
        val dob = data?.dob.orEmpty()
        // DOB, Referral Code and Location are added only when their source value is non-empty, so
        // no blank values are sent for them.
        if (dob.isNotEmpty()) {
            profile["DOB"] = dob
        }
        profile["Name"] = data?.fullName().orEmpty()
        val referralCode = data?.referralCode.orEmpty()
        if (referralCode.isNotEmpty()) {
            profile["Referral Code"] = referralCode
        }
        profile["Balance"] = data?.balance.orEmpty()
        profile["Paxel Credit Balance"] = NumberUtils.toIDR(data?.balance.orEmpty())
        profile["Paxel Member ID"] = data?.memberCode.orEmpty()
        profile["paxelin club member"] = data?.paxelinClub?.membership.orEmpty()
        profile["Language"] = data?.language.orEmpty()
        val userLastLogin = data?.lastLogin.orEmpty()
        if (userLastLogin.isNotEmpty()) {
            // Joins the device name and model with the last-login text, for example "<device> -
            // <lastLogin>".
            val locationWithUserLastLogin = Analytics.getDeviceNameAndModel() + " - " + userLastLogin.toString()
            profile["Location"] = locationWithUserLastLogin
        }
        Analytics.onUserLogin(applicationContext, profile)

        val loginEvent = HashMap<String, Any>()
        loginEvent["Phone Number"] = data?.phone.toString().phoneNumberWithCountryCode()
        loginEvent["App Version"] = Analytics.getUserAppVersion()
        loginEvent["Method"] = "User App"
        Analytics.recordEvent(applicationContext, "Login", loginEvent)
        Analytics.recordEvent(this, eventName, hashMapOf(
            "phone_number" to data?.phone.toString().phoneNumberWithCountryCode(),
            "app_version" to Analytics.getUserAppVersion(),
            "method" to "User App"
        ), true, false)
        ModuleNavigator(
        ).navigate(this, "com.ixvadex.main.MainActivity")
        finishAffinity()
    }

    /**
     * Each digit key appends only while fewer than six digits are in, so a seventh press changes
     * nothing but still redraws. Backspace on an empty pin is a no-op.
     */
    private fun handleActionButton() {
        findViewById<TextView>(ViewId.button1).setOnClickListener {
            if (pin.length < 6) pin += "1"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button2).setOnClickListener {
            if (pin.length < 6) pin += "2"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button3).setOnClickListener {
            if (pin.length < 6) pin += "3"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button4).setOnClickListener {
            if (pin.length < 6) pin += "4"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button5).setOnClickListener {
            if (pin.length < 6) pin += "5"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button6).setOnClickListener {
            if (pin.length < 6) pin += "6"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button7).setOnClickListener {
            if (pin.length < 6) pin += "7"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button8).setOnClickListener {
            if (pin.length < 6) pin += "8"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button9).setOnClickListener {
            if (pin.length < 6) pin += "9"
            updatePinEnable()
        }
        findViewById<TextView>(ViewId.button0).setOnClickListener {
            if (pin.length < 6) pin += "0"
            updatePinEnable()
        }
        findViewById<ImageButton>(ViewId.buttonBackspace).setOnClickListener {
            if (pin.isNotEmpty()) pin = pin.dropLast(1)
            updatePinEnable()
        }
        // Flips the eye icon's selected state and moves the ViewFlipper to its next child, so the
        // icon state and the pin display change together.
        findViewById<ImageView>(ViewId.buttonShowPin).setOnClickListener {
            findViewById<ImageView>(ViewId.buttonShowPin).isSelected =
                !findViewById<ImageView>(ViewId.buttonShowPin).isSelected
            findViewById<ViewFlipper>(ViewId.layoutPin).showNext()
        }
        findViewById<TextView>(ViewId.buttonForgot).setOnClickListener {
            viewModel.showResetPinScreen()
        }
    }

    /**
     * Marks the first pin.length slots as selected and shows the matching digits, clearing the
     * rest. For example, "472" selects pin1 to pin3, shows 4, 7 and 2, and leaves slots four to
     * six empty. Lengths over six never match because the keypad stops at six.
     */
    private fun updatePinEnable() {
        when (pin.length) {
            0 -> {
                findViewById<View>(ViewId.pin1).isSelected = false
                findViewById<View>(ViewId.pin2).isSelected = false
                findViewById<View>(ViewId.pin3).isSelected = false
                findViewById<View>(ViewId.pin4).isSelected = false
                findViewById<View>(ViewId.pin5).isSelected = false
                findViewById<View>(ViewId.pin6).isSelected = false
                findViewById<TextView>(ViewId.pinShow1).text = ""
                findViewById<TextView>(ViewId.pinShow2).text = ""
                findViewById<TextView>(ViewId.pinShow3).text = ""
                findViewById<TextView>(ViewId.pinShow4).text = ""
                findViewById<TextView>(ViewId.pinShow5).text = ""
                findViewById<TextView>(ViewId.pinShow6).text = ""
            }
            1 -> {
                findViewById<View>(ViewId.pin1).isSelected = true
                findViewById<View>(ViewId.pin2).isSelected = false
                findViewById<View>(ViewId.pin3).isSelected = false
                findViewById<View>(ViewId.pin4).isSelected = false
                findViewById<View>(ViewId.pin5).isSelected = false
                findViewById<View>(ViewId.pin6).isSelected = false
                findViewById<TextView>(ViewId.pinShow1).text = pin[0].toString()
                findViewById<TextView>(ViewId.pinShow2).text = ""
                findViewById<TextView>(ViewId.pinShow3).text = ""
                findViewById<TextView>(ViewId.pinShow4).text = ""
                findViewById<TextView>(ViewId.pinShow5).text = ""
                findViewById<TextView>(ViewId.pinShow6).text = ""
            }
            2 -> {
                findViewById<View>(ViewId.pin1).isSelected = true
                findViewById<View>(ViewId.pin2).isSelected = true
                findViewById<View>(ViewId.pin3).isSelected = false
                findViewById<View>(ViewId.pin4).isSelected = false
                findViewById<View>(ViewId.pin5).isSelected = false
                findViewById<View>(ViewId.pin6).isSelected = false
                findViewById<TextView>(ViewId.pinShow1).text = pin[0].toString()
                findViewById<TextView>(ViewId.pinShow2).text = pin[1].toString()
                findViewById<TextView>(ViewId.pinShow3).text = ""
                findViewById<TextView>(ViewId.pinShow4).text = ""
                findViewById<TextView>(ViewId.pinShow5).text = ""
                findViewById<TextView>(ViewId.pinShow6).text = ""
            }
            3 -> {
                findViewById<View>(ViewId.pin1).isSelected = true
                findViewById<View>(ViewId.pin2).isSelected = true
                findViewById<View>(ViewId.pin3).isSelected = true
                findViewById<View>(ViewId.pin4).isSelected = false
                findViewById<View>(ViewId.pin5).isSelected = false
                findViewById<View>(ViewId.pin6).isSelected = false
                findViewById<TextView>(ViewId.pinShow1).text = pin[0].toString()
                findViewById<TextView>(ViewId.pinShow2).text = pin[1].toString()
                findViewById<TextView>(ViewId.pinShow3).text = pin[2].toString()
                findViewById<TextView>(ViewId.pinShow4).text = ""
                findViewById<TextView>(ViewId.pinShow5).text = ""
                findViewById<TextView>(ViewId.pinShow6).text = ""
            }
            4 -> {
                findViewById<View>(ViewId.pin1).isSelected = true
                findViewById<View>(ViewId.pin2).isSelected = true
                findViewById<View>(ViewId.pin3).isSelected = true
                findViewById<View>(ViewId.pin4).isSelected = true
                findViewById<View>(ViewId.pin5).isSelected = false
                findViewById<View>(ViewId.pin6).isSelected = false
                findViewById<TextView>(ViewId.pinShow1).text = pin[0].toString()
                findViewById<TextView>(ViewId.pinShow2).text = pin[1].toString()
                findViewById<TextView>(ViewId.pinShow3).text = pin[2].toString()
                findViewById<TextView>(ViewId.pinShow4).text = pin[3].toString()
                findViewById<TextView>(ViewId.pinShow5).text = ""
                findViewById<TextView>(ViewId.pinShow6).text = ""
            }
            5 -> {
                findViewById<View>(ViewId.pin1).isSelected = true
                findViewById<View>(ViewId.pin2).isSelected = true
                findViewById<View>(ViewId.pin3).isSelected = true
                findViewById<View>(ViewId.pin4).isSelected = true
                findViewById<View>(ViewId.pin5).isSelected = true
                findViewById<View>(ViewId.pin6).isSelected = false
                findViewById<TextView>(ViewId.pinShow1).text = pin[0].toString()
                findViewById<TextView>(ViewId.pinShow2).text = pin[1].toString()
                findViewById<TextView>(ViewId.pinShow3).text = pin[2].toString()
                findViewById<TextView>(ViewId.pinShow4).text = pin[3].toString()
                findViewById<TextView>(ViewId.pinShow5).text = pin[4].toString()
                findViewById<TextView>(ViewId.pinShow6).text = ""
            }
            6 -> {
                findViewById<View>(ViewId.pin1).isSelected = true
                findViewById<View>(ViewId.pin2).isSelected = true
                findViewById<View>(ViewId.pin3).isSelected = true
                findViewById<View>(ViewId.pin4).isSelected = true
                findViewById<View>(ViewId.pin5).isSelected = true
                findViewById<View>(ViewId.pin6).isSelected = true
                findViewById<TextView>(ViewId.pinShow1).text = pin[0].toString()
                findViewById<TextView>(ViewId.pinShow2).text = pin[1].toString()
                findViewById<TextView>(ViewId.pinShow3).text = pin[2].toString()
                findViewById<TextView>(ViewId.pinShow4).text = pin[3].toString()
                findViewById<TextView>(ViewId.pinShow5).text = pin[4].toString()
                findViewById<TextView>(ViewId.pinShow6).text = pin[5].toString()
                // request runs only after the sixth digit is drawn, so the full entry is visible
                // before the step changes. It is the only place a submission starts. It may clear
                // pin and call this method again, which draws the empty state.
                request()
            }
        }
    }

    /**
     * Routes a complete six-digit pin by type. In two-step flows, the first entry moves to
     * confirmPin and pin is cleared; the second entry is compared with it. A mismatch leads to
     * renderError, which clears only pin, so the user retypes just the confirmation: 123456 then
     * 123465 gives an error, and the second entry starts over.
     */
    private fun request() {
        when (type) {
            "changePin" -> {
                // Until loginSuccessEvent sets pinValid, the six digits are the current PIN, and
                // they are checked through login.
                if (pinValid) {
                    if (confirmPin.isEmpty()) {
                        findViewById<TextView>(ViewId.textTitle).text = getString(R.string.confirm_new_pin)
                        confirmPin = pin
                        pin = ""
                        updatePinEnable()
                    } else {
                        if (pin != confirmPin) renderError(AppError(ErrorType.PIN_NOT_MATCH))
                        else {
                            viewModel.change(pin, confirmPin)
                        }
                    }
                } else {
                    viewModel.login(pin)
                }
            }
            "registerPin" -> {
                if (confirmPin.isEmpty()) {
                    findViewById<TextView>(ViewId.textTitle).text = getString(R.string.confirm_pin)
                    confirmPin = pin
                    pin = ""
                    updatePinEnable()
                } else {
                    if (pin != confirmPin) renderError(AppError(ErrorType.PIN_NOT_MATCH))
                    else {
                        viewModel.register(pin, confirmPin, this)
                    }
                }
            }
            "setupPin", "forgotPin" -> {
                if (confirmPin.isEmpty()) {
                    findViewById<TextView>(ViewId.textTitle).text = getString(R.string.confirm_new_pin)
                    confirmPin = pin
                    pin = ""
                    updatePinEnable()
                } else {
                    if (pin != confirmPin) renderError(AppError(ErrorType.PIN_NOT_MATCH))
                    else {
                        // The flag is true only for setupPin, so forgotPin calls reset with false.
                        viewModel.reset(pin, confirmPin, "setupPin" == type)
                    }
                }
            }
            "changeEmailAddress" -> viewModel.sendPinForChangeEmail(pin)
            "deleteAccountRequest" -> viewModel.sendPinForChangeEmail(pin)
            else -> viewModel.login(pin)
        }
    }

    /**
     * Request code 1 comes only from the changePhoneNumber branch; on RESULT_OK the user is logged
     * out and sent to login with the task cleared. After the success screen, whether it returns OK
     * or cancelled, only setupPin, changePin and forgotPin move on to login. Any other request
     * code does nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                viewModel.logout()
                ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                finishAffinity()
            }
            requestCode == Constants.REQUEST_DIALOG_SUCCESS  && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) -> {
                if (type in listOf("setupPin", "changePin", "forgotPin")) {
                    ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                    finishAffinity()
                }
            }
        }
    }

    /**
     * PIN_NOT_MATCH and PIN_NOT_FOUND show inline text and clear pin, so a new attempt starts from
     * an empty row; the text is hidden again when the next loading starts. INVALID_REFERRAL hands
     * both entries to the view model. Anything else shows an alert with the error's message, which
     * is empty when the message is null.
     */
    private fun renderError(error: AppError) {
        when(error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.PIN_NOT_MATCH -> {
                findViewById<TextView>(ViewId.textError).visibility = View.VISIBLE
                findViewById<TextView>(ViewId.textError).text = getString(R.string.pin_not_match)
                pin = ""
                updatePinEnable()
            }
            ErrorType.PIN_NOT_FOUND -> {
                findViewById<TextView>(ViewId.textError).visibility = View.VISIBLE
                findViewById<TextView>(ViewId.textError).text = getString(R.string.enter_pin_not_found)
                pin = ""
                updatePinEnable()
            }
            ErrorType.INVALID_REFERRAL -> {
                viewModel.openReferralScreen(pin, confirmPin)
            }
            ErrorType.ALREADY_REGISTERED -> {
                showAlertDialog(getString(R.string.attention),
                                       getString(R.string.your_account_already), getString(R.string.close))
            }
            else -> {
                showAlertDialog(getString(R.string.attention),
                                       error.message.orEmpty(), getString(R.string.close))
            }
        }
    }

    /**
     * Starts a balance refresh and keeps the latest values as strings for the delete-account
     * request. Each new emission overwrites both fields.
     */
    private fun getUserBalanceData() {
        viewModel.updateBalance()
        viewModel.userCredit.observe(this) { it ->
            remainingCredit = it?.balance.toString()
            remainingPromoBalance = it?.promoBalance.toString()
        }
    }
    /**
     * Acts as the guard for sending the delete-account request. It returns true only when all
     * three strings are non-empty, and it checks emptiness only.
     */
    private fun isDataNonNullOrEmpty(): Boolean {
        return (remainingCredit.isNotEmpty() && remainingPromoBalance.isNotEmpty() && filePathOfSelfieImg.isNotEmpty())
    }
}
