/*
 * Runs a phone-number login screen. A debounced text watcher joins the typed number with the
 * selected dial code and asks the view model to validate it. LiveData observers registered in
 * onCreate then tint the check icon, enable or disable the login button, and open PIN entry,
 * registration, OTP verification or the main screen. The joined number lives in the phone field,
 * which the login button, analytics and the not-found path all read, so it stays empty until the
 * watcher has seen input. On API 25 and above the launcher's dynamic shortcuts are replaced
 * according to sign-in state.
 */
package com.ixvadex.auth.login

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R
import com.ixvadex.auth.dialog.SetupPinDialog
import com.ixvadex.auth.pin.EnterPinActivity
import com.ixvadex.auth.register.RegisterActivity
import com.ixvadex.auth.registerPhoneVerify.RegisterPhoneVerifyActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity
import com.ixvadex.pages.splash.SplashActivity

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

class LoginActivity : AuthBaseActivity() {
  override val viewModel by viewModel<LoginViewModel>()
  /**
   * Copy of the view model's latest validation result; it is the only input to
   * loginFormValidation, so the login button follows it.
   */
  var isPhoneNumValid = false
  private var seemNewHereBtmSheetDialog: Dialog? = null
  /**
   * Main-looper handler used for debouncing; removeCallbacksAndMessages(null) in the watcher
   * cancels every pending post from it, both the empty-field reset and the delayed validation.
   */
  var handler = Handler(Looper.getMainLooper())
  /**
   * Kept as a field so onActivityResult can uncheck the dialog's checkbox after the OTP screen
   * returns without success.
   */
  var tncDialog: SetupPinDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login)
    setBackButton()

    viewModel.getSeemNewHereContentText()

    val params = hashMapOf<String, Any?>()
    params["App Version"] = Analytics.getUserAppVersion()
    params["Page Title"] = "New Selamat Datang Page"
    Analytics.recordEvent(this, "Page View", params)
    Analytics.recordEvent(this, "New Login Page", HashMap())

    // Opens the main screen by class name through ModuleNavigator and finishes this activity, so
    // Back does not return to login.
    btnAsGuest.setOnClickListener {
      val guestParams = HashMap<String, Any>()
      guestParams["App Version"] = Analytics.getUserAppVersion()
      guestParams["Page Title"] = "login_page"

      Analytics.recordEvent(this, "New Continue As A Guest Button", guestParams, true)

      ModuleNavigator()
              .navigate(this, "com.ixvadex.main.MainActivity")
      finish()
    }

    // ShortcutManager exists only from API 25 (N_MR1), and both shortcut builders carry
    // RequiresApi for it. Signed-in users get shipment, account and inbox shortcuts; everyone else
    // gets login and register.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      if (viewModel.isSignIn()) {
        createShorcut()
      } else {
        createShortcutToLogin()
      }
    }

    viewModel.observableCountryCode.observe(this, { countryCode: JSONObject? ->
      try {
        // The flag asset path comes from the country code, e.g. "ID" gives flag/ID.png. A missing
        // asset throws IOException and the unknown icon is shown instead.
        assets.open("flag/" + countryCode!!.optString("code", "") + ".png").use { flagIcon.setImageDrawable(Drawable.createFromStream(it, null)) }
      } catch (e: IOException) {
        e.printStackTrace()
        flagIcon.setImageDrawable(ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_unknown))
      }

      // Produces a label such as "+62 - "; the watcher and requestPhoneToken later strip '+' and
      // '-' and trim it to "62".
      phoneCodeText.text = String.format("%s - ", countryCode!!.optString("dial_code", ""))
    })

    // Only a true result is handled: the icon gets the primary tint, the field gets the focused
    // underline and the PIN screen is requested. A false result leaves the UI unchanged.
    viewModel.observablePhoneExist.observe(this, { phoneIsExist ->
      if (phoneIsExist) {
        val colorGrey = ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)
        ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(colorGrey))
        etLoginPhone.background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_onfocus_primary)
        viewModel.showPinScreen()
      }
    })

    viewModel.isPhoneNumValid.observe(this, { phoneNumValid ->
      isPhoneNumValid = phoneNumValid
      loginBtn.isEnabled = loginFormValidation()
    })

    // The payload is the phone string; it becomes the Crashlytics user id before EnterPinActivity
    // starts with it as the "phone" extra.
    viewModel.openPinScreenEvent.observe(this, { data ->
      FirebaseCrashlytics.getInstance().setUserId(data)
      val intent = Intent(this, EnterPinActivity::class.java)
      intent.putExtra("phone", data)
      navigateTo(intent)

    })

    viewModel.openRegisterEvent.observe(this, {
      navigateTo(RegisterActivity::class.java)
    })

    viewModel.backToHomeEvent.observe(this, {
      ModuleNavigator()
              .navigate(this, "com.ixvadex.main.MainActivity")
      // finishAffinity closes this activity and the ones below it in the task, so Back from the
      // main screen does not return to the login flow.
      finishAffinity()
    })

    // Builds the dialog footer as "<footer> <terms> <and> <policy>": the plain parts are grey, and
    // the two links are primary-coloured and clickable.
    viewModel.showDialogSetupPinEvent.observe(this, {

      val context = this

      val font = ResourcesCompat.getFont(context, com.ixvadex.R.font.gotham_medium)

      val dialogSetupPinFooter: SpannableString = SpannableString(getString(com.ixvadex.R.string.setup_pin_footer))
      val space: SpannableString = SpannableString(" ")
      val keyToSCDialogSetupPin: SpannableString = SpannableString(getString(com.ixvadex.R.string.terms_and_conditions))
      val containAnd: SpannableString = SpannableString(getString(com.ixvadex.R.string.and))
      val keyToPPDialogSetupPin: SpannableString = SpannableString(getString(com.ixvadex.R.string.privacy_policy))

      dialogSetupPinFooter.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.coolGrey)), 0, dialogSetupPinFooter.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      containAnd.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.coolGrey)), 0, containAnd.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      keyToSCDialogSetupPin.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary)), 0, keyToSCDialogSetupPin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      keyToPPDialogSetupPin.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary)), 0, keyToPPDialogSetupPin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      keyToSCDialogSetupPin.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
          navigateToTnCPolicy("tnc")
        }

        // Empty override replaces ClickableSpan's default drawing, which would underline the text
        // and apply the link colour; the ForegroundColorSpan colour is kept instead.
        override fun updateDrawState(ds: TextPaint) {}
      }, 0, keyToSCDialogSetupPin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      keyToPPDialogSetupPin.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
          navigateToTnCPolicy("policy")
        }

        override fun updateDrawState(ds: TextPaint) {}
      }, 0, keyToPPDialogSetupPin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

      // getFont can return null, so the typeface span is added only when the font loaded.
      if (font != null) {
        keyToSCDialogSetupPin.setSpan(CustomTypefaceSpan("gotham", font), 0, keyToSCDialogSetupPin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        keyToPPDialogSetupPin.setSpan(CustomTypefaceSpan("gotham", font), 0, keyToPPDialogSetupPin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }

      val builder = SpannableStringBuilder()

      builder.append(dialogSetupPinFooter)
      builder.append(space)
      builder.append(keyToSCDialogSetupPin)
      builder.append(space)
      builder.append(containAnd)
      builder.append(space)
      builder.append(keyToPPDialogSetupPin)

      tncDialog = SetupPinDialog.newInstance(builder)
      tncDialog?.let { it ->
        it.okListener = (object : SetupPinDialog.OnClickOkListener {
          // Pressing OK asks the view model for a setup-PIN phone token and logs the analytics
          // event.
          override fun onOkClickListener() {
            viewModel.requestPhoneTokenSetupPin()
            Analytics.recordEvent(applicationContext, "Old User Set Up PIN")
          }

          // Checking the box starts the permission request; unchecking does nothing.
          override fun onCheckBoxStateListener(isChecked: Boolean) {
            if (isChecked) {
              checkPermission()
            }
          }

        })
      }

      // The non-null assertion holds because tncDialog was assigned from newInstance just above.
      DialogUtils.showDialog(tncDialog!!, true, supportFragmentManager)

    })

    viewModel.openVerifyOtpEvent.observe(this, { data: HashMap<String, String> ->
      FirebaseCrashlytics.getInstance().setUserId(data["phone"] as String? ?: "guest")
      val intent = Intent(this, RegisterPhoneVerifyActivity::class.java)
      intent.putExtra("type", "setupPin")
      intent.putExtra("data", data)
      // Request code 991 matches the branch in onActivityResult that unchecks the setup-PIN dialog
      // on a non-OK result.
      navigateForResultTo(991, intent)
    })

    viewModel.isLoading.observe(this, {
      if (it) {
        showLoading()
      } else {
        dismissLoading()
      }
    })

    viewModel.onError.observe(this, {
      renderError(it)
    })

    viewModel.genuinePhoneNumValidationErrorResponse.observe(this, {
      // The message is chosen by user language. "en" shows message; any other value, including
      // missing user data (defaulted to "id"), shows message_bahasa.
      val responseLang = viewModel.userData?.language ?: "id"
      val reason: Any = it["message"] ?: ""
      val reasonInBahasa: Any = it["message_bahasa"] ?: ""

      inputMessage.visible()

      if (responseLang == "en") {
        // removeSurrounding strips one pair of quotes only when both ends have one, e.g.
        // "\"Invalid\"" becomes Invalid.
        inputMessage.text = reason.toString().removeSurrounding("\"")
      } else {
        inputMessage.text = reasonInBahasa.toString().removeSurrounding("\"")
      }

      val colorGrey = ContextCompat.getColor(this, com.ixvadex.R.color.lightRed)
      ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(colorGrey))
      etLoginPhone.background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
      loginBtn.isEnabled = loginFormValidation()
    })

    // Sets the default +62/ID country before the watcher is attached, so the first edits are
    // joined with dial code 62.
    viewModel.setCountryCode(JSONObject("{\"dial_code\": \"+62\", \"code\": \"ID\"}"))
    flagBtn.setOnClickListener {
      val intent = Intent(this, PhoneRegionActivity::class.java)
      intent.putExtra("regionCode", viewModel.selectedCountryCode.optString("code", "ID"))
      // The picker receives the current region code, defaulting to "ID", and its answer is handled
      // under REQUEST_REGION_CODE in onActivityResult.
      navigateForResultTo(Constants.REQUEST_REGION_CODE, intent, true)
    }

    etLoginPhone.addTextChangedListener(loginPhoneNumTextWatcher)
    viewModel.isLoginAsGuestEnable()
    // isPhoneNumValid is still false at this point, so the button starts disabled, but its click
    // listener is attached now.
    enableLoginBtn()

    // A valid-phone result is logged as "Valid" with Sign Up true, using the phone field as it is
    // at that moment.
    viewModel.observableValidPhone.observe(this, {
      if (it) {
        recordCheckPhoneCT("Valid", true)
      }
    })
  }

  /**
   * An OK result for the region request carries a JSON string under "region", which replaces the
   * country code and so refreshes the flag and dial-code label. Any non-OK result for 991 unchecks
   * the dialog; an OK 991 result changes nothing here.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      val region = data?.getStringExtra("region")
      if (requestCode == Constants.REQUEST_REGION_CODE) {
        if (region != null) {
          viewModel.setCountryCode(JSONObject(region))
        }
      }
    } else if (requestCode == 991) {
      tncDialog?.setUncheck()
    }
  }

  private fun renderError(error: AppError) {
    when (error.type) {
      ErrorType.INTERNET_ERROR -> {
        // Request code 2212 has no branch in onActivityResult, so its result is ignored.
        navigateForResultTo(2212, NoInternetErrorActivity::class.java)
      }
      // Unknown number: the icon turns red, the button is disabled, the user goes straight to
      // phone verification, and the event is logged as "Valid" with Sign Up false.
      ErrorType.LOGIN_PHONE_NUMBER_NOT_FOUND -> {
        val colorGrey = ContextCompat.getColor(this, com.ixvadex.R.color.lightRed)
        ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(colorGrey))
        loginBtn.isEnabled = false
        requestPhoneToken()
        recordCheckPhoneCT("Valid", false)
      }
      ErrorType.PHONE_VALIDATION_LENGTH_ERROR -> {
        val colorGrey = ContextCompat.getColor(this, com.ixvadex.R.color.lightRed)
        ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(colorGrey))
        etLoginPhone.background = ContextCompat.getDrawable(this, com.ixvadex.R.drawable.bottom_line_edittext_error)
        inputMessage.visible()
        inputMessage.text = error.message
        loginBtn.isEnabled = false
      }
      else -> {
        // Removing earlier observers first keeps repeated generic errors from stacking observers,
        // which would log the invalid-phone event once per stacked observer.
        viewModel.observableInvalidPhone.removeObservers(this)
        viewModel.observableInvalidPhone.observe(this, {
          recordCheckPhoneCT(it, false)
        })
        showAlertDialog(
                getString(com.ixvadex.R.string.attention),
                error.message ?: "",
                getString(com.ixvadex.R.string.close))

      }
    }
  }

  /**
   * Rebuilds phone from the field. Example: label "+62 - " and input "08123456789" give dial code
   * "62", the leading zero is dropped, and phone becomes "628123456789". The field must be
   * non-empty because num[0] is read directly.
   */
  private fun requestPhoneToken() {
    num = etLoginPhone.text.toString()
    val dialCode = phoneCodeText.text.toString().replace("+", "").replace("-", "").trim()
    val notFirstZero = if (num[0] == '0') num.substring(1) else num
    phone = "$dialCode$notFirstZero"
    val intent = Intent(this, RegisterPhoneVerifyActivity::class.java)
    intent.putExtra("phone", phone)
    navigateTo(intent)
  }

  /**
   * num and phone are shared by the watcher, requestPhoneToken, recordCheckPhoneCT and the login
   * click. phone is stored without a leading '+'.
   */
  private var num = ""
  private var phone = ""

  private val loginPhoneNumTextWatcher = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
      // Cancelling pending posts means fast typing triggers only one validation, 750 ms after the
      // last edit.
      handler.removeCallbacksAndMessages(null)
      num = etLoginPhone.text.toString()
      when {
        num.isEmpty() -> {
          // When the field is empty, the view is reset after 200 ms; a new edit within that time
          // cancels the reset.
          handler.postDelayed({
            etLoginPhoneEmptyView()
          }, 200)
        }
        else -> {
          val dialCode = phoneCodeText.text.toString().replace("+", "").replace("-", "").trim()
          // Only a single leading zero is dropped, e.g. "0812" becomes "812" but "00812" becomes
          // "0812".
          val notFirstZero = if (num[0] == '0') num.substring(1) else num
          phone = "$dialCode$notFirstZero"

          if (s != null) {
            // Under 9 characters, a length hint is shown and the button is disabled, while
            // isPhoneNumValid keeps its old value.
            if (num.length < 9) {
              inputMessage.visible()
              inputMessage.text = getString(com.ixvadex.R.string.phone_length_9_to_13)
              loginBtn.isEnabled = false
              etLoginPhone.background = ContextCompat.getDrawable(applicationContext, com.ixvadex.R.drawable.bottom_line_edittext_error)

            } else if (num.length in 9..16) {
              color = ContextCompat.getColor(this@LoginActivity, com.ixvadex.R.color.purple)
              ImageViewCompat.setImageTintList(checkIcon, ColorStateList.valueOf(color))
              etLoginPhone.background = ContextCompat.getDrawable(applicationContext, com.ixvadex.R.drawable.bottom_line_edittext_onfocus_primary)

              inputMessage.gone()
              inputMessage.text = ""

              handler.postDelayed({
                val dialCode = phoneCodeText.text.toString().replace("-", "").replace("+", "").trim()
                println(dialCode + etLoginPhone.text)
                viewModel.genuinePhoneNumValidation("+$phone")
              }, 750)

              loginBtn.isEnabled = loginFormValidation()
            } else {
              loginBtn.isEnabled = false
            }
          }
        }
      }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
  }

  /**
   * Holds the last tint applied by the watcher.
   */
  private var color = 0
  /**
   * Sends one analytics event pairing the current phone with a status string and whether the path
   * counts as sign-up.
   */
  private fun recordCheckPhoneCT(status: String, registered: Boolean) {
    val params = hashMapOf<String, Any>()
    params["Phone Number"] = phone
    params["Phone Number Status"] = status
    params["Sign Up"] = registered
    params["App Version"] = Analytics.getUserAppVersion()

    Analytics.recordEvent(this, "New Phone Number Verification", params, true)
  }



  /**
   * Permission is requested only when both READ_CALL_LOG and READ_PHONE_STATE are missing; if
   * either is already granted, nothing is asked. When a rationale is due, an alert is shown first
   * and both permissions are requested from its button. Both callbacks are empty, so the outcome
   * does not affect this screen.
   */
  fun checkPermission() {
    val phoneStartingCheck = ContextCompat.checkSelfPermission(this, READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
    val incomingCallCheck = ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    if (!phoneStartingCheck && !incomingCallCheck) {
      if (Nammu.shouldShowRequestPermissionRationale(this, READ_PHONE_STATE) || Nammu.shouldShowRequestPermissionRationale(this, READ_CALL_LOG)) {
        this.showAlertDialog("Phone State Permission", "This app needs access to your phone state in order to react and/or to adapt to incoming calls.", "Okay", object : DialogCallback.AlertCallback {
          override fun onButtonClicked(dialog: Dialog) {
            Nammu.askForPermission(this@LoginActivity, arrayOf(READ_PHONE_STATE, READ_CALL_LOG), object : PermissionCallback {
              override fun permissionGranted() {

              }

              override fun permissionRefused() {

              }

            })
            dialog.dismiss()
          }
        })
      } else {
        Nammu.askForPermission(this, arrayOf(READ_PHONE_STATE, READ_CALL_LOG), object : PermissionCallback {
          override fun permissionGranted() {

          }

          override fun permissionRefused() {

          }

        })
      }
    }
  }

  // SEEM NEW HERE
  private fun callSeemNewHere(loginPhNo: String) {
    viewModel.getSeemNewHereContentText()
    val dataRevampSeemNewHereContentText = viewModel.dataRevampSeemNewHereContentText
    // The sheet is stored in a field so its sign-up button can dismiss it before leaving for the
    // sign-up page.
    seemNewHereBtmSheetDialog = renderBottomSheet(com.ixvadex.R.layout.template_new_here_btmsheet)
    val seemNewHereDTVDesc: TextView? = seemNewHereBtmSheetDialog?.findViewById(com.ixvadex.R.id.dtvDescRevampBtmSheet)
    // The {{phone_number}} placeholder is replaced with the number plus a leading '+', e.g.
    // "628123" becomes "+628123".
    seemNewHereDTVDesc?.text = dataRevampSeemNewHereContentText.replace("{{phone_number}}", "+" + loginPhNo)
    val seemNewHereBtnSignup: Button? = seemNewHereBtmSheetDialog?.findViewById(com.ixvadex.R.id.btnSignMeUpBtmSheet)
    seemNewHereBtnSignup?.setOnClickListener {
      seemNewHereBtmSheetDialog?.dismiss()
      gotToSignUpPage()
    }
    Analytics.recordEvent(this@LoginActivity, "Dialogue Page 2 (Seem New Here)")
  }

  private fun enableLoginBtn() {
    loginBtn.isEnabled = loginFormValidation()

    loginBtn.setOnClickListener {
      // Sends the joined phone without '+', exactly as the watcher last built it.
      viewModel.checkPhoneNumberExist(phone)

    }
  }

  private fun loginFormValidation(): Boolean {
    if (!isPhoneNumValid) {
      return false
    }
    return true
  }

  /**
   * Checks num again because it may have changed since this reset was posted.
   */
  private fun etLoginPhoneEmptyView() {
    if (num.isEmpty()) {
      loginBtn.isEnabled = false
      inputMessage.gone()
      inputMessage.text = ""
      etLoginPhone.background = ContextCompat.getDrawable(applicationContext, com.ixvadex.R.drawable.bottom_line_edittext_white)
    }
  }



  /**
   * Builds three shortcuts that all open SplashActivity with the VIEW action; each carries a
   * shortcutRoute extra naming the destination class. Account and Inbox both have rank 2.
   * Assigning dynamicShortcuts replaces the whole set, so this and createShortcutToLogin swap each
   * other's shortcuts out.
   */
  @RequiresApi(api = Build.VERSION_CODES.N_MR1)
  private fun createShorcut() {

    val mShortcutList = ArrayList<ShortcutInfo>()
    val mShortcutManager = getSystemService(ShortcutManager::class.java)

    val getCreateShipment = Intent(applicationContext, SplashActivity::class.java)
    getCreateShipment.action = "android.intent.action.VIEW";
    val bundleCreateShipment = Bundle()
    bundleCreateShipment.putString("shortcutRoute", "com.ixvadex.create_shipment.CreateShipmentActivity")
    getCreateShipment.putExtras(bundleCreateShipment)


    val getCreateShipmentInfo = ShortcutInfo.Builder(this, "createshipmentshortcut")
            .setIntent(getCreateShipment)
            .setShortLabel("Create Shipment")
            .setRank(1)
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_regular_shipment))
            .build()

    mShortcutList.add(getCreateShipmentInfo);

    val getMyAccount = Intent(applicationContext, SplashActivity::class.java)
    getMyAccount.action = "android.intent.action.VIEW";

    val bundleMyAccountShortcut = Bundle()
    bundleMyAccountShortcut.putString("shortcutRoute", "com.ixvadex.main.MainActivity")
    bundleMyAccountShortcut.putString("navToInboxPage", "ACCOUNT_PAGE")
    getMyAccount.putExtras(bundleMyAccountShortcut)

    // Added directly to the intent after the bundle, so this shortcut carries both navToInboxPage
    // and navToAccountPage set to ACCOUNT_PAGE.
    getMyAccount.putExtra("navToAccountPage", "ACCOUNT_PAGE")

    val myAccountInfo = ShortcutInfo.Builder(this, "myaccountshortcut")
            .setIntent(getMyAccount)
            .setShortLabel("My Account")
            .setRank(2)
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_account_on))
            .build()

    mShortcutList.add(myAccountInfo)

    val getMyInbox = Intent(applicationContext, SplashActivity::class.java)
    getMyInbox.action = "android.intent.action.VIEW";
    val bundleMyInboxShortcut = Bundle()
    bundleMyInboxShortcut.putString("shortcutRoute", "com.ixvadex.main.MainActivity")
    bundleMyInboxShortcut.putString("navToInboxPage", "INBOX_PAGE")
    getMyInbox.putExtras(bundleMyInboxShortcut)
    val getMyInboxInfo = ShortcutInfo.Builder(this, "myinboxshortcut")
            .setIntent(getMyInbox)
            .setShortLabel("Inbox")
            .setRank(2)
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_inbox))
            .build()
    mShortcutList.add(getMyInboxInfo)

    mShortcutManager.dynamicShortcuts = mShortcutList
  }

  /**
   * Both shortcuts route to LoginActivity through SplashActivity; they differ only in id, label
   * and icon.
   */
  @RequiresApi(api = Build.VERSION_CODES.N_MR1)
  private fun createShortcutToLogin() {
    val mShortcutList = ArrayList<ShortcutInfo>()

    val mShortcutManager = getSystemService(ShortcutManager::class.java)

    val getLogin = Intent(applicationContext, SplashActivity::class.java)
    getLogin.action = "android.intent.action.VIEW";

    val bundleLoginShortcut = Bundle()
    bundleLoginShortcut.putString("shortcutRoute", "com.ixvadex.auth.login.LoginActivity")
    getLogin.putExtras(bundleLoginShortcut)
    val getLoginInfo = ShortcutInfo.Builder(this, "loginss")
            .setIntent(getLogin)
            .setShortLabel("Login")
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.img_loginalert))
            .build()
    mShortcutList.add(getLoginInfo)

    val getRegister = Intent(applicationContext, SplashActivity::class.java)
    getRegister.action = "android.intent.action.VIEW";

    val bundleRegisterShortcut = Bundle()
    bundleRegisterShortcut.putString("shortcutRoute", "com.ixvadex.auth.login.LoginActivity")
    getRegister.putExtras(bundleRegisterShortcut)
    val getRegisterInfo = ShortcutInfo.Builder(this, "registerss")
            .setIntent(getRegister)
            .setShortLabel("Register")
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_add_person))
            .build()
    mShortcutList.add(getRegisterInfo)
    mShortcutManager.dynamicShortcuts = mShortcutList
  }

  /**
   * Maps "tnc" and "policy" to configured URLs and opens them in InAppBrowserActivity under
   * "feed_url". Any other type gives null and does nothing.
   */
  fun navigateToTnCPolicy(type: String) {
    val url = when (type) {
      "tnc" -> ConfigKeys.termAndConditionUrl()
      "policy" -> ConfigKeys.privacyAndPolicyUrl()
      else -> null
    }

    url?.let {
      val intent = Intent(this, InAppBrowserActivity::class.java)
      intent.putExtra("feed_url", it)
      navigateTo(intent)

    }
  }


}
