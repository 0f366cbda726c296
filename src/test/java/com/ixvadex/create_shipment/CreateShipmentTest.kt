package com.ixvadex.create_shipment

import android.content.Intent
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateShipmentTest : AppTest() {
    /** Signs [phone] in as the app's login leaves it: the User JSON with its api_token in Prefs. */
    private fun signIn(phone: String) {
        val user = AppHost.backend.store().createUser(phone, "123456", "Test Sender")
        Prefs(app).user = user.toString()
    }

    /**
     * Activities build their own Resources (BaseActivity applies the locale through createConfigurationContext) from the
     * app's package paths, so the feature APKs that AppHost adds to the app's assets are named as the package's splits too.
     */
    private fun shareFeatureResources() {
        val base = app.baseContext
        val loadedApk = base.javaClass.getDeclaredField("mPackageInfo").apply { isAccessible = true }.get(base)
        val field = loadedApk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }
        val dir = java.io.File(System.getProperty("app.build", "target"), "res")
        val features = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob").map { java.io.File(dir, "$it.apk").absolutePath }
        val current = (field.get(loadedApk) as Array<String>?).orEmpty().toList()
        field.set(loadedApk, (current + features.filter { it !in current }).toTypedArray())
    }

    /** The shown view [id] of [a], once it is there. */
    private fun <T : android.view.View> find(a: android.app.Activity, id: Int): T {
        waitUntil(10, "view " + a.resources.getResourceEntryName(id)) { a.findViewById<android.view.View>(id)?.isShown == true }
        return a.findViewById(id)
    }

    private fun idle(seconds: Int = 1) = runCatching { waitUntil(seconds) { false } }

    private fun dump(a: android.app.Activity) {
        val nav = a.supportFragmentManagerNav()
        println("== " + nav)
        fun walk(v: android.view.View, d: Int) {
            if (!v.isShown) return
            val id = if (v.id > 0) runCatching { a.resources.getResourceEntryName(v.id) }.getOrDefault("?") else ""
            val t = (v as? android.widget.TextView)?.text?.toString()?.take(40) ?: ""
            if (id.isNotEmpty() || t.isNotEmpty()) println("  ".repeat(d.coerceAtMost(12)) + v.javaClass.simpleName + " " + id + " '" + t + "'")
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it), d + 1) }
        }
        walk(a.window.decorView, 0)
    }

    private fun android.app.Activity.supportFragmentManagerNav() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.map { it.javaClass.simpleName }

    /** The "Create Shipment" launcher shortcut that MainActivity registers: SplashActivity with its shortcutRoute. */
    private fun shortcutIntent() = Intent(app, com.ixvadex.pages.splash.SplashActivity::class.java).setAction(Intent.ACTION_VIEW)
        .putExtra("shortcutRoute", "com.ixvadex.create_shipment.CreateShipmentActivity")

    /** The intent Main's service menu sends for a service (ServiceSelectorFragment). */
    private fun serviceIntent(type: String) = Intent(app, CreateShipmentActivity::class.java)
        .putExtra("request_code", 601).putExtra("service_type", type)

    @Test
    fun signedInUserCreatesAShipment() {
        signIn("081200001001")
        shareFeatureResources()
        val activity = follow<CreateShipmentActivity>(launch(shortcutIntent()))
        idle(3)
        try { kotlinx.coroutines.runBlocking { println(org.koin.core.context.GlobalContext.get().get<com.ixvadex.data.source.Api>().getAutocomplete(mapOf("searchstr" to "Monumen Nasional", "session_token" to "x", "use_db_only" to "0"))) } } catch (e: Throwable) { e.printStackTrace() }
        find<android.view.View>(activity, R.id.pickupSection).performClick()
        idle()
        find<android.view.View>(activity, R.id.layoutLocationAddress).performClick()
        idle()
        find<android.widget.EditText>(activity, R.id.textInputSearch).setText("Monumen Nasional")
        idle(3)
        dump(activity)
        println(calls())
    }
}
