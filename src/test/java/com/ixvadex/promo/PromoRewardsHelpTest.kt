package com.ixvadex.promo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PromoRewardsHelpTest : AppTest() {
    /** The feature APKs as the platform lists a phone's installed splits, so every Resources the app makes holds them. */
    private fun featureSplits() {
        val apk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(app)
        val dirs = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
            .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }.toTypedArray()
        apk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(apk, dirs)
    }

    /** Signs in as the app keeps a session (the user JSON in its prefs) and starts it from the launcher until the main screen opens. */
    private fun startSignedIn(phone: String): String {
        featureSplits()
        val user = AppHost.backend.store().createUser(phone, "123456", "Promo User")
        app.getSharedPreferences("com.ixvadex.prefs", 0).edit().putString("user", user.toString()).putBoolean("isFirstTime", false).commit()
        val splash = launch<SplashActivity>(launcherIntent())
        waitUntil(what = "the main screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        shadowOf(splash).nextStartedActivity
        return phone
    }

    /** Starts [cls] as the app's navigator does (ModuleNavigator and deep links, by class name). */
    private fun <T : Activity> open(cls: String, extras: android.os.Bundle? = null): T =
        launch(Intent().setClassName(app, cls).apply { extras?.let { putExtras(it) } })

    private fun item(list: androidx.recyclerview.widget.RecyclerView, position: Int): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    @Test
    fun redeemAPromoCodeIntoBalance() {
        val phone = startSignedIn("081200012001")
        val redeem = open<Activity>("com.ixvadex.enterPromoCode.EnterPromoCodeActivity")
        redeem.findViewById<TextView>(com.ixvadex.account.R.id.fullNameEditText).setText("welcome10")
        redeem.findViewById<View>(com.ixvadex.account.R.id.enterPromoCodeBtn).performClick()
        runCatching { waitUntil(10) { false } }; println("CALLS " + calls() + AppHost.backend.store().requests().takeLast(2))
        val success = follow<Activity>(redeem)
        assertTrue(calls().toString(), calls().containsAll(listOf("POST v1/promocode/validation-promo-check-reedem", "POST v1/promocode/validation-promo-topup-balance")))
        assertEquals(10000, AppHost.backend.store().account(phone).balance())
        assertTrue(texts(success.window.decorView).toString(), texts(success.window.decorView).any { it.contains("WELCOME10") })
    }
}
