/*
 * Drives the app's PIN sign-in, referral and phone login screens under Robolectric against the
 * backend store reached through AppHost. Each test first seeds a member in that store, then opens
 * a screen, types or clicks, and polls with waitUntil until asynchronous work shows up. Only then
 * does it assert on the views, the started intents and the recorded backend calls. Started
 * activities are first peeked at and then read off the shadow's queue, so the queue holds no stale
 * start for a later check.
 */
package com.ixvadex.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.open
import com.ixvadex.typePin
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /** A member signed in through the app's PIN screen, up to the moment it starts the main screen. */
    private fun signedIn(phone: String, name: String): com.google.gson.JsonObject {
        // The store returns the new member as JSON, and the referral test reads that member's
        // username from it.
        val user = AppHost.backend.store().createUser(phone, "123456", name)
        // The PIN screen gets the number with its leading digit replaced by 62, e.g. 081200009011
        // becomes 6281200009011.
        val pinScreen = open<Activity>("com.ixvadex.auth.pin.EnterPinActivity") { putExtra("phone", "62" + phone.substring(1)) }
        typePin(pinScreen, "123456")
        // Peeking leaves the start of the main screen queued, and the next line removes it.
        waitUntil(what = "Main") { shadowOf(pinScreen).peekNextStartedActivity() != null }
        shadowOf(pinScreen).nextStartedActivity
        return user
    }

    @Test
    fun shareReferralCode() {
        val user = signedIn("081200009011", "Referral User")
        @Suppress("UNCHECKED_CAST")
        val screen = org.robolectric.Robolectric.buildActivity(Class.forName("com.ixvadex.referral.ReferralActivity") as Class<Activity>).setup()
        // The code is filled in asynchronously, so the rotation below only happens once the first
        // instance shows it.
        waitUntil(what = "the code") { screen.get().findViewById<TextView>(com.ixvadex.account.R.id.referralCodeTexview).text.isNotEmpty() }
        // A rotation: the screen is made again while its view model stays, and still shows the code.
        screen.recreate()
        com.ixvadex.idle()
        // After recreate, get() returns the new instance, not the one checked above.
        val referral = screen.get()
        // The referral code shown is expected to equal the member's username from the store.
        assertEquals(user.get("username").asString, referral.findViewById<TextView>(com.ixvadex.account.R.id.referralCodeTexview).text.toString())
        referral.findViewById<View>(com.ixvadex.account.R.id.shareBtn).performClick()
        waitUntil(what = "the share sheet") { shadowOf(referral).peekNextStartedActivity() != null }
        val share = shadowOf(referral).nextStartedActivity
        // Sharing goes through a chooser whose wrapped intent is a plain send.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun logInWithPhoneAndPin() {
        AppHost.backend.store().createUser("081200009001", "123456", "Login User")
        val login = open<Activity>("com.ixvadex.auth.login.LoginActivity")
        login.findViewById<TextView>(R.id.etLoginPhone).setText("081200009001")
        // The button is clicked only after the phone check has enabled it.
        waitUntil(what = "the phone check") { login.findViewById<View>(R.id.loginBtn).isEnabled }
        login.findViewById<View>(R.id.loginBtn).performClick()
        waitUntil(what = "check-phone") { calls().contains("GET v1/check-phone") }
        // check-validate is asserted once check-phone has been seen, and the whole call list is
        // the failure message.
        assertTrue(calls().toString(), calls().contains("POST v1/guest/phone-number/check-validate"))
        val pinScreen = follow<Activity>(login)
        assertEquals("com.ixvadex.auth.pin.EnterPinActivity", pinScreen.javaClass.name)
        typePin(pinScreen, "123456")
        waitUntil(what = "Main") { shadowOf(pinScreen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pinScreen).nextStartedActivity.component!!.className)
        assertTrue(calls().contains("POST v3/login"))
        // A non-empty token in Prefs shows the login response was saved on the device.
        assertTrue(Prefs(app).apiToken.isNotEmpty())
    }
}
