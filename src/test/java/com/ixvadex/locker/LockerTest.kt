package com.ixvadex.locker

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockerTest : AppTest() {
    /** The feature APKs as the platform lists a phone's installed splits, so every Resources the app makes (a locale context too) holds them. */
    private fun featureSplits() {
        val apk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(app)
        val dirs = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
            .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }.toTypedArray()
        apk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(apk, dirs)
    }

    /** Signs in as the app keeps a session (the user JSON in its prefs) and starts it from the launcher until it opens the main screen (settings cached). */
    private fun startSignedIn(phone: String) {
        featureSplits()
        val user = AppHost.backend.store().createUser(phone, "123456", "Locker Renter")
        app.getSharedPreferences("com.ixvadex.prefs", 0).edit().putString("user", user.toString()).putBoolean("isFirstTime", false).commit()
        val splash = launch<SplashActivity>(launcherIntent())
        waitUntil(what = "the main screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    /** Starts [cls] as the app's screens do (ModuleNavigator, by class name). */
    private fun <T : Activity> open(cls: String, extras: android.os.Bundle? = null): T =
        launch(Intent().setClassName(app, cls).apply { extras?.let { putExtras(it) } })

    private fun item(list: androidx.recyclerview.widget.RecyclerView, position: Int): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    @Test
    fun rentALocker() {
        startSignedIn("081200000901")
        // MainActivity's "paxelbox" menu opens this screen for a signed-in user.
        val choose = open<Activity>("com.ixvadex.locker.searchOrUseCurrentLocation.SearchOrUseCurrentLocationActivity")
        choose.findViewById<View>(R.id.searchBtnOption).performClick()
        val search = follow<Activity>(choose)
        // Search near a place: the typed address goes to the autocomplete, the picked place to the near-locker search.
        search.findViewById<android.widget.EditText>(R.id.textAddress).setText("Stasiun Gambir")
        val places = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listLocation)
        waitUntil(what = "place suggestions") { calls().contains("POST v2/getautocomplete") }
        waitUntil(what = "place suggestions") { item(places, 0) != null }
        println("CALLS " + calls())
        item(places, 0)!!.performClick()
        val lockers = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultRv)
        waitUntil(what = "near lockers") { calls().contains("GET v1/box/near") }
        waitUntil(what = "near lockers") { item(lockers, 0) != null }
        println("CALLS " + calls())
    }
}
