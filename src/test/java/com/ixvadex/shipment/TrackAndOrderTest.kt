package com.ixvadex.shipment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.google.firebase.database.FirebaseDatabase
import com.ixvadex.ModuleNavigator
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.tracking.ShipmentTrackingActivity
import com.ixvadex.shipment.ui.detail.ShipmentDetailActivity
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.shipment.ui.detail.TransactionDetailFragment
import com.ixvadex.shipment.ui.detail.cancelOrder.CancelOrderActivity
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackAndOrderTest : AppTest() {
    private lateinit var token: String

    private lateinit var memberCode: String

    /** Signs a new member in as the app keeps a session (the User JSON in its prefs) and starts the app until it opens the main screen; returns its intent. */
    private fun signIn(phone: String): Intent {
        handMapsOver()
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Dewi")
        token = user.get("api_token").asString
        memberCode = user.get("member_code").asString
        app.getSharedPreferences("com.ixvadex.prefs", 0).edit().putString("user", user.toString()).putBoolean("isFirstTime", false).commit()
        val splash = launch<SplashActivity>(launcherIntent())
        waitUntil(what = "the main screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return shadowOf(splash).nextStartedActivity
    }

    /** Calls the backend as the signed-in member; returns the envelope's data. */
    private fun api(method: String, path: String, body: JsonObject? = null): JsonElement {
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
        return JsonParser.parseString(text).let { if (it.isJsonObject && it.asJsonObject.has("data")) it.asJsonObject.get("data") else it }
    }

    private fun json(vararg kv: Pair<String, Any>) = JsonObject().apply { kv.forEach { (k, v) -> add(k, Gson().toJsonTree(v)) } }

    /** Hands each screen that asked for a map the map, as the SDK does (see ShipmentTest). */
    private fun handMapsOver() = app.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: android.os.Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentActivityCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, state: android.os.Bundle?) {
                    (f as? com.google.android.gms.maps.OnMapReadyCallback)?.onMapReady(googleMap())
                }
            }, true)
            (activity as? com.google.android.gms.maps.OnMapReadyCallback)?.let { a -> android.os.Handler(android.os.Looper.getMainLooper()).post { a.onMapReady(googleMap()) } }
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: android.os.Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })

    /** A map whose calls draw nothing, with the factories Google Play services would set up (see ShipmentTest). */
    private fun googleMap(): com.google.android.gms.maps.GoogleMap {
        fun stub(type: Class<*>): Any = java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            when {
                m.name == "toString" -> "map stand-in"
                m.returnType == java.lang.Boolean.TYPE -> false
                m.returnType == java.lang.Float.TYPE -> 0f
                m.returnType == Integer.TYPE -> 0
                m.returnType == com.google.android.gms.maps.model.LatLng::class.java -> com.google.android.gms.maps.model.LatLng(0.0, 0.0)
                m.returnType.isInterface -> stub(m.returnType)
                else -> null
            }
        }
        val bitmaps = Class.forName("com.google.android.gms.internal.maps.zze")
        com.google.android.gms.maps.model.BitmapDescriptorFactory::class.java.getMethod("zza", bitmaps).invoke(null, stub(bitmaps))
        val camera = com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate::class.java
        com.google.android.gms.maps.CameraUpdateFactory::class.java.getMethod("zza", camera).invoke(null, stub(camera))
        return com.google.android.gms.maps.GoogleMap(stub(com.google.android.gms.maps.internal.IGoogleMapDelegate::class.java) as com.google.android.gms.maps.internal.IGoogleMapDelegate)
    }

    private fun navHostChild(a: FragmentActivity) = a.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.firstOrNull()

    private fun <T> waitFor(what: String = "the app", get: () -> T?): T {
        var v: T? = null
        waitUntil(what = what) { get().also { v = it } != null }
        return v!!
    }

    /** Taps the item [id] of the pop-up menu on screen. */
    private fun pickMenuItem(id: Int) {
        fun list(v: View): android.widget.ListView? = v as? android.widget.ListView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val items = waitFor("the pop-up menu") { shadowOf(app).latestPopupWindow?.contentView?.let { list(it) } }
        val position = (0 until items.adapter.count).firstOrNull { (items.adapter.getItem(it) as android.view.MenuItem).itemId == id }
        assertTrue("menu item not offered", position != null)
        items.performItemClick(null, position!!, 0)
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val started = waitFor("a screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }
        assertEquals(cls.name, started.component?.className)
        return launch(started)
    }

    private fun place(name: String, lat: Double, lng: Double, zip: String, phone: String) = json("name" to name, "phone" to phone,
        "address" to "$name, Jakarta", "latitude" to lat.toString(), "longitude" to lng.toString(), "zip_code" to zip, "regency" to "Jakarta Pusat",
        "estimated_date" to "2030-01-02T00:00:00", "estimated_time_minimum" to 800, "estimated_time_maximum" to 1100)

    @Test
    fun trackTheCourier() {
        val main = launch<MainActivity>(signIn("081211120006"))
        // A same-day shipment; a second later a courier takes it and heads for the pickup.
        val code = api("POST", "v3/me/shipment", json("pickup" to place("Sari Dewi", -6.175392, 106.827153, "10110", "081211120006"),
            "delivery" to place("Budi", -6.195015, 106.823056, "10310", "081299999999"), "service_type" to "SAMEDAY", "cost_type" to "COP",
            "paid_by" to memberCode)).asJsonObject.get("shipment_code").asString
        Thread.sleep(1100)
        api("POST", "_admin/shipments/$code/status", json("status" to "RTP", "courier_code" to "HERO 7", "courier_name" to "Agus-Hero", "courier_phone" to "081277770000"))
        FirebaseDatabase.getInstance().getReference("users").child("HERO-7").child("position").setValue(mapOf("latitude" to -6.1850, "longitude" to 106.8000))
        // The shipment's detail, opened by the navigator's name for it.
        val detail = Gson().fromJson(api("GET", "v1/me/shipment/$code"), DetailShipment::class.java)
        ModuleNavigator().navigate(main, ModuleNavigator.SHIPMENTDETAIL, mapOf("from" to "shipment", "data" to detail))
        val screen = next(main, ShipmentDetailActivity::class.java)
        // Ready to pick up: its status opens the live tracking.
        screen.findViewById<View>(R.id.statusBtn).performClick()
        val tracking = next(screen, ShipmentTrackingActivity::class.java)
        val eta = tracking.findViewById<TextView>(R.id.estimatedTime)
        waitUntil(what = "the courier's ETA") { eta.text.isNotEmpty() }
        // The courier's position from the database, against the pickup (the courier comes there first).
        val meters = FloatArray(1).also { android.location.Location.distanceBetween(-6.175392, 106.827153, -6.1850, 106.8000, it) }[0]
        assertEquals(app.getString(com.ixvadex.R.string.eta_mins, com.ixvadex.utils.NumberUtils.toGermanFormat((meters / 60).toInt())), eta.text.toString())
    }

    @Test
    fun cancelAPaidMarketOrder() {
        signIn("081211120003")
        // A market order, paid: the merchant is processing it.
        val buyer = json("name" to "Sari Dewi", "phone" to "081211120003", "address" to "Jl. Kebon Sirih 1, Jakarta", "latitude" to "-6.184", "longitude" to "106.826", "zip_code" to "10340")
        val id = api("POST", "v1/click-to-buy/order", json("product_id" to "prd-2", "qty" to 1, "buyer_info" to buyer,
            "payment" to json("payment_method" to "DANA"))).asJsonObject.get("order_id").asString
        val store = AppHost.backend.store()
        assertTrue(store.markPaid(store.payments().last { it.get("kind").asString == "market" }.get("id").asString))
        // The transactions tab opens an order as the detail of its shipment (ShipmentsViewModel.getDetailOrder).
        val order = Gson().fromJson(api("GET", "v1/click-to-buy/order/$id"), MarketOrder::class.java)
        val detail = order.toShipmentDetail().apply { viewType = "c2b" }
        val activity = launch<MyTransactionActivity>(Intent(app, MyTransactionActivity::class.java).putExtra("from", "shipment").putExtra("data", detail))
        val f = waitFor { navHostChild(activity) as? TransactionDetailFragment }
        f.requireView().findViewById<View>(R.id.moreBtn).performClick()
        pickMenuItem(com.ixvadex.R.id.actionCancelOrder)
        // The review shows the order; going on asks for a reason.
        val review = next(f.requireActivity(), CancelOrderActivity::class.java)
        assertEquals("#${order.shopOrderId}", review.findViewById<TextView>(R.id.orderIdText).text.toString())
        review.findViewById<View>(R.id.buttonCancel).performClick()
        val cancel = next(review, CancelShipmentActivity::class.java)
        val reasons = cancel.findViewById<RadioGroup>(R.id.reasonGroup)
        waitUntil(what = "the cancellation reasons") { reasons.childCount > 0 }
        val first = (0 until reasons.childCount).map { reasons.getChildAt(it) as RadioButton }.first { (it.tag as String).lowercase() != "others" }
        first.isChecked = true
        cancel.findViewById<Button>(R.id.buttonCancelShipment).performClick()
        waitUntil(what = "the cancel call") { calls().contains("POST v1/click-to-buy/order/cancel") }
        val sent = store.requests().last { it.get("path").asString == "v1/click-to-buy/order/cancel" }.getAsJsonObject("body")
        assertEquals(id, sent.get("order_id").asString)
        assertEquals("Cancelled", api("GET", "v1/click-to-buy/order/$id").asJsonObject.get("invoice_status").asString)
        waitUntil(what = "the success screen") { shadowOf(cancel).peekNextStartedActivity()?.component?.className == com.ixvadex.pages.success.SuccessActivity::class.java.name }
    }
}
