package com.ixvadex.shipment

import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.waitUntil
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.splash.SplashActivity
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShipmentTest : AppTest() {
    private lateinit var token: String

    /** The feature APKs as the platform lists a phone's installed splits, so every Resources the app makes (a locale context too) holds them. */
    private fun featureSplits() {
        val apk = android.app.Application::class.java.getDeclaredField("mLoadedApk").apply { isAccessible = true }.get(app)
        val dirs = listOf("auth", "main", "account", "shipment", "create_shipment", "promo", "locker", "market", "ppob")
            .map { java.io.File(System.getProperty("app.build", "target"), "res/$it.apk").absolutePath }.toTypedArray()
        apk.javaClass.getDeclaredField("mSplitResDirs").apply { isAccessible = true }.set(apk, dirs)
    }

    /** Signs a new member in as the app keeps a session (the User JSON in its prefs) and starts the app until it opens the main screen (settings cached). */
    private fun signIn(phone: String) {
        featureSplits()
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Dewi")
        token = user.get("api_token").asString
        app.getSharedPreferences("com.ixvadex.prefs", 0).edit().putString("user", user.toString()).putBoolean("isFirstTime", false).commit()
        val splash = launch<SplashActivity>(launcherIntent())
        waitUntil(what = "the main screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    /** Calls the backend as the app does (Bearer token, JSON); returns the envelope's data. */
    private fun api(method: String, path: String, body: JsonObject? = null): com.google.gson.JsonElement {
        val c = java.net.URL(AppHost.backend.url() + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        check(c.responseCode < 400) { "$method $path: $text" }
        return JsonParser.parseString(text).asJsonObject.get("data")
    }

    private fun place(name: String, lat: Double, lng: Double, zip: String, phone: String) = JsonObject().apply {
        addProperty("name", name); addProperty("phone", phone); addProperty("address", "$name, Jakarta")
        addProperty("latitude", lat.toString()); addProperty("longitude", lng.toString()); addProperty("zip_code", zip)
        addProperty("estimated_date", "2030-01-02T00:00:00"); addProperty("estimated_time_minimum", 800); addProperty("estimated_time_maximum", 1100)
    }

    /** Books a same-day shipment (cash on pickup) through the shipment API the app uses; returns its code. */
    private fun bookShipment(): String = api("POST", "v3/me/shipment", JsonObject().apply {
        add("pickup", place("Sari Dewi", -6.175392, 106.827153, "10110", "081200000001"))
        add("delivery", place("Budi", -6.195015, 106.823056, "10310", "081299999999"))
        addProperty("service_type", "SAMEDAY"); addProperty("cost_type", "COP")
    }).asJsonObject.get("shipment_code").asString

    private fun detail(code: String): DetailShipment = Gson().fromJson(api("GET", "v1/me/shipment/$code").asJsonObject.apply { if (get("rate")?.isJsonPrimitive == true) remove("rate") /*TEMP*/ }, DetailShipment::class.java)

    /** Opens the shipment's detail as the shipment tab does (MyTransactionActivity with "from" and "data"). */
    private fun openDetail(code: String): MyTransactionActivity = launch(
        android.content.Intent(app, MyTransactionActivity::class.java).putExtra("from", "shipment").putExtra("data", detail(code) as android.os.Parcelable))

    @Test
    fun detailShowsTheShipment() {
        signIn("081211110001")
        val code = bookShipment()
        val a = openDetail(code)
        waitUntil { calls().any { it.endsWith("get-rates-by-shipment-code") } }
        val texts = mutableListOf<String>()
        fun walk(v: android.view.View) { if (v is TextView && v.isShown) texts += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(a.window.decorView)
        println("TEXTS " + texts)
        assertTrue(texts.toString(), texts.any { it.contains(code) })
    }
}
