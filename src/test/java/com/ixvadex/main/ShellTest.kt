package com.ixvadex.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixvadex.AppTest
import com.ixvadex.R
import com.ixvadex.pages.walkthrough.WalkthroughActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShellTest : AppTest() {
    /** The feature APKs as the platform lists a phone's installed splits, so every Resources the app makes holds them. */
    private fun featureSplits() {
        val apk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(app)
        val dirs = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
            .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }.toTypedArray()
        apk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(apk, dirs)
    }

    private fun texts(v: View): List<String> = if (!v.isShown) emptyList() else
        listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun walkthroughShowsTheOnboardingPagesAndEndsAtLogin() {
        featureSplits()
        val walkthrough = follow<Activity>(launch(launcherIntent()))
        assertTrue(walkthrough is WalkthroughActivity)
        val slider = walkthrough.findViewById<ViewPager>(R.id.walkthroughSlider)
        waitUntil(what = "the onboarding pages") { (slider.adapter?.count ?: 0) > 0 }
        println("TEXTS " + texts(walkthrough.window.decorView))
        assertEquals(3, slider.adapter!!.count)
        assertEquals(3, walkthrough.findViewById<android.view.ViewGroup>(R.id.dotsLayout).childCount)
        slider.currentItem = 2
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("TEXTS " + texts(walkthrough.window.decorView))
        walkthrough.findViewById<View>(R.id.dBtnLoginVsGuest).performClick()
        val next = shadowOf(walkthrough).nextStartedActivity
        assertEquals("com.ixvadex.auth.login.LoginActivity", next.component!!.className)
        assertTrue(walkthrough.isFinishing)
    }

    private fun dump(a: Activity) {
        fun walk(v: View, d: Int) {
            if (!v.isShown) return
            val id = if (v.id > 0) runCatching { a.resources.getResourceEntryName(v.id) }.getOrDefault("?") else ""
            val t = (v as? TextView)?.text?.toString()?.take(40) ?: ""
            if (id.isNotEmpty() || t.isNotEmpty()) println("  ".repeat(d.coerceAtMost(12)) + v.javaClass.simpleName + " " + id + " '" + t + "'")
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it), d + 1) }
        }
        walk(a.window.decorView, 0)
    }

    /** Signs [phone] in as the app's login leaves it (the User JSON with its api_token in Prefs, first run over) and starts from the launcher. */
    private fun startSignedIn(phone: String, name: String = "Shell User"): MainActivity {
        featureSplits()
        val user = com.ixvadex.AppHost.backend.store().createUser(phone, "123456", name)
        com.ixvadex.data.source.Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
        return follow(launch(launcherIntent()))
    }

    @Test
    fun explore() {
        val main = startSignedIn("081255500001")
        runCatching { waitUntil(5) { false } }
        dump(main)
        println("FRAGS " + main.supportFragmentManager.fragments)
        println("CALLS " + calls())
    }
}
