package com.ixvadex.auth

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.ixvadex.AppTest

/** The feature APKs as the platform lists a phone's installed splits, so every Resources the app makes (an activity's too) holds them. */
fun AppTest.featureSplits() {
    val apk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(app)
    val dirs = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
        .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }.toTypedArray()
    apk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(apk, dirs)
}

/**
 * The app loads a feature's Koin module once per process (a lazy), while each test starts a new Koin: the auth and account
 * modules are loaded again when this test's Koin lacks them.
 */
fun featureModules() {
    com.ixvadex.auth.injectModule()
    com.ixvadex.injectModule()
    val defs = org.koin.core.context.KoinContextHandler.get()._scopeRegistry.rootScope._scopeDefinition.definitions
    if (defs.none { it.primaryType == com.ixvadex.auth.login.LoginViewModel::class }) org.koin.core.context.loadKoinModules(com.ixvadex.auth.viewModelModules)
    if (defs.none { it.primaryType == com.ixvadex.referral.ReferralViewModel::class }) org.koin.core.context.loadKoinModules(com.ixvadex.viewModelModules)
}

/** Taps [pin] on the app's PIN pad. */
fun typePin(pinScreen: Activity, pin: String) {
    val keys = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
    pin.forEach { pinScreen.findViewById<TextView>(keys[it - '0']).performClick() }
}

/**
 * Signs [phone] (a backend member, e.g. made with AppHost.backend.store().createUser(phone, pin, name)) in through the app's
 * PIN screen, opened as the login screen opens it once the phone is known, and returns the screen it goes to (MainActivity).
 */
fun AppTest.signIn(phone: String, pin: String): Activity {
    featureSplits()
    featureModules()
    val digits = phone.filter { it.isDigit() }.let { if (it.startsWith("0")) "62" + it.substring(1) else it }
    val pinScreen = launch<Activity>(Intent().setClassName(app, "com.ixvadex.auth.pin.EnterPinActivity").putExtra("phone", digits))
    typePin(pinScreen, pin)
    return follow(pinScreen)
}
