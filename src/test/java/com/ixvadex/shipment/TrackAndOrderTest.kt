/*
 * Robolectric tests for opening a shipment's detail by the module navigator's name, following the
 * courier live, and the market-order and locker rows on the My transactions tab. signIn creates
 * the session and returns the main intent without launching it, so a test can set up backend data
 * before MainActivity loads. detailWithCourier books a shipment, hands it to a courier and writes
 * that courier's position to Firebase, then opens ShipmentDetailActivity through ModuleNavigator.
 * The order and locker tests set up data through the backend store and the Koin LockerRepository,
 * then check the rows, the activities they start, and the requests sent.
 */
package com.ixvadex.shipment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.google.firebase.database.FirebaseDatabase
import com.ixvadex.ModuleNavigator
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.tracking.ShipmentTrackingActivity
import com.ixvadex.shipment.ui.detail.ShipmentDetailActivity
import com.ixvadex.main.MainActivity
import com.ixvadex.shipment.ui.detail.TransactionDetailFragment
import com.ixvadex.shipment.ui.detail.cancelOrder.CancelOrderActivity
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity
import com.ixvadex.handMapsOver
import com.ixvadex.json
import com.ixvadex.layOut
import com.ixvadex.navHostChild
import com.ixvadex.next
import com.ixvadex.pickMenuItem
import com.ixvadex.rowWith
import com.ixvadex.place
import com.ixvadex.signIn
import com.ixvadex.texts
import com.ixvadex.toMain
import com.ixvadex.token
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackAndOrderTest : AppTest() {
    /**
     * Set by signIn; the api helper sends it with every call, so signIn must come first.
     */
    private lateinit var token: String

    /**
     * Names this member as payer in the bookings made by these tests.
     */
    private lateinit var memberCode: String

    /** Signs a new member in as the app keeps a session (the User JSON in its prefs) and starts the app until it opens the main screen; returns its intent. */
    private fun signIn(phone: String): Intent {
        handMapsOver()
        val user = signIn(phone, "Sari Dewi")
        token = user.token
        memberCode = user.get("member_code").asString
        // Only the intent is returned; the caller decides when MainActivity starts.
        return toMain()
    }

    /** Calls the backend as the signed-in member; returns the envelope's data. */
    private fun api(method: String, path: String, body: JsonObject? = null) = com.ixvadex.api(method, path, token, body)

    /**
     * Books a same-day shipment for [phone]; a second later courier [courier] takes it and heads for the pickup, standing
     * at [latitude], [longitude] in the database. Opens the shipment's detail by the navigator's name for it.
     */
    private fun detailWithCourier(phone: String, courier: String, latitude: Number, longitude: Number): ShipmentDetailActivity {
        // MainActivity is launched first because the navigator needs a running activity to start
        // the detail from.
        val main = launch<MainActivity>(signIn(phone))
        // The pickup phone is the member's own, so the shipment is listed as sent by them.
        val code = api("POST", "v3/me/shipment", json("pickup" to place("Sari Dewi", -6.175392, 106.827153, "10110", phone),
            "delivery" to place("Budi", -6.195015, 106.823056, "10310", "081299999999"), "service_type" to "SAMEDAY", "cost_type" to "COP",
            "paid_by" to memberCode)).asJsonObject.get("shipment_code").asString
        // Puts the status change more than a second after the booking on the wall clock.
        Thread.sleep(1100)
        api("POST", "_admin/shipments/$code/status", json("status" to "RTP", "courier_code" to courier, "courier_name" to "Agus-Hero", "courier_phone" to "081277770000"))
        // The database key is the courier code with spaces turned into hyphens; for example "HERO
        // 8" becomes "HERO-8", the path written directly later in this file.
        FirebaseDatabase.getInstance().getReference("users").child(courier.replace(" ", "-")).child("position")
            .setValue(mapOf("latitude" to latitude, "longitude" to longitude))
        val detail = Gson().fromJson(api("GET", "v1/me/shipment/$code"), DetailShipment::class.java)
        // The detail is opened by the navigator's SHIPMENTDETAIL name with the same "from" and
        // "data" extras the other file passes to MyTransactionActivity.
        ModuleNavigator().navigate(main, ModuleNavigator.SHIPMENTDETAIL, mapOf("from" to "shipment", "data" to detail))
        return next(main, ShipmentDetailActivity::class.java)
    }

    @Test
    fun trackTheCourier() {
        val screen = detailWithCourier("081211120006", "HERO 7", -6.1850, 106.8000)
        // Ready to pick up: its status opens the live tracking.
        screen.findViewById<View>(R.id.statusBtn).performClick()
        // The status button opens ShipmentTrackingActivity from the detail.
        val tracking = next(screen, ShipmentTrackingActivity::class.java)
        val eta = tracking.findViewById<TextView>(R.id.estimatedTime)
        waitUntil(what = "the courier's ETA") { eta.text.isNotEmpty() }
        // The courier's position from the database, against the pickup (the courier comes there first).
        val meters = FloatArray(1).also { android.location.Location.distanceBetween(-6.175392, 106.827153, -6.1850, 106.8000, it) }[0]
        // The assertion reuses the app's eta_mins string and NumberUtils formatter, so only the
        // number it carries is checked.
        assertEquals(app.getString(com.ixvadex.R.string.eta_mins, com.ixvadex.utils.NumberUtils.toGermanFormat((meters / 60).toInt())), eta.text.toString())
    }

    @Test
    fun followTheCourierAcrossRotationAndPause() {
        // Whole degrees, which the database gives back as Long.
        val screen = detailWithCourier("081211120007", "HERO 8", -6L, 107L)
        screen.findViewById<View>(R.id.statusBtn).performClick()
        // The started intent is taken rather than using next, so the tracking activity can be
        // driven step by step through its lifecycle.
        val started = waitFor { shadowOf(screen).nextStartedActivity }
        assertEquals(ShipmentTrackingActivity::class.java.name, started.component?.className)
        // The controller from buildActivity is what makes recreate, pause, stop, start and resume
        // available below.
        val tracking = Robolectric.buildActivity(ShipmentTrackingActivity::class.java, started).setup()
        // The expected text for a courier at (lat, lng), built the same way as in trackTheCourier.
        fun eta(lat: Double, lng: Double) = app.getString(com.ixvadex.R.string.eta_mins, com.ixvadex.utils.NumberUtils.toGermanFormat(
            (FloatArray(1).also { android.location.Location.distanceBetween(-6.175392, 106.827153, lat, lng, it) }[0] / 60).toInt()))
        fun shown() = tracking.get().findViewById<TextView>(R.id.estimatedTime).text.toString()
        // The Long position must give the same ETA as the same point written as doubles.
        waitUntil(what = "the courier's ETA") { shown() == eta(-6.0, 107.0) }
        // The phone is turned, then the user leaves the app while the courier moves, and comes back.
        tracking.recreate()
        waitUntil(what = "the ETA after turning") { shown() == eta(-6.0, 107.0) }
        tracking.pause().stop()
        // The position changes while the activity is stopped; after it resumes, the ETA must show
        // the new point and not the one from before the stop.
        FirebaseDatabase.getInstance().getReference("users/HERO-8/position").setValue(mapOf("latitude" to -6.1850, "longitude" to 106.8000))
        tracking.start().resume()
        waitUntil(what = "the ETA after coming back") { shown() == eta(-6.1850, 106.8000) }
    }

    @Test
    fun promoShowsOnlyAsItsDiscount() {
        val main = launch<MainActivity>(signIn("081211120008"))
        val code = api("POST", "v3/me/shipment", json("pickup" to place("Sari Dewi", -6.175392, 106.827153, "10110", "081211120008"),
            "delivery" to place("Budi", -6.195015, 106.823056, "10310", "081299999999"), "service_type" to "SAMEDAY", "cost_type" to "COP",
            "paid_by" to memberCode, "promo_code" to "HEMAT20")).asJsonObject.get("shipment_code").asString
        val detail = Gson().fromJson(api("GET", "v1/me/shipment/$code"), DetailShipment::class.java)
        ModuleNavigator().navigate(main, ModuleNavigator.SHIPMENTDETAIL, mapOf("from" to "shipment", "data" to detail))
        val screen = next(main, ShipmentDetailActivity::class.java)
        // Tapping "show details" unfolds the cost rows, which the assertion then reads.
        screen.findViewById<View>(R.id.showDetailBtn).performClick()
        // No add-on was ordered: the rows are the billed shipping cost and the promo's discount.
        val rp = com.ixvadex.utils.NumberUtils::toIDR
        // Exactly four texts are expected in order: each label is followed by its amount, and the
        // discount gets a "- " prefix.
        assertEquals(listOf("Shipping Cost", rp(detail.estimatedShippingCost!!), "Promo code", "- " + rp(detail.discountPrice!!)),
            texts(screen.findViewById<RecyclerView>(R.id.shippingDetailRv).layOut()))
    }

    @Test
    fun cancelAPaidMarketOrder() {
        val home = signIn("081211120003")
        // A market order, paid: the merchant is processing it.
        val buyer = json("name" to "Sari Dewi", "phone" to "081211120003", "address" to "Jl. Kebon Sirih 1, Jakarta", "latitude" to "-6.184", "longitude" to "106.826", "zip_code" to "10340")
        val id = api("POST", "v1/click-to-buy/order", json("product_id" to "prd-2", "qty" to 1, "buyer_info" to buyer,
            "payment" to json("payment_method" to "DANA"))).asJsonObject.get("order_id").asString
        val store = AppHost.backend.store()
        // markPaid must succeed on the latest market payment; that moves the order to paid before
        // the list loads.
        assertTrue(store.markPaid(store.payments().last { it.get("kind").asString == "market" }.get("id").asString))
        // Not shipped yet, the order's row on My transactions opens the order's detail.
        val order = Gson().fromJson(api("GET", "v1/click-to-buy/order/$id"), MarketOrder::class.java)
        val main = launch<MainActivity>(home)
        main.findViewById<View>(com.ixvadex.main.R.id.menuShipment).performClick()
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvadex.main.R.id.shipmentRv)
        // The order's row is found by that text on the shipment tab's list.
        waitFor("the order's row") { list.rowWith("Toko Kopi Senja") }.performClick()
        val activity = next(main, MyTransactionActivity::class.java)
        // The row passes the order as a DetailShipment whose transactionCode is the order's
        // clientOrderId.
        assertEquals(order.clientOrderId, activity.intent.getParcelableExtra<DetailShipment>("data")!!.transactionCode)
        val f = waitFor { navHostChild(activity) as? TransactionDetailFragment }
        f.requireView().findViewById<View>(R.id.moreBtn).performClick()
        // For an order the more menu offers actionCancelOrder, which opens a review screen before
        // the reason screen.
        pickMenuItem(com.ixvadex.R.id.actionCancelOrder)
        // The review shows the order; going on asks for a reason.
        val review = next(f.requireActivity(), CancelOrderActivity::class.java)
        // The review shows the shop's order id with a leading "#".
        assertEquals("#${order.shopOrderId}", review.findViewById<TextView>(R.id.orderIdText).text.toString())
        review.findViewById<View>(R.id.buttonCancel).performClick()
        val cancel = next(review, CancelShipmentActivity::class.java)
        val reasons = cancel.findViewById<RadioGroup>(R.id.reasonGroup)
        waitUntil(what = "the cancellation reasons") { reasons.childCount > 0 }
        // The first reason not tagged "others", ignoring case; choosing it means no text has to be
        // typed before sending.
        val first = (0 until reasons.childCount).map { reasons.getChildAt(it) as RadioButton }.first { (it.tag as String).lowercase() != "others" }
        first.isChecked = true
        cancel.findViewById<Button>(R.id.buttonCancelShipment).performClick()
        waitUntil(what = "the cancel call") { calls().contains("POST v1/click-to-buy/order/cancel") }
        // The cancel goes to the market endpoint with the order id, not to the shipment cancel
        // path.
        val sent = store.requests().last { it.get("path").asString == "v1/click-to-buy/order/cancel" }.getAsJsonObject("body")
        assertEquals(id, sent.get("order_id").asString)
        // The backend then reports the order's invoice as "Cancelled".
        assertEquals("Cancelled", api("GET", "v1/click-to-buy/order/$id").asJsonObject.get("invoice_status").asString)
        waitUntil(what = "the success screen") { shadowOf(cancel).peekNextStartedActivity()?.component?.className == com.ixvadex.pages.success.SuccessActivity::class.java.name }
    }

    @Test
    fun aLockerRowOpensItsRentalOnce() {
        val home = signIn("081211120009")
        // Two rentals, each with its overdue time being paid: the payment links the overdue screen keeps for five minutes.
        val lockers = org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java)
        // Each rental must come back as Result.Success, otherwise the cast fails; its data is the
        // rental's JSON.
        val rentals = List(2) { (kotlinx.coroutines.runBlocking { lockers.rentLocker(com.ixvadex.data.model.locker.RentLockerPayload("lkr-gambir", "S", "Sari Dewi", "6281211120009", 0, 1, "HOUR", null)) }
            as com.ixvadex.data.source.Result.Success).data }
        // Each rental stores a temporary payment entry: its id, store number, a pay link on the
        // test backend, an expiry 300 000 ms (five minutes) from now, and true.
        rentals.forEach { kotlinx.coroutines.runBlocking { lockers.saveDataPaymentTemporary(com.ixvadex.data.model.locker.DataPaymentTemporary(it.get("id").asString,
            it.get("customerStoreNumber").asString, AppHost.backend.url() + "pay/" + it.get("id").asString, System.currentTimeMillis() + 300_000, true)) } }
        val main = launch<MainActivity>(home)
        main.findViewById<View>(com.ixvadex.main.R.id.menuShipment).performClick()
        val list = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.shipmentRv)
        // Both rentals show that text; the tap lands on whichever row rowWith returns.
        waitFor("the rentals' rows") { list.rowWith("Locker Stasiun Gambir") }.performClick()
        // The tapped rental's detail opens, once.
        val booked = "com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"
        val opened = mutableListOf<Intent>()
        // filterTo adds to opened, so the matches from every drain pile up in one list.
        fun started() = generateSequence { shadowOf(main).nextStartedActivity }.filterTo(opened) { it.component?.className == booked }
        waitUntil(what = "the rental's detail") { started().isNotEmpty() }
        // After an idle of 2000, a second drain catches a detail started late, so a double launch
        // makes the count 2 and fails.
        com.ixvadex.idle(2000)
        started()
        assertEquals(1, opened.size)
        // The rentLocker extra carries the rental's JSON, whose id must be one of the two rented.
        assertTrue(Gson().fromJson(opened[0].getStringExtra("rentLocker"), JsonObject::class.java).get("id").asString in rentals.map { it.get("id").asString })
    }

    @Test
    fun aLockerNotificationRefreshesTheTabOpenedAgain() {
        val home = signIn("081211120010")
        api("POST", "v3/me/shipment", json("pickup" to place("Sari Dewi", -6.175392, 106.827153, "10110", "081211120010"),
            "delivery" to place("Budi", -6.195015, 106.823056, "10310", "081299999999"), "service_type" to "SAMEDAY", "cost_type" to "COP", "paid_by" to memberCode))
        val main = launch<MainActivity>(home)
        // My transactions is tapped, and tapped again once its list has loaded (the spinner gone after the market orders).
        fun loaded(times: Int) = waitUntil(what = "the list, load $times") { com.ixvadex.callsOf(token).count { it == "GET v1/click-to-buy/order" } == times &&
            main.findViewById<RecyclerView>(com.ixvadex.main.R.id.shipmentRv).rowWith("Budi") != null &&
            !main.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(com.ixvadex.main.R.id.swipeShipmentRV).isRefreshing }
        // The second tap comes after the first load has finished, so the tab is opened again on a
        // loaded list.
        for (times in 1..2) {
            main.findViewById<View>(com.ixvadex.main.R.id.menuShipment).performClick()
            loaded(times)
        }
        // A locker is rented meanwhile, and its notification arrives: the list shows the rental.
        val lockers = org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java)
        // The rental is made after both loads, so it can only reach the list through the
        // notification below.
        assertTrue(kotlinx.coroutines.runBlocking { lockers.rentLocker(com.ixvadex.data.model.locker.RentLockerPayload("lkr-gambir", "S", "Sari Dewi", "6281211120010", 0, 1, "HOUR", null)) }
            is com.ixvadex.data.source.Result.Success)
        // setPackage sends the broadcast only to this app; the data's action is rent_status.
        app.sendBroadcast(Intent("com.ixvadex.broadcast.ONESIGNAL_ACTION").setPackage(app.packageName).putExtra("data", """{"action":"rent_status"}""").putExtra("body", "Locker booked"))
        // The rental's row must show up on the tab that was opened again, with no further tap.
        waitUntil(what = "the rental's row") { main.findViewById<RecyclerView>(com.ixvadex.main.R.id.shipmentRv).rowWith("Locker Stasiun Gambir") != null }
    }
}
