/*
 * Runs the app's main screen. MainNavigation switches its tabs, and a Koin-injected MainViewModel
 * supplies sign-in state, menus, content texts and events. onCreate reads launch extras from
 * shortcuts, notifications and navigation requests, replaces the app shortcuts on API 25 and
 * above, and registers LiveData observers for the inbox badge, deep links, the location selector
 * and sharing. Home menu taps arrive as deeplink strings in handleMenuNavigation, which picks a
 * screen and its extras from an appType, records an analytics event and shows a sign-in bottom
 * sheet where login is required. Results from started screens come back through onActivityResult,
 * which reads a route or a pending-payment payload to open the next screen, while push payloads
 * are parsed as Gson JsonObjects both to route a launching tap and to build analytics properties.
 */
package com.ixvadex.main

import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.onesignal.OneSignal
import com.ixvadex.Constants
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.Status
import com.ixvadex.builder.LocationSelector
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.extension.changeLanguage
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.shareText
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toUrlParameter
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.main.draftshipment.DraftsActivity
import com.ixvadex.main.serviceselector.ServiceSelectorActivity
import com.ixvadex.pages.defaultPage.ComingSoonActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity
import com.ixvadex.pages.paxelinClub.PaxelinClubMember
import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.pages.tutorial.TutorialParentLayout
import java.util.Locale
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Navigation, the notification manager and the location selector are set up in onCreate and stay
 * null before it runs. Every use goes through a safe call, so calls made earlier silently do
 * nothing.
 */
class MainActivity : MainBaseActivity() {

    /**
     * Created with the activity at construction, and the same instance is handed to
     * mLocationHandler. The permission check in onResume and the background request after a grant
     * therefore act on one handler.
     */
    val mLocationPermissionHandler: LocationPermissionHandler =
        LocationPermissionHandler(this)
    /**
     * Refreshed from onResume when permission is held and again after a grant. The empty callback
     * means the new location is not read here.
     */
    val mLocationHandler: LocationHandler =
        LocationHandler(this, mLocationPermissionHandler)
    private var mNavigation: MainNavigation? = null

    /**
     * Only notificationAction calls it, and only for the "rent_status" action. While it is null
     * those notifications reach no one.
     */
    var listener: ActivityListener? = null

    /**
     * Built once in onCreate by buildLocationSelector. The view model event shows it with type 4
     * and showLocationSelector shows it with type 2, but its listener acts only on type 4.
     */
    private var locationSelector: LocationSelector? = null

    /**
     * Holds the most recent referral sheet. Each referralDialog call renders a new one and
     * overwrites this reference.
     */
    private var referralDialogBottom: Dialog? = null
    /**
     * Holds the most recent sign-in sheet so its button can dismiss it. Each
     * callSignInOrSignUpBtmSheet call replaces it.
     */
    private var signInOrSignUpBtmSheetDialog: Dialog? = null

    /**
     * Kept as a single instance because LiveData ignores a second observe of the same observer
     * with the same owner. Repeated recycle taps therefore do not stack loading handlers.
     */
    private val recycleLoadingObserver = Observer<Boolean> {
        if (it) showLoading() else dismissLoading()
    }

    /**
     * Fixed id for the inbox summary notification. Notifying again with it replaces the earlier
     * notification, and cancel with it removes it.
     */
    val NOTIFICATION_ID = 888

    /**
     * Filled from launch extras in onCreate. A missing extra becomes the literal text "null",
     * which never matches the page names compared against it.
     */
    var acIntent: String = ""
    var inboxIntent: String = ""

    private var mNotificationManagerCompat: NotificationManagerCompat? = null

    override val viewModel: MainViewModel by viewModel()

    /**
     * The layout must be set before any synthetic view is touched. mNavigation must be created
     * before any launch extra asks it to switch tabs, because its calls are skipped while it is
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Get Sign In Sign Up Bottom Sheet Content Text
        viewModel.getSignInSignUpBtmSheetContentText()

        // The shortcut set is chosen by sign-in state each time the activity is created, so
        // signing in or out changes the launcher shortcuts on the next creation. ShortcutManager
        // needs API 25 (N_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Create a new long lived shortcut.
            if (viewModel.isSignIn()) {
                createShorcut()
            } else {
                createShortcutToLogin()
            }
        }

        mNotificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        mNavigation = MainNavigation(activity = this)

        acIntent = intent.getStringExtra("navToAccountPage") ?: "null"
        inboxIntent = intent.getStringExtra("navToInboxPage") ?: "null"

        // Home is set up only on a fresh start. When the activity is recreated with saved state,
        // this call is skipped.
        if (savedInstanceState == null) mNavigation?.initHome()

        // Both checks can fire. When both extras match, inbox navigation runs after account
        // navigation.
        if (acIntent == "ACCOUNT_PAGE")
            mNavigation?.navigateToAccount()
        if (inboxIntent == "INBOX_PAGE")
            mNavigation?.navigateToInbox()


        // Any non-empty "from" extra, whatever its value, records the create event with Login set
        // to true and immediately opens create shipment for a result.
        var createWithDraft = intent?.getStringExtra("from") ?: ""
        if(createWithDraft.length > 0){
            val props = HashMap<String, Any>()
            props["Login"] = true
            viewModel.recordEvent(applicationContext!!, "Create Shipment Button", props, true)

            // The create shipment screen is looked up by class name at run time, so Class.forName
            // throws ClassNotFoundException if that class is not in the app. The same lookup
            // recurs throughout this class.
            val clazz = Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
            val intent = Intent(this, clazz)
            intent.putExtra("request_code",  Constants.CREATE_SHIPMENT)
            navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
        }

        // Notification routing runs first, then the observers and listeners are set up.
        // listenOnesignalNotification and listenInAppDeeplink are paired with the release calls in
        // onDestroy.
        checkIfFromNotification()
        handleViewModel()
        listenOnesignalNotification()
        listenInAppDeeplink()

        // Defaults the home tutorial to on, and the extras check below can overwrite it. Example:
        // launch extras holding only "navigateTo" turn it off, because getBoolean returns the
        // false default when "showTutorial" is absent.
        viewModel.startTutorialHomeEvent.value = true

        // The member code becomes the user id for crash reports and the external id for push.
        // Signed-out launches leave both unset here.
        if (viewModel.isSignIn()) {
            FirebaseCrashlytics.getInstance().setUserId(viewModel.getMemberCode())

            OneSignal.setExternalUserId(viewModel.getMemberCode())
            viewModel.updateNetCoreUserProfile(applicationContext)
        }
        if (intent?.extras != null) {
            // Check if have extra and showTutorial in it
            viewModel.startTutorialHomeEvent.value = intent?.extras?.getBoolean("showTutorial", false)
        }

        tutorialLayout.setTag(com.ixvadex.R.id.hansel_ignore_view, true)
        showcase.setTag(com.ixvadex.R.id.hansel_ignore_view, true)

        // Built here, before showLocationSelector and the observer below can use it. Until then
        // locationSelector is null and show calls are skipped.
        buildLocationSelector()

        // The badge and the summary notification move together. A positive count while signed in
        // shows both; anything else hides the badge and cancels the notification.
        viewModel.showBadgeInbox.observe(this, EventObserver { count ->
            if (viewModel.isSignIn() && count > 0) {
                textMenuInboxCount.visibility = View.VISIBLE
                // Counts of 100 or more are capped in the badge text: 42 shows "42" and 150 shows
                // "+99". setNumber still receives the real count.
                if (count >= 100) {

                    textMenuInboxCount.text = "+99"
                } else textMenuInboxCount.text = count.toString()

                // Tapping the notification relaunches through SplashActivity with a "data" extra
                // of {"action":"inbox"}, the same JSON shape that checkIfFromNotification reads.
                val intent = Intent(this, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                val data = JsonObject()
                data.addProperty("action", "inbox")
                intent.putExtra("data", data.toString())

                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there together with FLAG_UPDATE_CURRENT. Older releases pass 0.
                val flag =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else 0
                val pendingIntent =
                    PendingIntent.getActivity(this, 0, intent, flag)
                // Posted silently on the "informational" channel. On API 26 and above that channel
                // must already exist for the notification to appear.
                val builder = NotificationCompat.Builder(this, "informational")
                    .setContentText(getString(com.ixvadex.R.string.unread_message_inbox, count))
                    .setSmallIcon(com.ixvadex.R.drawable.ic_stat_onesignal_default)
                    .setNumber(count)
                    .setContentIntent(pendingIntent)
                    .setSilent(true)
                    .build()

                mNotificationManagerCompat?.notify(NOTIFICATION_ID, builder)
            } else {
                // Also reached when signed out, so any emission after logout removes a leftover
                // inbox notification.
                textMenuInboxCount.visibility = View.GONE
                mNotificationManagerCompat?.cancel(NOTIFICATION_ID)
            }
        })

        // Any emission, whatever its value, calls callInAppDeeplink with no further arguments.
        viewModel.observableBranchData.observe(this, androidx.lifecycle.Observer {
            callInAppDeeplink(this)
        })

        // The payload is a JSON object of strings, read into a map. Only "deeplink",
        // "additional_data" and "not_branch" are used. not_branch counts as true only for the
        // exact text "true", so a missing key gives false.
        viewModel.observableDeepLinkUrl.observe(this, androidx.lifecycle.Observer {
            val type = object : TypeToken<Map<String, String>>() {}.type
            val response = Gson().fromJson<Map<String, String>>(it, type)
            callInAppDeeplink(this, response["deeplink"], response["additional_data"], response["not_branch"]=="true")
        })

        // Show location selector
        viewModel.showLocationSelector.observe(this, EventObserver {
            // Type 4 is the only type that the listener in buildLocationSelector turns into a
            // locker search.
            locationSelector?.show(4)
        })

        viewModel.observableContentShare.observe(this, androidx.lifecycle.Observer {
            shareText(it)
        })

        viewModel.getPaymentMethod()
        checkUnreadInbox()
        viewModel.getUnScratchRewards()

        // Runs after the account and inbox extras above, so a "navigateTo" value can switch the
        // tab again. Unknown or missing values do nothing. "SHIPMENT_PAGE" forwards the "key"
        // extra, or an empty string when it is absent.
        when (intent.extras?.getString("navigateTo")) {
            "INBOX_PAGE" -> {
                mNavigation?.navigateToInbox()
            }
            "SHIPMENT_PAGE" -> {
                mNavigation?.navigateToShipment(intent.extras?.getString("key") ?: "")
            }
            "ADDRESS_PAGE" -> {
                showLocationSelector()
            }
            "ACCOUNT_PAGE" -> {
                mNavigation?.navigateToAccount()
            }
            "HOME_PAGE" -> {
                mNavigation?.initHome()
            }
        }
    }

    /**
     * Deep link data and the home type are requested on every resume, not only on creation.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getDeepLinkData()
        viewModel.getHomeType()

        // Without permission, a request is made on each resume. The answer arrives in
        // onRequestPermissionsResult, which refreshes the location only for request code 9.
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation { }
            }
        } else mLocationPermissionHandler.requestPermission()
    }

    /**
     * Releases the two listeners registered from onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseOnesignalListener()
        releaseInAppDeeplinkListener()
    }

    /**
     * When signed in, the prompt is hidden. Otherwise it is shown, and its texts come from the
     * "wording_login_button" entry, whose description is split at the "[enter]" marker: the first
     * part becomes the title and the second the body. Example: "Hello[enter]Sign in now" gives the
     * title "Hello" and the body "Sign in now". With no marker the body is null.
     */
    fun handleLoginAlertLayout() {
        if (viewModel.isSignIn()) {
            loginAlertLayout.gone()
        } else {
            loginAlertLayout.visibleAnimate()
            // The prompt's texts are filled once the content texts have loaded.
            viewModel.getStringContentText { viewModel.contentText?.let {
                val content = it.firstOrNull { f ->
                    f.name == "wording_login_button"
                }
                content?.let {
                    // A user without a language falls back to "id". Only "en" reads description;
                    // every other value reads descriptionBahasa.
                    val language = viewModel.getUser()?.language ?: "id"
                    notLoginTitle.text = if (language == "en") {
                        content.description?.split("[enter]")?.firstOrNull()
                    } else content.descriptionBahasa?.split("[enter]")?.firstOrNull()

                    notLoginDesc.text = if (language == "en") {
                        content.description?.let { formattedText -> formattedText.split("[enter]").getOrNull(1) }
                    } else {
                        content.descriptionBahasa?.let { formattedText -> formattedText.split("[enter]").getOrNull(1) }
                    }
                }
            } }
            val activity = this
            // Listeners are set again on each call, replacing the earlier ones rather than adding
            // to them.
            btnLogin.setOnClickListener {
                val props = HashMap<String, Any>()
                props["App Version"] = Analytics.getUserAppVersion()
                Analytics.recordEvent(
                    applicationContext!!,
                    "Yakin Gak Mau Masuk Button",
                    props,
                    true
                )

                // Login is opened through ModuleNavigator by class name, not by class reference.
                ModuleNavigator().navigate(activity, "com.ixvadex.auth.login.LoginActivity")
            }
            // Closing only hides the prompt. The next call shows it again while the user is still
            // signed out.
            btnCloseLogin.setOnClickListener {
                loginAlertLayout.gone()
            }
        }
    }

    /**
     * Only hides the badge. It reappears when showBadgeInbox emits a positive count while signed
     * in.
     */
    fun checkUnreadInbox() {
        textMenuInboxCount.visibility = View.GONE
    }

    fun clearUnreadIcon() {
        textMenuInboxCount.visibility = View.GONE
    }

    /**
     * Reads the "appType" parameter from the deeplink, falling back to the whole deeplink when the
     * parameter is absent, and lowercases it with the default locale before matching. Branches
     * that need login show the sign-in sheet to signed-out users instead of opening their screen.
     * Unmatched values open ComingSoonActivity.
     */
    fun handleMenuNavigation(deeplink: String) {
        System.out.println("TAG HANDLE MENU NAVIGATION $deeplink")
        val appType = deeplink.toUrlParameter().getString("appType", deeplink)
        when (appType.lowercase(Locale.getDefault())) {
            "lew@tbox", "drop@box", "dropbox", "dropoffbox", "paxelamplop", "amplop", "document",
            "frozen", "instant multi", "multidrop", "nextday", "regular", "createshipment",
            "paxelbig", "recycle", "instant" -> {
                val props = HashMap<String, Any>()
                props["App Version"] = Analytics.getUserAppVersion()
                // When signed in, three passes over the lowercased type add extras. Locker types
                // get use_locker 0, and the later two passes set service_type for disjoint sets of
                // types, so no type is written twice. Example: "document" gets extra_type
                // "document" and service_type "DOCUMENT"; "frozen" gets only extra_type;
                // "createshipment" gets neither.
                if (viewModel.isSignIn()) {
                    props["Login"] = true
                    val clazz = Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                    val intent = Intent(this, clazz)
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    when (appType.lowercase(Locale.getDefault())) {
                        "drop@box", "dropbox", "dropoffbox", "lew@tbox" -> {
                            intent.putExtra("use_locker", 0)
                        }
                    }
                    when (appType.lowercase(Locale.getDefault())) {
                        "frozen" -> {
                            intent.putExtra("extra_type", "frozen")
                        }
                        "document" -> {
                            intent.putExtra("extra_type", "document")
                            intent.putExtra("service_type", "DOCUMENT")
                        }
                        "amplop", "paxelamplop" -> {
                            intent.putExtra("extra_type", appType.lowercase(Locale.getDefault()))
                            intent.putExtra("service_type", "PAXEL AMPLOP")
                        }
                        "recycle" -> {
                            intent.putExtra("extra_type", "recycle")
                            intent.putExtra("service_type", "PAXEL RECYCLE")
                        }
                        "multidrop", "instant multi" -> {
                            intent.putExtra("service_type", "INSTANT MULTIDROP")
                        }
                    }
                    when (appType.lowercase(Locale.getDefault())) {
                        "lew@tbox", "drop@box", "dropbox", "dropoffbox" -> {
                            intent.putExtra("service_type", "LEW@TBOX")
                        }
                        "instant" -> {
                            intent.putExtra("service_type", "INSTANT GOSEND")
                        }
                        "regular" -> {
                            intent.putExtra("service_type", "REGULAR")
                        }
                        "nextday" -> {
                            intent.putExtra("service_type", "NEXTDAY")
                        }
                        "paxelbig" -> {
                            intent.putExtra("service_type", "PAXEL BIG")
                        }
                    }
                    // Recycle opens directly only when the loaded user has a positive
                    // totalObtainedTree; a missing user counts as 0. Otherwise the user is
                    // reloaded with loading shown, and the screen opens only when the recycle
                    // observable emits.
                    if (appType.lowercase(Locale.getDefault()) == "recycle" &&
                        (viewModel.getUser()?.totalObtainedTree ?: 0f) > 0f
                    ) {
                        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    } else if (appType.lowercase(Locale.getDefault()) == "recycle") {
                        viewModel.isLoading.observe(this, recycleLoadingObserver)

                        viewModel.getUserDataCloud(true)
                        // Earlier observers are removed first, so repeated recycle taps open the
                        // screen once per emission instead of once per tap.
                        viewModel.observablePaxelRecycle.removeObservers(this)
                        viewModel.observablePaxelRecycle.observe(this, androidx.lifecycle.Observer {
                            navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                        })

                    } else {
                        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    }
                } else {
                    // Guests may continue only for "createshipment" and only when guest shipments
                    // are enabled. Every other type needs login even with that switch on.
                    if (viewModel.guestShipmentEnabled && appType.lowercase(Locale.getDefault()) == "createshipment") {
                        props["Login"] = false

                        // Record event login selection => create shipment
                        val propsProperty = HashMap<String, Any>()
                        propsProperty["Continue as a guest"] = true
                        propsProperty["Login to continue"] = false
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Login Selection Page",
                            propsProperty,
                            true
                        )

                        val clazz =
                            Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                        val intent = Intent(this, clazz)
                        intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                        intent.putExtra("as_guest", true)
                        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    } else {
                        props["Login"] = false
                        callSignInOrSignUpBtmSheet()
                    }
                }
                // Analytics are recorded after navigation for every type in this group, signed in
                // or not, using the Login flag set above. The else branch covers "createshipment"
                // and "amplop", so "amplop" is recorded as "Create Shipment Button" with the extra
                // true argument.
                when (appType.lowercase(Locale.getDefault())) {
                    "drop@box", "dropbox", "lew@tbox", "dropoffbox" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Lew@tBox Button",
                            props
                        )
                    }
                    "frozen" -> {
                        viewModel.recordEvent(applicationContext!!, "Frozen Button", props)
                    }
                    "instant multi", "multidrop" -> {
                        // Multidrop events carry an extra "Login Status" property whose value is
                        // always false.
                        props["Login Status"] = false
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Instant Multidrop Button",
                            props
                        )
                    }
                    "paxelamplop" -> {
                        viewModel.recordEvent(applicationContext!!, "Paxel Amplop", props)
                    }
                    "document" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Paxel Document Button",
                            props
                        )
                    }
                    "recycle" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Paxel Recycle Button",
                            props
                        )
                    }
                    "regular" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Regular Button",
                            props
                        )
                    }
                    "paxelbig" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Paxel Big Button",
                            props
                        )
                    }
                    "nextday" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Nextday Button",
                            props
                        )
                    }
                    "instant" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Instant Button",
                            props
                        )
                    }
                    else -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Create Shipment Button",
                            props,
                            true
                        )
                    }
                }
            }
            "draft", "draftshipment" -> {
                // The drafts result returns under Constants.DRAFTS, where a non-empty "data"
                // string is reopened in create shipment.
                val props = HashMap<String, Any>()
                props["Login"] = viewModel.isSignIn()
                viewModel.recordEvent(applicationContext!!, "Draft Shipment Button", props)

                if (viewModel.isSignIn()) {
                    val intent = Intent(this, DraftsActivity::class.java)
                    intent.putExtra("request_code", Constants.DRAFTS)
                    navigateForResultTo(Constants.DRAFTS, intent)
                } else {
                    callSignInOrSignUpBtmSheet()
                }
            }


            "checkrates" -> {
                // Opens without login. The URL gets the user's language through changeLanguage,
                // and a null language is passed on when no user is loaded.
                val props = HashMap<String, Any>()
                props["Login"] = viewModel.isSignIn()
                viewModel.recordEvent(applicationContext!!, "Check Rates Button", props)

                val intent = Intent(this, InAppBrowserActivity::class.java)
                intent.putExtra("type", "internal")
                intent.putExtra(
                    "feed_url",
                    ConfigKeys.checkRatesUrl().changeLanguage(viewModel.getUser()?.language)
                )
                navigateTo(intent)
            }
            "tracking", "trackshipment" -> {
                // Works like check rates but uses the tracking URL, and needs no login either.
                val props = HashMap<String, Any>()
                props["Login"] = viewModel.isSignIn()
                viewModel.recordEvent(applicationContext!!, "Track Shipment Button", props)

                val intent = Intent(this, InAppBrowserActivity::class.java)
                intent.putExtra("type", "internal")
                intent.putExtra(
                    "feed_url",
                    ConfigKeys.trackShipmentUrl().changeLanguage(viewModel.getUser()?.language)
                )
                navigateTo(intent)
            }
            "paxelmarket", "paxelmarket_3.0" -> {
                // The event is recorded only when signed in. Signed-out taps only show the sheet.
                val props = HashMap<String, Any>()
                props["Login"] = viewModel.isSignIn()

                if (viewModel.isSignIn()) {
                    viewModel.recordEvent(applicationContext!!, "Go to PaxelMarket", props)

                    val intent = Intent(this, PaxelBrowserActivity::class.java)
                    intent.putExtra("toolbarLess", true)
                    intent.putExtra("feed_url", ConfigKeys.paxelMarket())
                    intent.putExtra("type", "paxelMarket")
                    navigateTo(intent)
                } else {
                    callSignInOrSignUpBtmSheet()
                }
            }
            "lastshipment", "lastsent", "frequent" -> {
                // "lastshipment" and "lastsent" are both looked up as "latest", and "frequent" as
                // itself. When signed in, the first quick shipment of that type goes to create
                // shipment; if none is found, a notice dialog is shown instead.
                val type = if (listOf("lastshipment", "lastsent").contains(appType.lowercase(Locale.getDefault()))) {
                    "latest"
                } else appType.lowercase(Locale.getDefault())

                val props = HashMap<String, Any>()
                props["Login"] = viewModel.isSignIn()

                when (type) {
                    "frequent" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Frequent Shipment Button",
                            props
                        )
                    }
                    "latest" -> {
                        viewModel.recordEvent(
                            applicationContext!!,
                            "Last Shipment Button",
                            props
                        )
                    }
                }
                if (viewModel.isSignIn()) {
                    val quick = viewModel.quickShipments.firstOrNull {
                        it.type == type
                    }
                    if (quick == null) {
                        showAlertDialog(
                            getString(com.ixvadex.R.string.notes),
                            getString(com.ixvadex.R.string.warning_no_quick),
                            getString(com.ixvadex.R.string.okay)
                        )
                    } else {
                        val clazz =
                            Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                        val intent = Intent(this, clazz)
                        intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                        intent.putExtra("quick_shipment_address", quick)
                        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    }
                } else {
                    callSignInOrSignUpBtmSheet()
                }
            }
            "paxelbox" -> {
                // The locker flow opens by class name. The event is recorded after either outcome,
                // with Login set to match.
                val props = HashMap<String, Any>()
                if (viewModel.isSignIn()) {
                    props["Login"] = true
                    ModuleNavigator().navigate(
                        this,
                        "com.ixvadex.locker.searchOrUseCurrentLocation.SearchOrUseCurrentLocationActivity"
                    )
                } else {
                    props["Login"] = false
                    callSignInOrSignUpBtmSheet()
                }
                viewModel.recordEvent(applicationContext!!, "PaxelBox", props)
            }
            "more" -> {
                // Builds a grouped list from allMenu: shipment items first, then every item typed
                // neither shipment nor topup_and_payment, then top-up items. Each group is led by
                // a header item holding its count. Example: three shipment items, two others and
                // no top-up items give [header 3, s1, s2, s3, header 2, o1, o2]. Empty groups get
                // no header.
                val props = HashMap<String, Any>()
                props["Login"] = viewModel.isSignIn()
                viewModel.recordEvent(applicationContext!!, "More Button", props)

                val allMenu = viewModel.allMenu
                val listMenu = ArrayList<HomePageIcon>()

                val shipments = allMenu.filter { menu -> menu.type == "shipment" }
                val topupPayments =
                    allMenu.filter { menu -> menu.type == "topup_and_payment" }
                val others =
                    allMenu.filter { menu -> menu.type !in listOf("shipment", "topup_and_payment") }

                if (shipments.isNotEmpty()) {
                    listMenu.add(
                        HomePageIcon(
                            type = "header",
                            titleId = com.ixvadex.R.string.service_shipment,
                            count = shipments.size
                        )
                    )
                    listMenu.addAll(shipments)
                }
                if (others.isNotEmpty()) {
                    listMenu.add(
                        HomePageIcon(
                            type = "header",
                            titleId = com.ixvadex.R.string.service_other,
                            count = others.size
                        )
                    )
                    listMenu.addAll(others)
                }
                if (topupPayments.isNotEmpty()) {
                    listMenu.add(
                        HomePageIcon(
                            type = "header",
                            titleId = com.ixvadex.R.string.service_topup_payment,
                            count = topupPayments.size
                        )
                    )
                    listMenu.addAll(topupPayments)
                }

                val intent = Intent(this, ServiceSelectorActivity::class.java)
                intent.putExtra("services", Gson().toJson(listMenu))
                intent.putExtra("signIn", viewModel.isSignIn())
                intent.putExtra("language", viewModel.getUser()?.language ?: "id")
                intent.putExtra("homeType", viewModel.currentType)

                // The selector returns a deeplink under SERVICE_SELECTOR, which onActivityResult
                // feeds back into this method.
                navigateForResultTo(Constants.SERVICE_SELECTOR, intent)
            }
            "ppob_pulsa" -> {
                // Prepaid products and, below, postpaid bills both return under TRANSACTION_PPOB.
                // On success that opens the shipment tab when signed in.
                val props = HashMap<String, Any>()
                if (viewModel.isSignIn()) {
                    props["Login"] = true
                    val clazz = Class.forName("com.ixvadex.ppob.product.DigitalProductActivity")
                    val intent = Intent(this, clazz)
                    navigateForResultTo(Constants.TRANSACTION_PPOB, intent)
                } else {
                    props["Login"] = false
                    callSignInOrSignUpBtmSheet()
                }
                viewModel.recordEvent(
                    applicationContext!!,
                    "Pulsa & Data Package Button",
                    props
                )
            }
            "ppob_postpaid" -> {
                val props = HashMap<String, Any>()
                if (viewModel.isSignIn()) {
                    props["Login"] = true
                    val clazz = Class.forName("com.ixvadex.ppob.postPaid.PostPaidActivity")
                    val intent = Intent(this, clazz)
                    navigateForResultTo(Constants.TRANSACTION_PPOB, intent)
                } else {
                    props["Login"] = false
                    callSignInOrSignUpBtmSheet()
                }
                viewModel.recordEvent(applicationContext!!, "Post Paid Button", props)
            }
            else -> {
                // Any other value opens the coming soon screen.
                navigateTo(ComingSoonActivity::class.java)
            }
        }
    }

    /**
     * Delegates all observer setup to handleObservable.
     */
    private fun handleViewModel() {
        handleObservable()
    }

    /**
     * The listener ignores null locations and every type except 4. Type 4 opens locker search with
     * the chosen location under the "location" key, so type 2 selections from showLocationSelector
     * lead nowhere from here.
     */
    private fun buildLocationSelector() {
        locationSelector = LocationSelector.Builder(this)
            .addOnLocationSelectListener { type, location ->
                if (location != null) {
                    if (type == 4) {
                        ModuleNavigator().navigate(
                            this,
                            "com.ixvadex.locker.search.SearchLockerActivity",
                            mapOf("location" to location)
                        )
                    }
                }
            }.build()
    }

    /**
     * Both TOP and DOWN fade the bottom menu to full opacity over 300 ms and make it visible. Any
     * other scroll type leaves the menu as it is.
     */
    private fun handleObservable() {
        viewModel.getOnScrollMenuObservable().observe(this, androidx.lifecycle.Observer {
            when (it) {
                ScrollType.TOP -> {
                    menuOnScrollBottom.animate().alpha(1f).setDuration(300)
                    menuOnScrollBottom.visibility = View.VISIBLE
                }
                ScrollType.DOWN -> {
                    menuOnScrollBottom.animate().alpha(1f).setDuration(300)
                    menuOnScrollBottom.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })
        viewModel.shipmentListEvent.observe(this, androidx.lifecycle.Observer {
            mNavigation?.navigateToShipment()
        })

        // The payload is type-checked, so anything other than a QuickShipmentResponse, null
        // included, shows the no-quick-shipment notice.
        viewModel.openQuickShipmentFromDeeplinkEvent.observe(this, androidx.lifecycle.Observer {
            if (it is QuickShipmentResponse) {
                val clazz = Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                val intent = Intent(this, clazz)
                intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                intent.putExtra("quick_shipment_address", it)
                navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
            } else {
                showAlertDialog(
                    getString(com.ixvadex.R.string.notes),
                    getString(com.ixvadex.R.string.warning_no_quick),
                    getString(com.ixvadex.R.string.okay)
                )
            }
        })

        // Null payloads are ignored. A product result returns under ORDER_PRODUCT.
        viewModel.openClickToBuyDetailFromDeeplinkEvent.observe(this,
            androidx.lifecycle.Observer {
                if (it != null) {
                    val clazz =
                        Class.forName("com.ixvadex.market.clicktobuy.ProductDetailActivity")
                    val intent = Intent(this, clazz)
                    intent.putExtra("data", it)
                    navigateForResultTo(Constants.ORDER_PRODUCT, intent)
                }
            })
    }

    /**
     * Shown with type 2, which the selector listener does not act on.
     */
    fun showLocationSelector() {
        locationSelector?.show(2)
    }

    /**
     * These getters call findViewById on every access and cache nothing, so they work only after
     * setContentView has run in onCreate.
     */
    val tutorialLayout: TutorialParentLayout
        get() = findViewById(R.id.tutorialLayout)

    val menuShipment: View
        get() = findViewById(R.id.menuShipment)

    val menuInbox: View
        get() = findViewById(R.id.menuInbox)

    val menuAccount: View
        get() = findViewById(R.id.menuAccount)

    /**
     * Back first returns to home from any other tab, then pops fragment back stack entries. Only
     * from home with an empty stack does it finish the task's activities through finishAffinity.
     * If mNavigation is still null, the current view counts as not home, so only the menu is
     * shown.
     */
    override fun onBackPressed() {
        if (mNavigation?.currentView != "home") {
            mNavigation?.initHome()
            menuOnScrollBottom.visible()
        }
        else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            bottomMainMenu.visible()
        } else {
            finishAffinity()
            super.onBackPressed()
        }
    }

    /**
     * Each request code is checked in its own if, not in an else chain. The location selector is
     * passed every result first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        locationSelector?.onActivityResult(requestCode, resultCode, data)
        // A successful create shipment returns a "route". "createShipment" starts another create
        // shipment, "membership" opens the membership screen, and anything else opens the shipment
        // tab when signed in. The bottom menu is shown in all three cases.
        if (requestCode == Constants.CREATE_SHIPMENT && resultCode == RESULT_OK) {
            Timber.i("Masuk di main activity menuju shipment")
            bottomMainMenu.visible()
            when (data?.extras?.getString("route") ?: "") {
                "createShipment" -> {
                    val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity"))
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                }

                "membership" -> {
                    val intent = Intent(this, PaxelinClubMember::class.java)
                    navigateTo(intent)
                }

                else -> {
                    if (viewModel.isSignIn()) {
                        mNavigation?.navigateToShipment()
                    }
                }
            }
        }

        if (requestCode == Constants.ORDER_PRODUCT && resultCode == RESULT_OK) {
            Timber.i("Masuk di main activity menuju shipment")
            bottomMainMenu.visible()
            if (viewModel.isSignIn()) {
                mNavigation?.navigateToShipment()
            }
        }

        // Request code 602 carries either a pending payment in "originalData" or a route. The
        // payment JSON is read as ShipmentPending, and its transaction type is taken from the top
        // level, or else from its nested payment. "userapp_click2buy" resumes an order,
        // "userapp_ppob" resumes a bill chosen by billType, and any other type resumes a shipment.
        if (requestCode == 602 && resultCode == RESULT_OK) {
            val originalData = data?.extras?.getString("originalData", "") ?: ""
            if (originalData.isNotEmpty()) {
                // A parse failure returns from the whole of onActivityResult, so no later request
                // code check runs for this result.
                val payment = try {
                    val gson = Gson().fromJson(originalData, ShipmentPending::class.java)
                    gson
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } ?: return
                val transactionType = payment.transactionType ?: payment.payment?.transactionType
                if (transactionType == "userapp_click2buy") {
                    createOrderFromPendingPayment(originalData)
                } else if (transactionType == "userapp_ppob") {
                    // A ppob payment whose billType is neither "post_paid" nor "pre_paid" does
                    // nothing.
                    if (payment.billType == "post_paid") {
                        createPPOBPostPaidFromPendingPayment(originalData)
                    } else if (payment.billType == "pre_paid") {
                        createPPOBPrePaidFromPendingPayment(originalData)
                    }
                } else {
                    createShipmentFromPendingPayment(originalData)
                }
            } else {
                // Without a payment payload only the two routes act. Unlike the create shipment
                // branch, there is no fallback to the shipment tab.
                when (data?.extras?.getString("route") ?: "") {
                    "createShipment" -> {
                        val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity"))
                        intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    }

                    "membership" -> {
                        val intent = Intent(this, PaxelinClubMember::class.java)
                        navigateTo(intent)
                    }
                }
            }
        }

        // A missing deeplink becomes an empty string and still goes through handleMenuNavigation.
        if (requestCode == Constants.SERVICE_SELECTOR && resultCode == RESULT_OK) {
            val from = data?.extras?.getString("deeplink") ?: ""
            handleMenuNavigation(from)
        }

        // The draft JSON string is forwarded unparsed under "DRAFT". An empty or missing draft
        // does nothing.
        if (requestCode == Constants.DRAFTS && resultCode == RESULT_OK) {
            val extra = data?.extras
            val draft = extra?.getString("data", "")
            if (!draft.isNullOrEmpty()) {
                val clazz =
                    Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
                val intent = Intent(this, clazz)
                intent.putExtra("from", "shipment")
                intent.putExtra("DRAFT", draft)
                navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
            }
        }

        if (requestCode == Constants.TRANSACTION_PPOB && resultCode == RESULT_OK) {
            Timber.i("Masuk di main activity menuju shipment")
            bottomMainMenu.visible()
            if (viewModel.isSignIn()) {
                mNavigation?.navigateToShipment()
            }
        }

        // Request code 8888 accepts the same two routes as the check after it and ignores any
        // other route.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            when (data?.extras?.getString("route") ?: "") {
                "createShipment" -> {
                    val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity"))
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                }

                "membership" -> {
                    val intent = Intent(this, PaxelinClubMember::class.java)
                    navigateTo(intent)
                }
            }
        }

        if(requestCode == Constants.REQUEST_PAXEL_IN_CLUB && resultCode == RESULT_OK) {
            when (data?.extras?.getString("route") ?: "") {
                "createShipment" -> {
                    val intent = Intent(this, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity"))
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                }

                "membership" -> {
                    val intent = Intent(this, PaxelinClubMember::class.java)
                    navigateTo(intent)
                }
            }
        }
    }

    /**
     * Only request code 9 is acted on, and only the first result is read. After a grant, it asks
     * for background location and refreshes the current location.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 9 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionHandler.requestBackgroundPermission()

            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation { }
            }
        }
    }

    /**
     * Extracts an action from a received payload, lets notificationAction forward it, then records
     * analytics. The action comes from the nested "data" object when that object has any entries,
     * and otherwise from the top level; a missing or non-string value becomes an empty string.
     * Example: {"data":{"action":"topup_credit","amount":"50000"}} yields "topup_credit".
     */
    override fun onReceiveNotificationAction(data: String, body: String) {
        super.onReceiveNotificationAction(data, body)
        System.out.println("data => $data")
        System.out.println("body => $body")

        val notif: JsonObject? = Gson().fromJson(data, JsonObject::class.java)
        var dataObj = JsonObject()
        var action: String = ""

        if (notif != null) {
            // A missing or non-object "data" leaves an empty object, so the top-level action is
            // used.
            dataObj = try {
                notif.get("data").asJsonObject
            } catch (e: java.lang.Exception) {
                JsonObject()
            }

            action = if (!dataObj.entrySet().isEmpty()) {
                try {
                    dataObj.get("action").asString
                } catch (e: java.lang.Exception) {
                    ""
                }
            } else {
                try {
                    notif.get("action").asString
                } catch (e: java.lang.Exception) {
                    ""
                }
            }
        }

        notificationAction(action)

        // props feeds the per-action event. baseProps feeds the "Sent" event recorded at the end
        // for every payload.
        val props = HashMap<String, Any>()
        val baseProps = HashMap<String, Any>()

        baseProps["Notification Type"] = "Push Notification"
        baseProps["App Version"] = Analytics.getUserAppVersion()


        when (action) {
            "shipment_new_failed" -> {
                // Fires only when "shipment_detail" is present and is a JSON object. The first
                // package's size code is mapped to a word: "MED" becomes "Medium", an unknown code
                // such as "XL" stays as it is, and no packages give "undefined". The notification
                // body becomes the failure reason.
                if (dataObj.has("shipment_detail")) {
                    val shipmentDetail: JsonObject? = dataObj.get("shipment_detail")
                        ?.takeIf { it.isJsonObject }
                        ?.asJsonObject

                    if (shipmentDetail != null) {
                        val packageDetails: JsonArray? = shipmentDetail.get("package_detail")
                            ?.takeIf { it.isJsonArray }
                            ?.asJsonArray

                        val firstPackageSize: String = packageDetails
                            ?.firstOrNull()
                            ?.asJsonObject
                            ?.get("size")
                            ?.asString ?: "undefined"

                        val packageSize = when (firstPackageSize) {
                            "CUS" -> "Custom"
                            "LAR" -> "Large"
                            "MED" -> "Medium"
                            "SML" -> "Small"
                            else -> firstPackageSize
                        }

                        writeShipmentDetail(
                            props,
                            shipmentDetail,
                            packageSize,
                            "Pickup Address",
                            "Pickup City",
                            "Pickup Time",
                            "Sender Name",
                            "Delivery Address",
                            "Delivery City",
                            "Delivery Time",
                            "Receiver Name",
                            "Package Size"
                        )

                        props["Reason of Failure"] = body
                        props["App Version"] = Analytics.getUserAppVersion()

                        Analytics.recordEvent(
                            applicationContext!!,
                            "Failed Shipment",
                            props
                        )

                        baseProps["Notification Message"] = "Failed Shipment"
                    }
                }

            }

            "rate_shipment" -> {
                // Same extraction as the failed case, but the size is written under "Package
                // Sizes" and no body is recorded.
                val shipmentDetail: JsonObject? = dataObj.get("shipment_detail")
                    ?.takeIf { it.isJsonObject }
                    ?.asJsonObject

                if (shipmentDetail != null) {
                    val packageDetail: JsonArray? = shipmentDetail.get("package_detail")
                        ?.takeIf { it.isJsonArray }
                        ?.asJsonArray

                    val firstPackageSize: String = packageDetail
                        ?.firstOrNull()
                        ?.asJsonObject
                        ?.get("size")
                        ?.asString ?: "undefined"

                    val packageSize = when (firstPackageSize) {
                        "CUS" -> "Custom"
                        "LAR" -> "Large"
                        "MED" -> "Medium"
                        "SML" -> "Small"
                        else -> firstPackageSize
                    }

                    writeShipmentDetail(
                        props,
                        shipmentDetail,
                        packageSize,
                        "Pickup Address",
                        "Pickup City",
                        "Pickup Time",
                        "Sender Name",
                        "Delivery Address",
                        "Delivery City",
                        "Delivery Time",
                        "Receiver Name",
                        "Package Sizes"
                    )

                    props["App Version"] = Analytics.getUserAppVersion()

                    Analytics.recordEvent(
                        applicationContext!!,
                        "Delivered Shipments",
                        props
                    )

                    baseProps["Notification Message"] = "Delivered Shipments"
                }

            }

            "shipment_status" -> {
                // Only status "PRJL" records an event here. Other statuses record only the final
                // "Sent" event.
                if (dataObj.get("status")?.asString == "PRJL") {
                    val shipmentDetail: JsonObject? = dataObj.get("shipment_detail")
                        ?.takeIf { it.isJsonObject }
                        ?.asJsonObject

                    if (shipmentDetail != null) {
                        val packageDetail: JsonArray? = shipmentDetail.get("package_detail")
                            ?.takeIf { it.isJsonArray }
                            ?.asJsonArray

                        val firstPackageSize: String = packageDetail
                            ?.firstOrNull()
                            ?.asJsonObject
                            ?.get("size")
                            ?.asString ?: "undefined"

                        val packageSize = when (firstPackageSize) {
                            "CUS" -> "Custom"
                            "LAR" -> "Large"
                            "MED" -> "Medium"
                            "SML" -> "Small"
                            else -> firstPackageSize
                        }

                        writeShipmentDetail(
                            props,
                            shipmentDetail,
                            packageSize,
                            "Pickup Address",
                            "Pickup City",
                            "Pickup Time",
                            "Sender Name",
                            "Delivery Address",
                            "Delivery City",
                            "Delivery Time",
                            "Receiver Name",
                            "Package Sizes"
                        )

                        props["App Version"] = Analytics.getUserAppVersion()

                        Analytics.recordEvent(
                            applicationContext!!,
                            "Rejected Shipment",
                            props
                        )

                        baseProps["Notification Message"] = "Rejected Shipment"
                    }

                }
            }

            "topup_credit" -> {
                // Each value is read as a string, and a missing key becomes an empty string.
                props["TopUp Amount"] = dataObj.get("amount")?.asString ?: ""
                props["Remaining Balance"] = dataObj.get("balance")?.asString ?: ""
                props["Payment Methods (Bank Names)"] = dataObj.get("bank_name")?.asString ?: ""
                props["Virtual Account"] = dataObj.get("va")?.asString ?: ""

                Analytics.recordEvent(
                    applicationContext!!,
                    "Succesfull Topup",
                    props
                )

                baseProps["Notification Message"] = "Succesfull Topup"
            }

            else -> {
                System.out.print("action null")
            }
        }

        // Recorded for every payload. "Notification Message" is present only when one of the
        // branches above set it.
        Analytics.recordEvent(applicationContext!!, "Sent", baseProps)
    }

    /**
     * The label parameters name the property keys for the pickup and delivery fields and for the
     * size, which lets the callers above use either "Package Size" or "Package Sizes". The other
     * keys are fixed. Address fields are written only when that address is a JSON object, so a
     * missing address leaves its keys out entirely.
     */
    private fun writeShipmentDetail(
        props: HashMap<String, Any>,
        shipmentDetail: JsonObject,
        packageSize: String,
        pickupAddress: String,
        pickupCity: String,
        pickupTime: String,
        senderName: String,
        deliveryAddress: String,
        deliveryCity: String,
        deliveryTime: String,
        receiverName: String,
        sizeProperty: String
    ) {
        props["Shipment Code"] = shipmentDetail.get("shipment_code")?.asString ?: ""

        if (shipmentDetail.get("pickup_address")?.isJsonObject == true) {
            props[pickupAddress] =
                shipmentDetail.get("pickup_address")?.asJsonObject?.get("address")?.asString ?: ""
            props[pickupCity] =
                shipmentDetail.get("pickup_address")?.asJsonObject?.get("regency")?.asString ?: ""
            // The time window is written as "min - max", with a missing end left blank. Example:
            // "09:00" and "12:00" give "09:00 - 12:00", and neither gives " - ".
            props[pickupTime] =
                "${shipmentDetail.get("pickup_address")?.asJsonObject?.get("min_time")?.asString ?: ""} - ${shipmentDetail.get("pickup_address")?.asJsonObject?.get("max_time")?.asString ?: ""}"
            props[senderName] =
                shipmentDetail.get("pickup_address")?.asJsonObject?.get("name")?.asString ?: ""
        }

        if (shipmentDetail.get("delivery_address")?.isJsonObject == true) {
            props[deliveryAddress] =
                shipmentDetail.get("delivery_address")?.asJsonObject?.get("address")?.asString ?: ""
            props[deliveryCity] =
                shipmentDetail.get("delivery_address")?.asJsonObject?.get("regency")?.asString ?: ""
            props[deliveryTime] =
                "${shipmentDetail.get("delivery_address")?.asJsonObject?.get("min_time")?.asString ?: ""} - ${shipmentDetail.get("delivery_address")?.asJsonObject?.get("max_time")?.asString ?: ""}"
            props[receiverName] =
                shipmentDetail.get("delivery_address")?.asJsonObject?.get("name")?.asString ?: ""
        }

        props[sizeProperty] = packageSize

        // Package Type comes from the first package's item_types, or "undefined" when the list is
        // empty.
        if (shipmentDetail.get("package_detail")?.isJsonArray == true) {
            props["Package Type"] = shipmentDetail.get("package_detail")
                ?.asJsonArray
                ?.firstOrNull()
                ?.asJsonObject
                ?.get("item_types")
                ?.asString ?: "undefined"
        }

        // A missing promo code, cost type or cost becomes an empty string.
        props["Coupon"] = shipmentDetail.get("promo_code")?.asString ?: ""
        props["Payment Type"] = shipmentDetail.get("cost_type")?.asString ?: ""
        props["Total Amount"] = shipmentDetail.get("fix_shipping_cost")?.asString ?: ""
        // "Value" must be an integer. A missing or unreadable cost counts as 0, while a string such
        // as "15000.0" is truncated to 15000.
        props["Value"] = (shipmentDetail.get("fix_shipping_cost")?.asString ?: "0").toDoubleOrNull()?.toInt() ?: 0
        props["Currency"] = "IDR"
    }

    /**
     * Only "rent_status" is forwarded to the listener; every other action stops here.
     */
    fun notificationAction(action: String) {
        if (action == "rent_status") listener?.onNotifReceived(action)
    }

    /**
     * Routes a notification tap from the launch "data" extra. When signed in, the action picks a
     * screen and a "Notification Click" event is recorded for every parsed payload. When signed
     * out, only actions containing "pm3_" act, by showing the sign-in sheet. Malformed JSON is
     * printed and ends the method.
     */
    private fun checkIfFromNotification() {
        if (viewModel.isSignIn()) {
            var data = intent?.getStringExtra("data") ?: ""
            var body = intent?.getStringExtra("body") ?: ""
            if (data.isNotEmpty()) {
                var content: JsonObject? = null
                try {
                    content = Gson().fromJson(data, JsonObject::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                var dataObj: JsonObject = JsonObject()
                var action: String = ""

                if (content != null) {
                    if (content.has("data")) {
                        dataObj = content.get("data").asJsonObject
                    }

                    // The nested action wins over the top-level one. With neither, the action is
                    // empty and only the click event is recorded.
                    action = if (dataObj.has("action")) {
                        dataObj.get("action").asString
                    } else {
                        if (content.has("action")) {
                            content.get("action").asString
                        } else {
                            ""
                        }
                    }

                    // additional_data is used only when it is a JSON object. Its "target_url"
                    // becomes websiteUrl, which is empty when absent.
                    val additionalData = if (dataObj.has("additional_data")
                            && dataObj.get("additional_data").isJsonObject
                    ) {
                        dataObj.get("additional_data").asJsonObject
                    } else {
                        JsonObject()
                    }

                    val websiteUrl = if (additionalData.has("target_url")) {
                        additionalData.get("target_url").asString
                    } else {
                        ""
                    }

                    val baseProps = HashMap<String, Any>()
                    baseProps["Notification Type"] = "Push Notification"
                    baseProps["App Version"] = Analytics.getUserAppVersion()

                    // The message comes from the first entry of "messages": "message_id" when the
                    // user language is "id", otherwise "message_en", so a user with no loaded data
                    // gets the English text. The stored value is the JSON element itself, not a
                    // string.
                    if (dataObj.has("messages")) {
                        val message = dataObj.get("messages").asJsonArray

                        if (!message.isEmpty) {
                            val messageObj = if (viewModel.userData?.language == "id")
                                message.get(0).asJsonObject.get("message_id")
                            else
                                message.get(0).asJsonObject.get("message_en")

                            baseProps["Notification Message"] = messageObj
                        }
                    }

                    when (action) {
                        "inbox", "potential-late-shipment", "rate_shipment" -> {
                            // Inbox notifications pass their "order_number" to the inbox tab, and
                            // the other two pass their "shipment_code". Missing codes become empty
                            // strings.
                            val code = if (action == "inbox") {
                                dataObj.get("order_number")?.asString.orEmpty()
                            } else {
                                dataObj.get("shipment_code")?.asString.orEmpty()
                            }

                            mNavigation?.navigateToInbox(code)
                            baseProps["Page Location"] = "Inbox Page"
                        }
                        "pending-referral", "management-reward-shipment" -> {
                            val intent = Intent(
                                this,
                                Class.forName("com.ixvadex.credit.myCredit.MyCreditActivity")
                            )
                            intent.putExtra("action", action)
                            navigateTo(intent)

                            baseProps["Page Location"] = "Paxel Credit Page"
                        }
                        "open-my-rewards", "voucher_new" -> {
                            // When a target URL is present, it opens in the browser screen without
                            // a toolbar. Without one, the rewards screen opens.
                            if (websiteUrl.isEmpty()) {
                                val intent = Intent(this, Class.forName("com.ixvadex.reward.RewardActivity"))
                                intent.putExtra("from", "account")
                                navigateTo(intent)

                                baseProps["Page Location"] = "My Reward Page"
                            } else {
                                val intent = Intent(this, PaxelBrowserActivity::class.java)
                                navigateTo(
                                    intent.putExtra(
                                        "feed_url",
                                        websiteUrl
                                    ).putExtra("type", "promo_web_app").putExtra(
                                        "toolbarLess",
                                        true
                                    )
                                )

                                baseProps["Page Location"] = "Paxel Browser Page (webview)"
                            }
                        }
                        "shipment_status" -> {
                            val status = dataObj.get("status")?.asString
                            // Statuses listed by Status.historyShipment open the history screen
                            // filtered to "history". Any other status, null included, opens the
                            // shipment tab.
                            if (Status.historyShipment().contains(status)) {
                                val intent =
                                    Intent(
                                        this,
                                        Class.forName(
                                            "com.ixvadex.shipment.history.HistoryShipmentActivity"
                                        )
                                    )
                                intent.putExtra("filter", "history")
                                navigateTo(intent)

                                baseProps["Page Location"] = "Transaction Page (History)"
                            } else {
                                mNavigation?.navigateToShipment()

                                baseProps["Page Location"] = "Transaction Page"
                            }
                        }
                        "c2b_order_success", "shipment_new_success", "shipment_status_prjl_lewatbox", "reminder_paxel_counter" -> {
                            // These actions open the shipment tab but set no Page Location.
                            mNavigation?.navigateToShipment()
                        }
                        "shipment_new_to_me" -> {
                            mNavigation?.navigateToShipment("toMe")

                            baseProps["Page Location"] = "Transaction Page (To Me)"
                        }
                        "late_deliver_last_mile", "late_pickup_first_mile" -> {
                            // An empty body shows nothing, though the Page Location is still
                            // recorded.
                            if (body.isNotEmpty()) {
                                showAlertDialog(
                                    getString(com.ixvadex.R.string.attention),
                                    body, getString(R.string.close)
                                )
                            }

                            baseProps["Page Location"] = "Dialog Late Info"
                        }
                        "chat" -> {
                            // The chat fields are read from the top-level payload, not from the
                            // nested data object.
                            val chatParam = ChatParam(
                                shipmentCode = content.get("shipment_code")?.asString ?: "",
                                courierCode = content.get("sender_code")?.asString ?: "",
                                courierName = content.get("sender_name")?.asString ?: "",
                                courierPhone = content.get("sender_phone")?.asString
                                    ?: "",
                                title = content.get("sender_name")?.asString
                                    ?: ""
                            )

                            val intent = Intent(
                                this,
                                Class.forName("com.ixvadex.shipment.chat.ChatActivity")
                            )
                            intent.putExtra("chat", chatParam)
                            navigateTo(intent)

                            baseProps["Page Location"] = "Chat Hero Page"
                        }
                        "topup_credit" -> {
                            ModuleNavigator().navigate(
                                this,
                                "com.ixvadex.credit.myCredit.MyCreditActivity"
                            )

                            baseProps["Page Location"] = "Paxel Credit Page"
                        }
                        else -> {
                            // PM3 notifications open the PaxelMarket webview
                            if (action.contains("pm3_")) {
                                // websiteUrl is passed as the canonical URL, so it is empty when
                                // additional_data has no target_url.
                                val intent = Intent(this, InAppBrowserActivity::class.java)
                                intent.putExtra("toolbarLess", true)
                                intent.putExtra("feed_url", ConfigKeys.paxelMarket())
                                intent.putExtra("type", "paxelMarket")
                                intent.putExtra("canonicalUrl", websiteUrl)
                                navigateTo(intent)

                                baseProps["Page Location"] = "In App Browser Page (webview)"
                            }
                        }
                    }
                    // Recorded for every parsed payload, including actions that matched no branch.
                    Analytics.recordEvent(this, "Notification Click", baseProps)
                }
            }
        } else {
            // Signed-out taps never read the body and ignore every action without "pm3_".
            var data = intent?.getStringExtra("data") ?: ""

            if (data.isNotEmpty()) {
                var content: JsonObject? = null
                try {
                    content = Gson().fromJson(data, JsonObject::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                var dataObj: JsonObject = JsonObject()
                var action: String = ""

                if (content != null) {
                    if (content.has("data")) {
                        dataObj = content.get("data").asJsonObject
                    }

                    action = if (dataObj.has("action")) {
                        dataObj.get("action").asString
                    } else {
                        if (content.has("action")) {
                            content.get("action").asString
                        } else {
                            ""
                        }
                    }

                    // PM3 notifications require login
                    if (action.contains("pm3_")) {
                        callSignInOrSignUpBtmSheet()

                        val baseProps = HashMap<String, Any>()
                        baseProps["Notification Type"] = "Push Notification"
                        baseProps["App Version"] = Analytics.getUserAppVersion()

                        if (dataObj.has("messages")) {
                            val message = dataObj.get("messages").asJsonArray

                            if (!message.isEmpty) {
                                val messageObj = if (viewModel.userData?.language == "id")
                                    message.get(0).asJsonObject.get("message_id")
                                else
                                    message.get(0).asJsonObject.get("message_en")

                                baseProps["Notification Message"] = messageObj
                            }
                        }

                        baseProps["Page Location"] = "Dialogue Page 1 (Login Required)"

                        Analytics.recordEvent(
                            this,
                            "Notification Click",
                            baseProps,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * All four resume methods start their screen under the CREATE_SHIPMENT request code, so their
     * results come back through the create shipment branch of onActivityResult. The "request_code"
     * extra they send differs for three of them. The raw payment JSON goes in "payment_shipment".
     */
    fun createShipmentFromPendingPayment(originalData: String) {
        Timber.i("Masuk di main activity menuju create shipment, data: $originalData")

        val clazz = Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity")
        val intent = Intent(this, clazz)
        intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
        intent.putExtra("payment_shipment", originalData)
        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
    }

    /**
     * Resumes a pending order in market checkout. Its result returns as described for
     * createShipmentFromPendingPayment.
     */
    fun createOrderFromPendingPayment(originalData: String) {
        Timber.i("Masuk di main activity menuju create order")

        val clazz = Class.forName("com.ixvadex.market.checkout.MarketCheckoutActivity")
        val intent = Intent(this, clazz)
        intent.putExtra("request_code", Constants.ORDER_PRODUCT)
        intent.putExtra("payment_shipment", originalData)
        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
    }

    /**
     * Resumes a pending prepaid bill in the digital product screen, with the same result handling
     * as the other resume methods.
     */
    fun createPPOBPrePaidFromPendingPayment(originalData: String) {
        Timber.i("Masuk di main activity menuju ppob pre paid")

        val clazz = Class.forName("com.ixvadex.ppob.product.DigitalProductActivity")
        val intent = Intent(this, clazz)
        intent.putExtra("request_code", Constants.TRANSACTION_PPOB)
        intent.putExtra("payment_shipment", originalData)
        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
    }

    /**
     * Resumes a pending postpaid bill, with the same result handling as the other resume methods.
     */
    fun createPPOBPostPaidFromPendingPayment(originalData: String) {
        Timber.i("Masuk di main activity menuju ppob post paid")

        val clazz = Class.forName("com.ixvadex.ppob.postPaid.PostPaidActivity")
        val intent = Intent(this, clazz)
        intent.putExtra("request_code", Constants.TRANSACTION_PPOB)
        intent.putExtra("payment_shipment", originalData)
        navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
    }

    /**
     * Asks the view model to reload the sheet text, then reads dataRevampSignInUpContentText at
     * once, so the description shows whatever value the view model holds at that moment. Only the
     * sign-up button gets a handler here: it records a page view, dismisses the sheet and opens
     * login.
     */
    fun callSignInOrSignUpBtmSheet() {
        // Get Sign In Sign Up Bottom Sheet Content Text
        viewModel.getSignInSignUpBtmSheetContentText()

        signInOrSignUpBtmSheetDialog =
            renderBottomSheet(com.ixvadex.R.layout.template_loginreg_btmsheet)
        val signInSignUpBtmSheetContentText =
            viewModel.dataRevampSignInUpContentText
        signInOrSignUpBtmSheetDialog?.findViewById<TextView>(com.ixvadex.R.id.dtvDescRevampBtmSheet)
            ?.text = signInSignUpBtmSheetContentText

        signInOrSignUpBtmSheetDialog?.findViewById<Button>(com.ixvadex.R.id.btnSignMeUp)
            ?.setOnClickListener {
                val props = HashMap<String, Any>()
                props["App Version"] = Analytics.getUserAppVersion()
                props["Page Title"] = "Dialogue Page 1 (Login Required)"

                Analytics.recordEvent(
                    this,
                    "Page View",
                    props,
                    true
                )
                signInOrSignUpBtmSheetDialog?.dismiss()

                gotToLoginPage()
            }
    }

    /**
     * Override that sends the inherited login request to the sign-in sheet.
     */
    override fun inAppShowLogin() {
        callSignInOrSignUpBtmSheet()
    }

    /**
     * The confirm button is enabled only while the code field is not empty. Confirm sends the code
     * with "add". A valid answer marks it redeemed, closes the sheet and shows a success dialog;
     * closing the sheet any other way sends "dismis". props and eventProps are shared by all
     * handlers of this sheet and are published to the view model when a validity answer arrives.
     */
    fun referralDialog() {
        referralDialogBottom = renderBottomSheet(com.ixvadex.R.layout.dialog_referral_code)
        var referral = ""
        val textReferral = referralDialogBottom?.findViewById<TextView>(com.ixvadex.R.id.textReferral)
        val btnConfirm = referralDialogBottom?.findViewById<Button>(com.ixvadex.R.id.btnConfirm)
        val btnLater = referralDialogBottom?.findViewById<Button>(com.ixvadex.R.id.btnLater)
        val errorText = referralDialogBottom?.findViewById<TextView>(com.ixvadex.R.id.referralDesc)
        val referralLayout = referralDialogBottom?.findViewById<View>(com.ixvadex.R.id.referralLayout)

        // Local flag read by the dismiss listener, so the "dismis" call is skipped after a valid
        // redemption.
        var isRedeem = false

        val props = HashMap<String, Any>()
        val eventProps = HashMap<String, Any>()

        btnConfirm?.isEnabled = false
        textReferral?.doOnTextChanged { text, _, _, _ ->
            referral = text.toString()
            btnConfirm?.isEnabled = referral.isNotEmpty()
        }

        eventProps["Page"] = "Dialogue"

        btnConfirm?.setOnClickListener {
            if (referral.isNotEmpty()) {
                props["Referral Code"] = referral
                eventProps["Referral Code"] = referral
            }
            viewModel.checkOrAddReferral("add", referral)
            props["Button"] = "Lanjutkan"
        }

        btnLater?.setOnClickListener {
            referralDialogBottom?.dismiss()
            props["Button"] = "Lewati"
        }

        referralDialogBottom?.setOnDismissListener {
            if (!isRedeem) viewModel.checkOrAddReferral("dismis")
        }

        viewModel.getInvalidReferral().observe(this, Observer {
            props["Referral Code Status"] = "Invalid"
            eventProps["Referral Code Status"] = "Invalid"

            viewModel.recordEventReferral.value = props
            viewModel.recordEventReferralDialog.value = eventProps

            val message = if (it.has("message")) it.get("message").asString else ""
            val messageEn = if (it.has("message_en")) it.get("message_en").asString else ""

            // Without a "message" key the generic invalid text is shown. With one, "id" users see
            // "message" and everyone else sees "message_en", which is empty when absent.
            val errorMessage =
                if (!it.has("message"))
                    getString(com.ixvadex.R.string.invalid_referral_new) else {
                    if (viewModel.userData?.language == "id") message else messageEn
                }

            errorText?.setTextColor(ContextCompat.getColor(this, com.ixvadex.R.color.red))
            errorText?.text = errorMessage
            // Confirm stays disabled until the text changes again, because the text listener
            // re-enables it for any non-empty value.
            btnConfirm?.isEnabled = false
            referralLayout?.background =
                ContextCompat.getDrawable(this, com.ixvadex.R.drawable.round_white_border_lightred)
        })

        viewModel.getValidReferral().observe(this, Observer {
            // A false value does nothing, so the sheet stays open.
            if (it) {
                props["Referral Code Status"] = "Valid"
                eventProps["Referral Code Status"] = "Valid"

                viewModel.recordEventReferral.value = props
                viewModel.recordEventReferralDialog.value = eventProps

                isRedeem = true

                referralDialogBottom?.dismiss()
                showAlertDialog(
                    getString(com.ixvadex.R.string.congratulation),
                    getString(com.ixvadex.R.string.success_add_referral),
                    getString(com.ixvadex.R.string.ok)
                )
            }
        })
    }

    // Create a new long lived shortcut
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun createShorcut() {
        // Each of the three shortcuts starts SplashActivity with ACTION_VIEW and a "shortcutRoute"
        // extra naming the target class. Assigning dynamicShortcuts replaces the whole dynamic
        // set, so the signed-out login and register shortcuts are removed.
        val shortcutInfoList: MutableList<ShortcutInfo> = mutableListOf()
        val mShortcutManager = getSystemService(ShortcutManager::class.java)

        // Create Shipment
        val intentCreateShipment = Intent(applicationContext, SplashActivity::class.java)
        intentCreateShipment.action = Intent.ACTION_VIEW
        val bundleCreateShipment = Bundle()
        bundleCreateShipment.putString(
            "shortcutRoute",
            "com.ixvadex.create_shipment.CreateShipmentActivity"
        )
        intentCreateShipment.putExtras(bundleCreateShipment)

        val shortcutCreateShipment = ShortcutInfo.Builder(this, "createshipmentshortcut")
            .setIntent(intentCreateShipment)
            .setShortLabel("Create Shipment")
            .setRank(1)
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_regular_shipment))
            .build()

        shortcutInfoList.add(shortcutCreateShipment)

        // The account shortcut carries "ACCOUNT_PAGE" under both "navToInboxPage" and
        // "navToAccountPage". If these extras reach onCreate, only the account check matches,
        // because the inbox check looks for "INBOX_PAGE".
        val intentMyAccount = Intent(applicationContext, SplashActivity::class.java)
        intentMyAccount.action = Intent.ACTION_VIEW
        val bundleMyAccount = Bundle()
        bundleMyAccount.putString(
            "shortcutRoute",
            "com.ixvadex.main.MainActivity"
        )
        bundleMyAccount.putString(
            "navToInboxPage",
            "ACCOUNT_PAGE"
        )
        intentMyAccount.putExtras(bundleMyAccount)
        intentMyAccount.putExtra("navToAccountPage", "ACCOUNT_PAGE")

        val shortcutMyAccount = ShortcutInfo.Builder(this, "myaccountshortcut")
            .setIntent(intentMyAccount)
            .setShortLabel("My Account")
            .setRank(2)
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_account_on))
            .build()

        shortcutInfoList.add(shortcutMyAccount)

        // The inbox shortcut sets only "navToInboxPage", using the value that onCreate compares
        // for the inbox tab.
        val intentInboxDirect = Intent(applicationContext, SplashActivity::class.java)
        intentInboxDirect.action = Intent.ACTION_VIEW
        val bundleInboxDirect = Bundle()
        bundleInboxDirect.putString(
            "shortcutRoute",
            "com.ixvadex.main.MainActivity"
        )
        bundleInboxDirect.putString(
            "navToInboxPage",
            "INBOX_PAGE"
        )
        intentInboxDirect.putExtras(bundleInboxDirect)

        val shortcutInbox = ShortcutInfo.Builder(this, "myinboxshortcut")
            .setIntent(intentInboxDirect)
            .setShortLabel("Inbox")
            .setRank(2)
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_inbox))
            .build()

        shortcutInfoList.add(shortcutInbox)

        mShortcutManager.dynamicShortcuts = shortcutInfoList
    }

    /**
     * Both signed-out shortcuts route to the login activity by class name and differ only in id,
     * label and icon. Assigning the list replaces any signed-in shortcuts.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun createShortcutToLogin() {
        // Login
        var shortcutInfoList: MutableList<ShortcutInfo> = mutableListOf()
        val mShortcutManager = getSystemService(ShortcutManager::class.java)

        val loginIntent = Intent(applicationContext, SplashActivity::class.java)
        loginIntent.action = Intent.ACTION_VIEW
        val loginExtras = Bundle()
        loginExtras.putString(
            "shortcutRoute",
            "com.ixvadex.auth.login.LoginActivity"
        )
        loginIntent.putExtras(loginExtras)

        var shortcutLogin = ShortcutInfo.Builder(this, "loginss")
            .setIntent(loginIntent)
            .setShortLabel("Login")
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.img_loginalert))
            .build()

        shortcutInfoList.add(shortcutLogin)

        // Register
        val registerIntent = Intent(applicationContext, SplashActivity::class.java)
        registerIntent.action = Intent.ACTION_VIEW
        val registerExtras = Bundle()
        registerExtras.putString(
            "shortcutRoute",
            "com.ixvadex.auth.login.LoginActivity"
        )
        registerIntent.putExtras(registerExtras)

        var shortcutRegister = ShortcutInfo.Builder(this, "registerss")
            .setIntent(registerIntent)
            .setShortLabel("Register")
            .setIcon(Icon.createWithResource(this, com.ixvadex.R.drawable.ic_add_person))
            .build()

        shortcutInfoList.add(shortcutRegister)

        mShortcutManager.dynamicShortcuts = shortcutInfoList
    }

    /**
     * Callback for notification actions. notificationAction calls it only for "rent_status".
     */
    interface ActivityListener {
        fun onNotifReceived(action: String)
    }
}
