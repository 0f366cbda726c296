package com.ixvadex.auth

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.auth.pin.EnterPinActivity
import com.ixvadex.main.MainActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /** The feature APKs as the platform lists a phone's installed splits, so every Resources the app makes holds them. */
    private fun featureSplits() {
        val apk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(app)
        val dirs = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
            .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }.toTypedArray()
        apk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(apk, dirs)
    }

    private fun login(): Activity = featureSplits().let { launch(Intent().setClassName(app, "com.ixvadex.auth.login.LoginActivity")) }

    private fun typePin(pinScreen: Activity, pin: String) = pin.forEach { d ->
        pinScreen.findViewById<TextView>(pinScreen.resources.getIdentifier("button$d", "id", app.packageName).takeIf { it != 0 } ?: digitIds[d - '0']).performClick()
    }

    private val digitIds = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)

    @Test
    fun logInWithPhoneAndPin() {
        AppHost.backend.store().createUser("081200009001", "123456", "Login User")
        featureSplits()
        val pinScreen = launch<Activity>(Intent().setClassName(app, "com.ixvadex.auth.pin.EnterPinActivity").putExtra("phone", "6281200009001"))
        assertTrue(pinScreen is EnterPinActivity)
        typePin(pinScreen, "123456")
        val main = follow<Activity>(pinScreen)
        assertTrue(main is MainActivity)
        println("CALLS " + calls())
    }
}
