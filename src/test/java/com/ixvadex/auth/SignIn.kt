package com.ixvadex.auth

import android.app.Activity
import android.content.Intent
import com.ixvadex.AppTest
import com.ixvadex.typePin

/**
 * Signs [phone] (a backend member, e.g. made with AppHost.backend.store().createUser(phone, pin, name)) in through the app's
 * PIN screen, opened as the login screen opens it once the phone is known, and returns the screen it goes to (MainActivity).
 */
fun AppTest.signIn(phone: String, pin: String): Activity {
    val digits = phone.filter { it.isDigit() }.let { if (it.startsWith("0")) "62" + it.substring(1) else it }
    val pinScreen = launch<Activity>(Intent().setClassName(app, "com.ixvadex.auth.pin.EnterPinActivity").putExtra("phone", digits))
    typePin(pinScreen, pin)
    return follow(pinScreen)
}
