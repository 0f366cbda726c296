/*
 * Acts as the launch screen and decides where the app goes next. onCreate sorts the incoming
 * intent: a launcher relaunch, a payment result, a booking, a binding, or a link from another app
 * either finishes the screen at once or leaves the extras in bundle. It also registers observers
 * on SplashViewModel LiveData. onStart stores any deep-link map and calls checkLogin, and onResume
 * rebuilds bundle, clears waitDeeplink and asks for content text. The isAuthenticated or
 * observableOnboarding emissions then navigate through ModuleNavigator and finish the screen.
 * onError routes to error screens, an alert, or the force-update bottom sheet.
 */
package com.ixvadex.pages.splash

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ConfigKeys
import com.ixvadex.ErrorType
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.base.MainApplication
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.toUrlParameter
import com.ixvadex.extension.visible
import com.ixvadex.pages.deeplink.AppDeepLink
import com.ixvadex.pages.deeplink.WebDeepLink
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.utils.NetCoreUtils
import com.ixvadex.utils.NumberUtils
import io.hansel.hanselsdk.Hansel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.json.JSONException
import org.json.JSONObject
import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback
import timber.log.Timber
import kotlin.math.abs

/**
 * onCreate reads extras under the same names as these placeholders: transactionCode, booking_id,
 * bindingType and appType.
 */
@AppDeepLink(
    "{appType}",
    "payment/{transactionCode}/success",
    "bookedlockerdetail/{booking_id}",
    "binding/{bindingType}"
)
@WebDeepLink("{path}", "/{path}", "/dpl/{webType}")
class SplashActivity : BaseActivity() {

    /**
     * The base class declares viewModel, so the Koin-provided instance is held here and exposed
     * through the override below.
     */
    private val viewModelLazy: SplashViewModel by viewModel()
    /**
     * The intent is read lazily, on first use. A null or empty value means the default route is
     * used: the main screen, login or walkthrough.
     */
    private val shortcutRoute: String? by lazy {
        intent.getStringExtra("shortcutRoute")
    }

    /**
     * Holds the extras forwarded to the next screen. onCreate sets it to the raw extras, and
     * onResume replaces it with the toUrlParameter result.
     */
    var bundle: Bundle? = null

    override val viewModel: SplashViewModel get() = viewModelLazy

    /**
     * Stays null until setupForceUpdateSlideUp runs. Its state is then driven by the view model's
     * forceUpdateBehaviorState.
     */
    var forceUpdateBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Nammu must be initialised with this activity before askForPermission is called below.
        Nammu.init(this)
        setDarkStatusBar()
        setupForceUpdateSlideUp()

        // Launched again from the launcher while the task already exists: just close this screen
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action!!.equals(
                Intent.ACTION_MAIN,
                ignoreCase = false
            )
        ) {
            finish()
            return
        }

        Hansel.pairTestDevice(intent.dataString)

        // Below Android 13 there is no runtime notification permission, so it counts as granted
        // and waitPushNotifPermission ends up false.
        val permissionCheck =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) else PackageManager.PERMISSION_GRANTED
        // The flag stays set until permissionCallback clears it, whichever answer the user gives.
        viewModel.waitPushNotifPermission = permissionCheck != PackageManager.PERMISSION_GRANTED
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Nammu.askForPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
                permissionCallback
            )
        }

        OneSignal.sendTag("User App Version", "2.20.1")
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the splash
        // layout can draw under the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // These observers are registered before the intent checks below, so they exist even when
        // one of those checks finishes the activity.
        viewModel.emptySetting.observe(this) { error -> renderErrorEmptySetting(error) }
        viewModel.forceUpdateBehaviorState.observe(this) { state ->
            forceUpdateBehavior?.state = state
        }
        viewModel.onError.observe(this) { error -> renderError(error) }
        // A non-empty shortcutRoute takes priority over the main screen. Either way, bundle is
        // forwarded and this screen closes.
        viewModel.isAuthenticated.observe(this) {
            if (shortcutRoute != null && shortcutRoute?.isNotEmpty() == true) {
                ModuleNavigator().navigate(
                    this,
                    shortcutRoute!!,
                    bundle = bundle
                )
                finish()
            } else {
                ModuleNavigator().navigate(
                    this,
                    "com.ixvadex.main.MainActivity",
                    bundle = bundle
                )
                finish()
            }
        }
        // A first-time signal only starts the onboarding fetch. Navigation happens when
        // observableOnboarding emits.
        viewModel.isFirstTime.observe(this) {
            viewModel.getOnBoarding()
        }
        // With no shortcut route, a null or empty onboarding list goes to login and any content
        // goes to the walkthrough. Neither path forwards bundle.
        viewModel.observableOnboarding.observe(this) {
            if (shortcutRoute != null && shortcutRoute?.isNotEmpty() == true) {
                ModuleNavigator().navigate(
                    this,
                    shortcutRoute!!,
                    bundle = bundle
                )
                finish()
            } else {
                if (it.isNullOrEmpty()) {
                    ModuleNavigator().navigate(this, "com.ixvadex.auth.login.LoginActivity")
                    finish()
                } else {
                    ModuleNavigator().navigate(this, "com.ixvadex.pages.walkthrough.WalkthroughActivity")
                    finish()
                }
            }
        }

        // A payment link whose result is "failure" or "abort", in any case, just closes. For
        // example, transactionCode "T1" with result "ABORT" finishes here, while a success result
        // falls through.
        val transactionId = intent.extras?.getString("transactionCode") ?: ""
        val result = intent.extras?.getString("result") ?: ""

        if (transactionId.isNotEmpty() && (result.equals("failure", true) || result.equals(
                "abort",
                true
            ))
        ) {
            finish()
            return
        }

        val bookingId = intent.extras?.getString("booking_id") ?: ""
        if (bookingId.isNotEmpty()) {
            finish()
            return
        }

        // Binding links store the extras through saveBranchData and close without navigating.
        val bindingType = intent.extras?.getString("bindingType") ?: ""
        if (bindingType.isNotEmpty()) {
            println("TAG SPLASH 135")
            viewModel.saveBranchData(intent.extras)
            finish()
            return
        }

        // Matches a link handed over from another app into an existing task. Such an intent
        // carries both the referrer and deep_link_uri extras.
        if (!isTaskRoot && intent.hasExtra("android.intent.extra.REFERRER")
            && intent.hasExtra("deep_link_uri")
        ) {
            // The path is taken from the first present key: deeplink_path, then appType, then
            // deep_link_uri, and otherwise "". For example, with only deep_link_uri set to
            // "promo/5", deeplink is "promo/5".
            val deeplink = intent.extras?.getString("deeplink_path")
                ?: intent.extras?.getString("appType", intent.extras?.getString("deep_link_uri", ""))
                    .orEmpty()

            Timber.e(deeplink)

            // A path containing "/" is routed in-app. Anything else is saved as link data instead.
            // In both cases the main screen is opened single-top only when it is not already last
            // on the stack.
            if (deeplink.contains("/")) {
                callInAppDeeplink(this, deeplink, true)
                if (!mainActivityAvailable()) {
                    ModuleNavigator().navigate(
                        this,
                        "com.ixvadex.main.MainActivity",
                        flag = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                }
                finish()
            } else {
                println("TAG SPLASH 151")
                viewModel.saveBranchData(intent.extras)
                if (!mainActivityAvailable()) {
                    ModuleNavigator().navigate(
                        this,
                        "com.ixvadex.main.MainActivity",
                        flag = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                }
                finish()

                return
            }
        } else {
            // For ordinary launches the raw extras are kept, so the observers above can forward
            // them.
            bundle = intent.extras
        }
    }

    /**
     * This runs on every start, including returns to the foreground. waitDeeplink is set before
     * checkLogin and stays true until onResume clears it.
     */
    override fun onStart() {
        super.onStart()
        intent?.let { isIntentHaveDeepLink(it) }
        viewModel.waitDeeplink = true
        viewModel.checkLogin()
    }

    override fun onResume() {
        super.onResume()
        val packageManager = application.packageManager
        val packageInfo = packageManager.getPackageInfo(application.packageName, 0)
        val versionName = packageInfo.versionName
        // The label shows the installed versionName read from the package manager.
        findViewById<TextView>(R.id.version).text = "Ver. $versionName"

        // Each extra is wrapped into JSON so that nested bundles and collections convert. A value
        // that put rejects is silently left out.
        intent.extras?.let {
            val json = JSONObject()
            val keys: Set<String> = it.keySet()
            for (key in keys) {
                try {
                    json.put(key, JSONObject.wrap(it.get(key)))
                } catch (e: JSONException) {
                }
            }
            bundle = json.toUrlParameter(intent?.extras ?: Bundle())

            // The check runs against the whole Bundle's string form, so "_branch_referrer"
            // appearing in any key or value skips saving.
            if (!it.toString().contains("_branch_referrer")) {
                println("TAG SPLASH 189")
                viewModel.saveBranchData(bundle)
            }
        }

        // Cleared only after the extras have been saved, then the version and content-text
        // requests go to the view model.
        viewModel.waitDeeplink = false
        viewModel.setCurrentVersion(versionName)
        viewModel.getStringContentText()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to Nammu is what makes permissionCallback fire.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Only the last entry of activitiesOnStack is checked, with a case-insensitive match on the
     * main activity name. The result is false if the application is not MainApplication or the
     * list is empty.
     */
    private fun mainActivityAvailable(): Boolean {
        Timber.e((application as? MainApplication)?.activitiesOnStack?.toString())
        return (application as? MainApplication)?.activitiesOnStack?.lastOrNull()
            ?.contains("com.ixvadex.main.MainActivity", true) == true
    }

    /**
     * Both answers behave the same way: the wait flag is cleared and checkLogin runs again, so a
     * refusal still lets the flow continue.
     */
    private val permissionCallback: PermissionCallback = object : PermissionCallback {
        override fun permissionGranted() {
            viewModel.waitPushNotifPermission = false
            viewModel.checkLogin()
        }

        override fun permissionRefused() {
            viewModel.waitPushNotifPermission = false
            viewModel.checkLogin()
        }
    }

    /**
     * The sheet starts hidden and is only expanded through the VERSION_ERROR path in renderError.
     */
    private fun setupForceUpdateSlideUp() {
        forceUpdateBehavior = BottomSheetBehavior.from(findViewById(R.id.forceUpdateDialog))
        forceUpdateBehavior?.hidden()

        forceUpdateBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            // The overlay fades with a negative offset. For example, -0.25 gives alpha 0.75, and
            // positive or NaN offsets give 1. At exactly -1 the overlay is removed and
            // STATE_HIDDEN is reported back, so the view model's state matches the sheet.
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                val opacity = when {
                    slideOffset.isNaN() -> 1f
                    slideOffset < 0f -> 1f - (abs(slideOffset))
                    else -> 1f
                }
                findViewById<View>(R.id.blackTransparent).alpha = opacity
                if (slideOffset == -1.0f) {
                    findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updateForceUpdateBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })

        // Each click refetches the user. Existing observers are removed first so repeated clicks
        // don't stack them. The APK URL from ConfigKeys is then opened, and if no app can handle
        // it the sheet is hidden instead of finishing.
        findViewById<Button>(R.id.updateBtn).setOnClickListener {
            viewModel.getUserNew()
            viewModel.observableUser.removeObservers(this)
            viewModel.observableUser.observe(this) {
                // Profile data is sent to Analytics only for a signed-in user. Most fields default
                // to "" when missing.
                if (viewModel.isSignIn()) {
                    val dataLogin = HashMap<String, Any>()
                    dataLogin["Email"] = it?.email.orEmpty()
                    dataLogin["Phone Number"] = it?.phone.orEmpty().phoneNumberWithCountryCode()
                    dataLogin["Username"] = it?.username.orEmpty()
                    // Dots are stripped from the member code, so "12.34" becomes "1234". The
                    // unstripped code is kept under the next two keys.
                    dataLogin["Identity"] = it?.memberCode?.replace(".", "").orEmpty()
                    dataLogin["Identity User"] = it?.memberCode.orEmpty()
                    dataLogin["User ID Dimension"] = it?.memberCode.orEmpty()
                    dataLogin["Full Name"] = it?.fullName().orEmpty()
                    dataLogin["First Name"] = it?.firstName().orEmpty()
                    dataLogin["Last Name"] = it?.lastName().orEmpty()
                    dataLogin["Gender"] = it?.gender.orEmpty()
                    // DOB and Referral Code are only added when non-empty, rather than sent as
                    // blank values.
                    if (it?.dob?.isNotEmpty() == true) {
                        dataLogin["DOB"] = it.dob
                    }
                    dataLogin["Name"] = it?.fullName().orEmpty()
                    if (it?.referralCode?.isNotEmpty() == true) {
                        dataLogin["Referral Code"] = it.referralCode
                    }
                    dataLogin["Balance"] = it?.balance.orEmpty()
                    dataLogin["Paxel Credit Balance"] = NumberUtils.toIDR(it?.balance.orEmpty())
                    dataLogin["Paxel Member ID"] = it?.memberCode.orEmpty()
                    dataLogin["paxelin club member"] = it?.paxelinClub?.membership.orEmpty()
                    dataLogin["Language"] = it?.language.orEmpty()

                    val lastLogin = it?.lastLogin.orEmpty()
                    if (lastLogin.isNotEmpty()) {
                        // Location combines the device name and model with the last-login text,
                        // for example "<device> - <lastLogin>".
                        dataLogin["Location"] = "${Analytics.getDeviceNameAndModel()} - $lastLogin"
                    }

                    Analytics.onUserLogin(applicationContext, dataLogin)
                    Analytics.recordEvent(applicationContext, "Test only")
                }
            }
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ConfigKeys.apkUrl())))
                finish()
            } catch (e: ActivityNotFoundException) {
                viewModel.updateForceUpdateBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }
    }

    /**
     * Internet and server errors open their error screens with request codes 2212 and 2211.
     * Version errors fill and expand the force-update sheet. Any other type shows an alert with
     * the message, or "" if there is none.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            ErrorType.VERSION_ERROR -> {
                // With no stored user the language falls back to "id". Only "en" selects
                // description, and every other value uses descriptionBahasa.
                val language = viewModel.getUser()?.language ?: "id"
                viewModel.contentText?.firstOrNull {
                    it.name == "force_update_title_text"
                }?.run {
                    findViewById<TextView>(R.id.forceTitle).text =
                        if (language == "en") description else descriptionBahasa
                }

                viewModel.contentText?.firstOrNull {
                    it.name == "force_update_body_text"
                }?.run {
                    // The two-line form is used only when both language variants contain the
                    // marker. It joins just the first two segments with " \n ", so
                    // "A[enter]B[enter]C" shows "A \n B".
                    if (descriptionBahasa.orEmpty().contains("[enter]") && description.orEmpty()
                            .contains("[enter]")
                    ) {
                        // "[enter]" marks a line break in the configured text
                        findViewById<TextView>(R.id.forceDesc).text =
                            if (language == "en") {
                                "${description?.split("[enter]")?.firstOrNull()} \n ${description?.split("[enter]")?.get(1)}"
                            } else {
                                "${descriptionBahasa?.split("[enter]")?.firstOrNull()} \n ${descriptionBahasa?.split("[enter]")?.get(1)}"
                            }
                    } else {
                        findViewById<TextView>(R.id.forceDesc).text =
                            if (language == "en") description else descriptionBahasa
                    }
                }

                viewModel.contentText?.firstOrNull {
                    it.name == "force_update_cta_button_text"
                }?.run {
                    findViewById<Button>(R.id.updateBtn).text =
                        if (language == "en") description else descriptionBahasa
                }

                // The sheet is expanded through the view model, and the observer registered in
                // onCreate applies the new state to forceUpdateBehavior.
                viewModel.updateForceUpdateBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            }
            else -> showAlertDialog(
                getString(R.string.attention),
                error.message ?: "",
                getString(R.string.close)
            )
        }
    }

    /**
     * Try again re-sends the installed versionName to the view model and closes the dialog.
     */
    private fun renderErrorEmptySetting(error: String) {
        showAlertDialog(
            getString(R.string.attention),
            error,
            getString(R.string.try_again),
            object : DialogCallback.AlertCallback {
                override fun onButtonClicked(dialog: Dialog) {
                    val packageManager = application.packageManager
                    val packageInfo = packageManager.getPackageInfo(application.packageName, 0)
                    val versionName = packageInfo.versionName
                    viewModel.setCurrentVersion(versionName)

                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Returns early when the intent has no extras or NetCoreUtils finds no map. Otherwise the map
     * is serialised to JSON with Gson and stored.
     */
    private fun isIntentHaveDeepLink(intent: Intent) {
        println("TAG isIntentHaveDeepLink")
        val bundle = intent.extras ?: return
        val map = NetCoreUtils.getMapByNetCore(bundle) ?: return
        println("TAG isIntentHaveDeepLink map $map")
        val json = Gson().toJson(map)
        setDeeplinkToLocal(json)
    }

    /**
     * Passes the JSON string to the view model's saveDeepLinkData unchanged.
     */
    private fun setDeeplinkToLocal(deepLink: String) {
        viewModel.saveDeepLinkData(deepLink)
    }
}
