/*
 * Drives the app's standalone screens under Robolectric and checks the intents they start and the
 * results they hand back: the region picker behind login, the crash screen, a tapped push, the
 * donation list, the success screen and the in-app browser. No real activity stack runs, so each
 * test catches the intent an action started, launches it itself, and feeds results back to the
 * caller by hand. The intent helpers consume queued intents, so they must be called after the
 * action that starts a screen. The row helper forces a layout pass so that list rows exist to be
 * tapped. Tests that need a user sign in first and read the shared backend store for what the
 * server received.
 */
package com.ixvadex.pages

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.auth.login.LoginActivity
import com.ixvadex.data.source.Prefs
import com.ixvadex.pages.forceClose.FcScreenActivity
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity
import com.ixvadex.idle
import com.ixvadex.signIn
import com.ixvadex.texts
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import kotlinx.android.synthetic.main.activity_login.flagBtn as loginFlagBtn
import kotlinx.android.synthetic.main.activity_login.phoneCodeText as loginPhoneCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesTest : AppTest() {

    /** The intent [from] started next (waiting for it). */
    private fun startedBy(from: Activity): Intent {
        // Peeks rather than takes while polling, so the intent stays queued until one exists and
        // the next line removes exactly that one.
        waitUntil(20, "a screen after ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** The next started intent for the activity [className] that [also] holds, passing over the others. */
    private fun startedFor(className: String, also: (Intent) -> Boolean = { true }): Intent {
        var found: Intent? = null
        // Reads the application's queue, and each poll takes one intent off it, so intents for
        // other classes, or ones failing also, are dropped for good. found keeps the match across
        // polls, which ends the wait as soon as one is seen.
        waitUntil(20, className) { shadowOf(app).nextStartedActivity?.let { if (it.component?.className == className && also(it)) found = it }; found != null }
        return found!!
    }

    /** Hands [callee]'s result back to [caller], which started it with [request]. */
    private fun returnResult(caller: Activity, request: Intent, callee: Activity) =
        shadowOf(caller).receiveResult(request, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)

    /** The row of [rv] at [position], laid out on a phone-sized screen. */
    private fun row(rv: RecyclerView, position: Int): View {
        // Scrolls first so the adapter position falls inside the window that the layout below
        // binds.
        rv.scrollToPosition(position)
        // No drawing pass runs under Robolectric, so the list is measured and laid out by hand at
        // a fixed 1080 by 1920 size. Without this no view holder is bound and the lookup below
        // returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Each click lays the list out again first, so it taps the row as it is currently bound.
     */
    private fun clickRow(rv: RecyclerView, position: Int) = row(rv, position).performClick()

    @Test
    fun phoneCountryCodePickerReturnsTheChosenRegionToLogin() {
        val login = launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.loginFlagBtn.performClick()
        // The flag button starts the picker; the request is kept so the picker's result can be
        // handed back to login.
        val request = startedBy(login)
        assertEquals("ID", request.getStringExtra("regionCode"))
        val picker = launch<PhoneRegionActivity>(request)
        val rv = picker.findViewById<RecyclerView>(com.ixvadex.R.id.phoneRegionRv)
        // More than 200 entries means the full country list has loaded, not just its first rows.
        waitUntil { (rv.adapter?.itemCount ?: 0) > 200 }
        val list = picker.viewModel.showCountryList.value!!
        assertEquals("ID", list[0].getString("code")) // the selected country comes first
        // Looks up Singapore's index in the view model's list and taps that adapter position;
        // picking a row finishes the picker.
        clickRow(rv, list.indexOfFirst { it.optString("code") == "SG" })
        assertTrue(picker.isFinishing)
        // Robolectric does not deliver activity results itself, so the picker's code and data are
        // passed to login's result handling here.
        returnResult(login, request, picker)
        assertEquals("+65 - ", login.loginPhoneCode.text.toString())
    }

    @Test
    fun anUncaughtCrashOpensTheCrashScreenWhichReportsToTheWebhook() {
        // The crash library's provider installs its handler, as the platform starts it from the merged manifest.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Robolectric.setupContentProvider(cat.ereza.customactivityoncrash.provider.CaocInitProvider::class.java)
        // The handler ends the process with System.exit after opening the crash screen; only that exit is refused here.
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check is let through so the test run itself is not blocked.
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status refused by the test")
        })
        try {
            // The crash happens on a fresh thread; join waits until the uncaught handler has run
            // there and started the crash screen.
            Thread { throw IllegalStateException("boom in a background job") }.apply { start(); join() }
            // The previous handler is put back at once so that a failing assertion below is not
            // caught by the crash library.
            Thread.setDefaultUncaughtExceptionHandler(previous)
            // The crash screen's intent is read from the application's queue, not from an
            // activity's.
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(FcScreenActivity::class.java.name, opened.component!!.className)
            android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789")
            val screen = launch<FcScreenActivity>(opened)
            // It says what happened and offers the restart.
            assertEquals(listOf("Restart", app.getString(com.ixvadex.R.string.something_went_wrong), app.getString(com.ixvadex.R.string.force_close_desc)),
                com.ixvadex.texts(screen.window.decorView))
            // Restart is the action that sends the report; the wait below polls the backend store
            // until the report arrives.
            screen._binding.btRestart.performClick()
            waitUntil { AppHost.backend.store().crashReports().isNotEmpty() }
            assertTrue(AppHost.backend.store().crashReports().first().toString().contains("boom in a background job"))
        } finally {
            // Both the security manager and the default handler are process-wide, so they are
            // restored in every case to keep them out of later tests.
            System.setSecurityManager(null)
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun anOpenedPushGoesThroughSplashToMainWithItsPayload() {
        signIn("081200000301")
        // handleNotificationOpen needs an Activity to start from; a bare, set-up Activity serves
        // as that context.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Builds a OneSignal-shaped payload: custom is a JSON string whose i is a fresh
        // notification id on each run and whose a holds the app's own data.
        val payload = org.json.JSONObject().put("alert", "Your credit was topped up")
            .put("custom", org.json.JSONObject().put("i", java.util.UUID.randomUUID().toString()).put("a", org.json.JSONObject().put("action", "topup_credit")).toString())
        // The method is reached through reflection and made accessible, then invoked with a null
        // receiver as a static method.
        com.onesignal.OneSignal::class.java.getDeclaredMethod("handleNotificationOpen", Activity::class.java, org.json.JSONArray::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, host, org.json.JSONArray().put(payload), null)
        // Only the splash intent carrying data counts; other splash starts are passed over.
        val splash = launch<com.ixvadex.pages.splash.SplashActivity>(startedFor(com.ixvadex.pages.splash.SplashActivity::class.java.name) { it.hasExtra("data") })
        // The splash receives exactly the payload's a object, serialized back to JSON.
        assertEquals("{\"action\":\"topup_credit\"}", splash.intent.getStringExtra("data"))
        // OneSignal also brings the app's launcher screen forward, which closes itself as the task is already there.
        val main = startedFor(com.ixvadex.main.MainActivity::class.java.name)
        assertEquals("{\"action\":\"topup_credit\"}", main.getStringExtra("data"))
    }

    /** Opens the donation list for a same-day regular shipment from a caller that waits for its result (request 77). */
    private fun openDonations(useOrderConsult: Boolean): com.ixvadex.pages.donation.DonationListActivity {
        val request = Intent(app, com.ixvadex.pages.donation.DonationListActivity::class.java)
            .putExtra("use_order_consult", useOrderConsult).putExtra("donation", "null").putExtra("Service Type", "SAMEDAY").putExtra("Shipment Type", "Regular")
        // The screen is started for a result from a real caller with request 77, so it has a
        // caller to return to; its intent is then caught and launched.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.startActivityForResult(request, 77)
        return launch(startedBy(caller))
    }

    @Test
    fun donationChoiceReturnsTheChosenItemsToTheShipment() {
        signIn("081200000302")
        // Opened as the package detail step of create shipment opens it.
        val screen = openDonations(useOrderConsult = false)
        val rv = screen.findViewById<RecyclerView>(com.ixvadex.R.id.listDonation)
        // The list counts as ready only once the first row is bound with its donate button, not
        // merely when the adapter has items.
        waitUntil { (rv.adapter?.itemCount ?: 0) > 0 && row(rv, 0).findViewById<View>(com.ixvadex.R.id.btnDonate) != null }
        assertTrue(calls().contains("POST v1/revamp/donation/find-with-paging/id"))
        // One tap on donate and one on plus give the count of 2 checked below.
        row(rv, 0).findViewById<View>(com.ixvadex.R.id.btnDonate).performClick()
        row(rv, 0).findViewById<View>(com.ixvadex.R.id.btnPlus).performClick()
        assertEquals("2", row(rv, 0).findViewById<android.widget.TextView>(com.ixvadex.R.id.textCount).text.toString())
        // Done sets the result at once; the JSON array holds one entry per chosen item with its
        // count.
        screen.findViewById<View>(com.ixvadex.R.id.buttonDone).performClick()
        val chosen = org.json.JSONArray(shadowOf(screen).resultIntent.getStringExtra("donation_JSON"))
        assertEquals(1, chosen.length())
        assertEquals(2, chosen.getJSONObject(0).getInt("count"))
    }

    @Test
    fun successScreenOfAMembershipPaymentLeadsToTheMembership() {
        // Opened as the payment screen opens it once a membership is paid.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val request = Intent(app, com.ixvadex.pages.success.SuccessActivity::class.java)
            .putExtra("title", app.getString(com.ixvadex.R.string.thank_you_for_joining)).putExtra("body", app.getString(com.ixvadex.R.string.thank_you_for_joining_desc))
            .putExtra("button", app.getString(com.ixvadex.R.string.see_membership)).putExtra("logoImage", com.ixvadex.R.drawable.ic_img_paymentsuccess)
            .putExtra("comeFrom", "PAXELINCLUB").putExtra("status", "success")
        // Started for a result so that the screen's finishing records a result code and intent on
        // its shadow.
        caller.startActivityForResult(request, 605)
        val screen = launch<com.ixvadex.pages.success.SuccessActivity>(startedBy(caller))
        assertEquals(app.getString(com.ixvadex.R.string.thank_you_for_joining), screen.findViewById<android.widget.TextView>(com.ixvadex.R.id.titleText).text.toString())
        val start = screen.findViewById<android.widget.Button>(com.ixvadex.R.id.startBtn)
        // For this caller the start button is shown, and tapping it returns RESULT_OK with route
        // "membership" instead of navigating on its own.
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("membership", shadowOf(screen).resultIntent.getStringExtra("route"))
    }

    @Test
    fun inAppBrowserBridgeCopiesClosesAndOpensTheSupportChat() {
        signIn("081200000303", "Browser User")
        // Set before the launcher runs so the feature is in the settings it loads.
        AppHost.backend.store().setFeature("yellow_ai", "enabled")
        launch<Activity>(launcherIntent()) // loads the settings the screens read
        // Taking Main's intent clears it from the queue before the browser is opened.
        startedFor(com.ixvadex.main.MainActivity::class.java.name)
        // Opened as Main opens a market notification.
        val browser = launch<com.ixvadex.pages.inAppBrowser.InAppBrowserActivity>(Intent(app, com.ixvadex.pages.inAppBrowser.InAppBrowserActivity::class.java)
            .putExtra("toolbarLess", true).putExtra("feed_url", com.ixvadex.ConfigKeys.paxelMarket()).putExtra("type", "paxelMarket").putExtra("canonicalUrl", "https://market.example/p/1"))
        val web = shadowOf(browser.findViewById<android.webkit.WebView>(com.ixvadex.R.id.webView))
        val token = Prefs(app).apiToken
        assertEquals(com.ixvadex.ConfigKeys.paxelMarket() + "/auth/check/$token?target_url=https://market.example/p/1", web.lastLoadedUrl)
        // Calls a bridge method the way page script would: it finds the first public method of
        // that name on the object registered under name and invokes it with string arguments.
        fun js(name: String, method: String, vararg args: String) = web.getJavascriptInterface(name).let { o ->
            o.javaClass.methods.first { it.name == method }.apply { isAccessible = true }.invoke(o, *args) }
        js("NativeAndroid", "copyToClipboard", "PXL-0001")
        assertEquals("PXL-0001", (app.getSystemService(android.content.ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString())
        idle(1000) // the screen reads its feature flags
        // With the yellow_ai flag set above, contactSupport closes the browser and starts the
        // support chat.
        js("MobileJS", "contactSupport", "{}")
        assertTrue(browser.isFinishing)
        val chat = launch<com.ixvadex.pages.supportChat.SupportChatActivity>(startedFor(com.ixvadex.pages.supportChat.SupportChatActivity::class.java.name))
        assertTrue(chat.supportFragmentManager.fragments.any { it is com.ixvadex.pages.supportChat.ChatFragment })
        // The chat screen shows the bot and what the app hands it; closing it closes the support chat.
        val bot = waitFor("the chat screen") { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        val shown = texts(bot.window!!.decorView)
        assertTrue(shown.toString(), "local-chatbot" in shown && shown.any { "name: Browser User" in it })
        // The positive button closes the dialog; after idle, the chat activity is finishing too.
        bot.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(chat.isFinishing)
    }

    @Test
    fun inAppBrowserPageGetsTheLocationTheUserAllows() {
        signIn("081200000305")
        val browser = launch<com.ixvadex.pages.inAppBrowser.InAppBrowserActivity>(Intent(app, com.ixvadex.pages.inAppBrowser.InAppBrowserActivity::class.java)
            .putExtra("feed_url", com.ixvadex.ConfigKeys.paxelMarket()))
        // The page asks for the location; the user allows it in the permission dialog.
        var allowed: Boolean? = null
        // Raises a page's geolocation prompt directly on the web view's chrome client; the
        // callback records the answer given.
        shadowOf(browser.findViewById<android.webkit.WebView>(com.ixvadex.R.id.webView)).webChromeClient!!
            .onGeolocationPermissionsShowPrompt("https://page.example") { _, allow, _ -> allowed = allow }
        val fine = android.Manifest.permission.ACCESS_FINE_LOCATION
        // The prompt becomes a runtime request for fine location only.
        assertEquals(listOf(fine), shadowOf(browser).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(fine)
        // Robolectric shows no permission dialog, so the grant is given and the result delivered
        // to the activity by hand; the callback then answers true.
        browser.onRequestPermissionsResult(9, arrayOf(fine), intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        assertEquals(true, allowed)
    }

    @Test
    fun donationTappedTwiceQuicklyCountsBothTaps() {
        signIn("081200000304")
        // Opened as the order-consult create shipment opens it.
        val screen = openDonations(useOrderConsult = true)
        val rv = screen.findViewById<RecyclerView>(com.ixvadex.R.id.listDonation)
        waitUntil { (rv.adapter?.itemCount ?: 0) > 1 && row(rv, 0).findViewById<View>(com.ixvadex.R.id.btn_add) != null }
        // Two quick taps on the first item (Rp 2.000), before its row is drawn again.
        val add = row(rv, 0).findViewById<View>(com.ixvadex.R.id.btn_add)
        add.performClick()
        add.performClick()
        // Lets posted work run so that the row and the total reflect both taps.
        idle()
        assertEquals("2", row(rv, 0).findViewById<android.widget.TextView>(com.ixvadex.R.id.item_count).text.toString())
        // Two taps at Rp 2.000 each give 4000, formatted the way the screen formats it.
        assertEquals(com.ixvadex.utils.NumberUtils.toIDR(4000), screen.findViewById<android.widget.TextView>(com.ixvadex.R.id.total_label).text.toString())
    }
}
