/*
 * Drives the locker rental screens against the backend at AppHost.backend. Rentals are booked
 * straight through the LockerRepository from Koin. They are then moved between statuses with POSTs
 * to the backend's _admin booking route, and opened on their screens with the server's detail JSON
 * as the "rentLocker" extra. forResult handles screens started for a result: it launches the
 * started intent, lets a callback act, then feeds the finishing screen's result code and intent
 * back to the caller. next picks plainly started screens out of the started queue. Each test signs
 * in with its own phone number before booking, because book sends that phone with the country
 * code.
 */
package com.ixvadex.locker

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.model.locker.RentLockerPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.item
import com.ixvadex.open
import com.ixvadex.shows
import com.ixvadex.startSignedIn
import com.ixvadex.texts
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockerRentalTest : AppTest() {
    /**
     * A getter, not a stored field, so Koin is asked on every read and nothing is resolved while
     * the test class is built.
     */
    private val lockers get() = KoinJavaComponent.get(LockerRepository::class.java)

    /** A free rental of a [size] slot at Gambir, booked as the booking screen books it (from the searched [place]); returns its id. */
    private fun book(size: String, phone: String, place: Location? = null): String {
        // The leading 0 of the phone becomes 62, so "081200001001" is sent as "6281200001001".
        // runBlocking waits on the test thread for the suspend call.
        val booked = runBlocking { lockers.rentLocker(RentLockerPayload("lkr-gambir", size, "Locker Renter", "62" + phone.drop(1), 0, 1, "HOUR", place)) }
        // Any result other than Result.Success fails the test here through the cast. The id is the
        // "id" of the returned JSON.
        return (booked as Result.Success).data.get("id").asString
    }

    /**
     * Asked of the server at each use, so each check reads the rental after the latest admin
     * change. A non-Success result fails at the cast.
     */
    private fun rental(id: String): JsonObject = (runBlocking { lockers.getDetailRentLocker(id) } as Result.Success).data

    /** Moves a rental on as the operations side does (the locker reports what happens at the slot). */
    private fun admin(id: String, vararg kv: Pair<String, String>) {
        // Each pair becomes a string property, so "status" to "IN_STORE" gives
        // {"status":"IN_STORE"}. A repeated key replaces the earlier value, as
        // JsonObject.addProperty does.
        val body = JsonObject().apply { kv.forEach { (k, v) -> addProperty(k, v) } }
        // The base URL is concatenated with the path as is, so this relies on it ending with a
        // slash. The call goes through the JDK HTTP client, not through the app.
        val call = java.net.http.HttpRequest.newBuilder(java.net.URI(AppHost.backend.url() + "_admin/bookings/$id/status"))
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body.toString())).header("Content-Type", "application/json").build()
        // Any status other than 200 fails the test before a screen is opened on a state the
        // backend did not take.
        assertEquals(200, java.net.http.HttpClient.newHttpClient().send(call, java.net.http.HttpResponse.BodyHandlers.ofString()).statusCode())
    }

    /** Opens a rental as the transactions tab does: its detail from the server, then the screen by class name with "rentLocker". */
    private fun <T : Activity> openRental(cls: String, id: String): T =
        launch(Intent().setClassName(app, cls).putExtra("rentLocker", rental(id).toString()))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Runs the screen [from] started for a result until [done] finishes it, and hands the result back to [from]. */
    private fun forResult(from: Activity, cls: String, done: (Activity) -> Unit) {
        // Captured inside the wait because nextStartedActivityForResult removes the entry it
        // returns, so it could not be read a second time.
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil(what = "the screen for a result") { shadowOf(from).nextStartedActivityForResult?.also { started = it } != null }
        // Fails at once if the screen started something other than cls.
        assertEquals(cls, started!!.intent.component?.className)
        // Robolectric only records a started intent, so the screen is launched by hand from it.
        val screen = launch<Activity>(started!!.intent)
        done(screen)
        // Waits until done has finished the screen. receiveResult then hands the screen's result
        // code and intent to from, as onActivityResult would get them.
        waitUntil(what = "the result") { screen.isFinishing }
        shadowOf(from).receiveResult(started!!.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Waits until [from] starts [cls] (the started screens are listed app-wide) and starts it. */
    private fun <T : Activity> next(from: Activity, cls: String): T {
        var started: Intent? = null
        // nextStartedActivity removes each intent it returns, so the sequence drains the queue up
        // to the first intent for cls and drops any others ahead of it. The wait retries until one
        // appears.
        waitUntil(what = cls) { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls }?.also { started = it } != null }
        return launch(started!!)
    }

    /**
     * The current UTC time, minus the given minutes, with no zone or fraction. At 12:00:00 UTC,
     * isoAgo(90) has the time part 10:30:00. Zero-padded strings of this form sort by text in the
     * same order as by time, and the overdue check relies on that.
     */
    private fun isoAgo(minutes: Long) = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).minusMinutes(minutes)
        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))

    /**
     * One rental is walked through: a size change while empty, an opening code, a stop once
     * stored, an overdue charge paid, and a share. Each stage after the first opens a fresh detail
     * screen, so the screen starts from the rental's current server state.
     */
    @Test
    fun manageAnActiveRental() {
        val phone = "081200001001"
        startSignedIn(phone, "Locker Renter")
        val id = book("S", phone)
        val booked = openRental<Activity>("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity", id)
        // Read from the server, so the checks do not depend on how the backend numbers rentals.
        val number = rental(id).get("customerStoreNumber").asString
        waitUntil(what = "the rental") { shows(booked, number) && shows(booked, "Locker Stasiun Gambir") }

        // Booked and still empty: change to a medium slot, picked on the size control (it shows the preselected small size).
        booked.findViewById<View>(R.id.changeBtn).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
        forResult(booked, "com.ixvadex.locker.changeSlot.ChangeSlotLockerActivity") { change ->
            val select = change.findViewById<View>(R.id.selectSlotBtn)
            // The preselected small size must show on the screen and inside the size control's own
            // texts before the control is tapped.
            waitUntil(what = "the preselected size") { shows(change, app.getString(com.ixvadex.R.string.small)) && app.getString(com.ixvadex.R.string.small) in texts(select) }
            // The height must be at least 48 dp in pixels: 48 px at density 1.0, 96 px at 2.0.
            assertTrue(select.isShown && select.isEnabled && select.height >= 48 * app.resources.displayMetrics.density)
            select.performClick()
            // The sizes come in a fragment tagged selectionCenterDialog. waitFor retries until
            // that fragment has a view.
            val dialog = waitFor { (change as FragmentActivity).supportFragmentManager.findFragmentByTag("selectionCenterDialog")?.view }
            // Position 1 of the slot list must be medium, as the next assertion checks.
            val medium = waitFor { item(dialog.findViewById(R.id.slotRv), 1) }
            assertTrue(medium.isShown && medium.isEnabled && app.getString(com.ixvadex.R.string.medium) in texts(medium))
            medium.performClick()
            waitUntil(what = "the picked size") { shows(change, app.getString(com.ixvadex.R.string.medium)) && app.getString(com.ixvadex.R.string.medium) in texts(select) }
            change.findViewById<View>(R.id.changeBtn).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
        }
        // Both calls must be among those recorded, in any order. The whole call list is the
        // failure message.
        assertTrue(calls().toString(), calls().containsAll(listOf("GET v1/box/check-locker-available", "POST v1/box/express/changeBooking")))
        // The server's record confirms the change: the slot type's name is now M.
        assertEquals("M", rental(id).getAsJsonObject("mouth").getAsJsonObject("mouthType").get("name").asString)
        // booked gets the result through forResult and must turn its size label from small to
        // medium.
        waitUntil(what = "the new slot") { text(booked, R.id.slotSize) == app.getString(com.ixvadex.R.string.medium) }

        // Open the slot to store something: a QR code the locker reads.
        booked.findViewById<View>(R.id.openBtn).performClick()
        waitUntil(what = "the QR code") { booked.findViewById<View>(R.id.qrCodeLayout).isShown }
        // The code shown is the rental's temporaryBarcode as the server holds it now.
        assertEquals(rental(id).get("temporaryBarcode").asString, text(booked, R.id.qrCodeTitle))

        // Something stored: opening asks whether to keep the rental or stop it; stopping gives a new code and ends the rental.
        admin(id, "status" to "IN_STORE")
        // A new screen instead of booked, so it loads the IN_STORE state just set.
        val inUse = openRental<Activity>("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity", id)
        waitUntil(what = "the rental in use") { inUse.findViewById<View>(R.id.openBtn).isShown }
        inUse.findViewById<View>(R.id.openBtn).performClick()
        forResult(inUse, "com.ixvadex.locker.openOrStopBookingLocker.OpenOrStopBookingLockerActivity") { it.findViewById<View>(R.id.stopBtn).performClick() }
        waitUntil(what = "the QR code") { inUse.findViewById<View>(R.id.qrCodeLayout).isShown }
        assertEquals(rental(id).get("temporaryBarcode").asString, text(inUse, R.id.qrCodeTitle))
        // Polled, because the status is read from the server after the screen has shown the new
        // code.
        waitUntil(what = "the rental ended") { rental(id).get("status").asString == "TAKEN_BY_SYSTEM" }
        assertTrue(rental(id).get("isClearByUser").asBoolean)

        // Ninety minutes past its end: the slot opens only once two started hours are paid.
        admin(id, "status" to "IN_STORE", "datetimeEnd" to isoAgo(90), "overdueDatetime" to isoAgo(90))
        val late = openRental<Activity>("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity", id)
        waitUntil(what = "the late rental") { late.findViewById<View>(R.id.openBtn).isShown }
        late.findViewById<View>(R.id.openBtn).performClick()
        // The overdue screen is not started for a result, so next looks for it in the started
        // queue.
        val overdue = next<Activity>(late, "com.ixvadex.locker.overdueLocker.OverdueLockerActivity")
        // Two started hours of the slot type's overduePrice. An overduePrice of 5000, for example,
        // would have to show as "Rp. 10000".
        val charge = 2 * rental(id).getAsJsonObject("mouth").getAsJsonObject("mouthType").get("overduePrice").asInt
        assertEquals("Rp. $charge", text(overdue, R.id.extraCharge))
        overdue.findViewById<View>(R.id.paymentBtn).performClick()
        val pay = next<Activity>(overdue, "com.ixvadex.pages.inAppBrowser.InAppBrowserActivity")
        val store = AppHost.backend.store()
        // The newest payment of kind locker-overdue is the one made by the tap.
        val payment = store.payments().last { it.get("kind").asString == "locker-overdue" }
        assertEquals(charge, payment.get("amount").asInt)
        // The browser must open on that payment's URL, passed as feed_url.
        assertEquals(payment.get("payment_url").asString, pay.intent.getStringExtra("feed_url"))
        assertTrue(store.markPaid(payment.get("id").asString))
        // After payment, total_overdue_paid on the rental equals the whole charge.
        assertEquals(charge, rental(id).get("total_overdue_paid").asInt)
        // The overdue time is moved past now. This text comparison works because both sides share
        // the zero-padded UTC format.
        assertTrue(rental(id).get("overdueDatetime").asString > isoAgo(0))

        // Share access to the rental.
        late.findViewById<View>(R.id.shareBtn).performClick()
        val share = next<Activity>(late, "com.ixvadex.locker.share.ShareLockerActivity")
        assertTrue(shows(share, number) && shows(share, "Locker Stasiun Gambir"))
    }

    /**
     * Two admin steps after booking, IN_STORE then CUSTOMER_TAKEN, give the three status log rows
     * counted at the end.
     */
    @Test
    fun viewAFinishedRental() {
        val phone = "081200001101"
        startSignedIn(phone, "Locker Renter")
        val id = book("S", phone)
        admin(id, "status" to "IN_STORE")
        admin(id, "status" to "CUSTOMER_TAKEN")
        // The transaction history (as the finished-shipment notification opens it), its locker list, then the rental.
        val history = launch<com.ixvadex.shipment.history.HistoryShipmentActivity>(Intent().setClassName(app, "com.ixvadex.shipment.history.HistoryShipmentActivity").putExtra("filter", "history"))
        history.findViewById<View>(com.ixvadex.shipment.R.id.selectionBtn).performClick()
        val dialog = waitFor { history.supportFragmentManager.findFragmentByTag("selectionDialog")?.view }
        // The locker option's position is found by its label in the string array, so the tap
        // follows the array's order.
        val lockerOption = app.resources.getStringArray(com.ixvadex.R.array.shipment_history_option).indexOf("Locker")
        waitFor { item(dialog.findViewById(com.ixvadex.R.id.selectionRv), lockerOption) }.performClick()
        val list = history.findViewById<RecyclerView>(com.ixvadex.shipment.R.id.historyShipmentRv)
        val number = rental(id).get("customerStoreNumber").asString
        // The row index comes from the view model's list: the first entry with this id and type
        // "locker". takeIf turns -1 into null, so waitFor keeps waiting.
        val row = waitFor { history.viewModel.observableShipments.value.orEmpty().indexOfFirst { it.id == id && it.type == "locker" }.takeIf { it >= 0 } }
        waitFor { item(list, row) }.performClick()
        val screen = follow<Activity>(history)
        assertEquals("com.ixvadex.locker.detailHistoryBooked.DetailHistoryBookedLockerActivity", screen.javaClass.name)
        // The phone shows with +62 in place of the leading 0. All screen texts are the failure
        // message.
        assertTrue(texts(screen.window.decorView).toString(), shows(screen, number) && shows(screen, "Locker Stasiun Gambir") && shows(screen, "+6281200001101"))
        // Its status history: booked, stored, taken.
        val logs = screen.findViewById<RecyclerView>(R.id.historyRv)
        // Any of the first three rows may hold the taken status. Rows item cannot return yet count
        // as not matching.
        waitUntil(what = "the status history") { (0 until 3).any { i -> item(logs, i)?.let { texts(it).any { t -> t.contains("Taken by customer", ignoreCase = true) } } == true } }
        // Exactly three log rows, one for each status the rental passed through.
        assertEquals(3, logs.adapter!!.itemCount)
    }

    /**
     * Seven rentals, six of them with a searched place "Jalan Sewa 1" to "Jalan Sewa 6". Only the
     * newest place is checked, among the first five rows.
     */
    @Test
    fun theSearchHistoryTakesTheNewestPlaceWhenFull() {
        val phone = "081200001201"
        startSignedIn(phone, "Locker Renter")
        // A rental from a locker reached without a searched place, then six more, each from another searched place: the history keeps five, the newest among them.
        admin(book("S", phone), "status" to "CUSTOMER_TAKEN")
        (1..6).forEach { admin(book("S", phone, Location(address = "Jalan Sewa $it", displayAddress = "Jalan Sewa $it", latitude = "-6.1$it", longitude = "106.8$it")), "status" to "CUSTOMER_TAKEN") }
        // The search screen is opened with location already granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val choose = open<Activity>("com.ixvadex.locker.searchOrUseCurrentLocation.SearchOrUseCurrentLocationActivity")
        choose.findViewById<View>(R.id.searchBtnOption).performClick()
        val places = follow<Activity>(choose).findViewById<RecyclerView>(R.id.listLocation)
        // Only "Jalan Sewa 6" is looked for; which older place dropped out is not checked.
        waitUntil(what = "the newest place in the history") { (0 until 5).any { i -> item(places, i)?.let { "Jalan Sewa 6" in texts(it) } == true } }
    }
}
