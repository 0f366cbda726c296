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

    /** Activities build their own Resources from the application info, so the feature APKs that the host loaded go there too. */
    @org.junit.Before
    fun featuresForActivities() {
        val info = app.applicationInfo
        val features = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
            .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }
        info.sharedLibraryFiles = ((info.sharedLibraryFiles ?: arrayOf()) + features).distinct().toTypedArray()
    }

    /** Signs [phone] in the way the app's login leaves it: the user JSON with its token in Prefs, past the first run. */
    private fun signIn(phone: String, name: String = "Page Tester") {
        val user = AppHost.backend.store().createUser(phone, "123456", name)
        Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
    }

    /** The intent [from] started next (waiting for it). */
    private fun startedBy(from: Activity): Intent {
        waitUntil(20, "a screen after ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** Hands [callee]'s result back to [caller], which started it with [request]. */
    private fun returnResult(caller: Activity, request: Intent, callee: Activity) =
        shadowOf(caller).receiveResult(request, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)

    /** Clicks the row of [rv] at [position]. */
    private fun clickRow(rv: RecyclerView, position: Int) {
        rv.scrollToPosition(position)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun phoneCountryCodePickerReturnsTheChosenRegionToLogin() {
        val login = launch<LoginActivity>(Intent(app, LoginActivity::class.java))
        login.loginFlagBtn.performClick()
        val request = startedBy(login)
        assertEquals("ID", request.getStringExtra("regionCode"))
        val picker = launch<PhoneRegionActivity>(request)
        val rv = picker.findViewById<RecyclerView>(com.ixvadex.R.id.phoneRegionRv)
        waitUntil { (rv.adapter?.itemCount ?: 0) > 200 }
        val list = picker.viewModel.showCountryList.value!!
        assertEquals("ID", list[0].getString("code")) // the selected country comes first
        clickRow(rv, list.indexOfFirst { it.optString("code") == "SG" })
        assertTrue(picker.isFinishing)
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
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status refused by the test")
        })
        try {
            Thread { throw IllegalStateException("boom in a background job") }.apply { start(); join() }
        } finally {
            System.setSecurityManager(null)
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FcScreenActivity::class.java.name, opened.component!!.className)
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789")
        val screen = launch<FcScreenActivity>(opened)
        screen._binding.btRestart.performClick()
        waitUntil { AppHost.backend.store().crashReports().isNotEmpty() }
        assertTrue(AppHost.backend.store().crashReports().first().toString().contains("boom in a background job"))
    }

    @Test
    fun anOpenedPushGoesThroughSplashAndMainToItsScreen() {
        signIn("081200000301")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val payload = org.json.JSONObject().put("alert", "Your credit was topped up")
            .put("custom", org.json.JSONObject().put("i", java.util.UUID.randomUUID().toString()).put("a", org.json.JSONObject().put("action", "topup_credit")).toString())
        com.onesignal.OneSignal::class.java.getDeclaredMethod("handleNotificationOpen", Activity::class.java, org.json.JSONArray::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, host, org.json.JSONArray().put(payload), null)
        val started = mutableListOf<Intent>()
        waitUntil { shadowOf(app).nextStartedActivity?.let { started += it }; started.any { it.hasExtra("data") } }
        println("PUSH started " + started.map { it.toString() + " " + it.extras })
        val splash = launch<com.ixvadex.pages.splash.SplashActivity>(started.first { it.hasExtra("data") })
        val main = follow<com.ixvadex.main.MainActivity>(splash)
        assertEquals("com.ixvadex.credit.myCredit.MyCreditActivity", startedBy(main).component!!.className)
    }
}
