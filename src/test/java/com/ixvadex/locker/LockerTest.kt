/*
 * Covers the locker renting flow from a place search to a booked rental, and what the booking
 * screen sends when it reserves. Each test signs in first and checks what the app sent through
 * calls() and the backend store. Screens the app starts are reached with follow or opened by class
 * name with open. The repository from Koin supplies the server JSON that a screen is opened with.
 */
package com.ixvadex.locker

import android.app.Activity
import android.view.View
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.item
import com.ixvadex.open
import com.ixvadex.shows
import com.ixvadex.startSignedIn
import com.ixvadex.texts
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockerTest : AppTest() {
    @Test
    fun rentALocker() {
        startSignedIn("081200000901")
        // MainActivity's "paxelbox" menu opens this screen for a signed-in user.
        // The user has already allowed location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val choose = open<Activity>("com.ixvadex.locker.searchOrUseCurrentLocation.SearchOrUseCurrentLocationActivity")
        choose.findViewById<View>(R.id.searchBtnOption).performClick()
        val search = follow<Activity>(choose)
        // Search near a place: the typed address goes to the autocomplete, the picked place to the near-locker search.
        search.findViewById<android.widget.EditText>(R.id.textAddress).setText("Stasiun Gambir")
        val places = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listLocation)
        // The autocomplete request is awaited first, then its first row showing the station, so a
        // stall is reported at the step where it happens.
        waitUntil(what = "place suggestions") { calls().contains("POST v2/getautocomplete") }
        waitUntil(what = "place suggestions") { item(places, 0)?.let { texts(it).any { t -> t.contains("Stasiun Gambir") } } == true }
        item(places, 0)!!.performClick()
        val lockers = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultRv)
        // Picking the place must lead to the near-locker request, and then to a first result row
        // for the station's locker.
        waitUntil(what = "near lockers") { calls().contains("GET v1/box/near") }
        waitUntil(what = "near lockers") { item(lockers, 0)?.let { texts(it).any { t -> t.contains("Locker Stasiun Gambir") } } == true }
        item(lockers, 0)!!.performClick()
        // The picked locker opens its detail, whose button opens the booking: a slot size and a duration, then book and pay.
        waitUntil(what = "the locker detail") { search.findViewById<View>(R.id.lockerDetailLayout).isShown }
        search.findViewById<View>(R.id.buttonSave).performClick()
        val booking = follow<Activity>(search)
        // The detail's button must lead to the booking screen, checked by its class name.
        assertEquals("com.ixvadex.locker.booking.BookingLockerActivity", booking.javaClass.name)
        val slots = booking.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listSlot)
        // Every size is on screen side by side: the medium one, beside small, is tapped.
        val medium = waitFor(what = "slot sizes") { item(slots, 1) }
        // right <= slots.width: the second size must fit wholly inside the list's width, not lie
        // past its edge.
        assertTrue(medium.isShown && medium.isEnabled && medium.right <= slots.width && app.getString(com.ixvadex.R.string.medium) in texts(medium))
        medium.performClick()
        booking.findViewById<android.widget.EditText>(R.id.textCountInput).setText("2")
        booking.findViewById<View>(R.id.bookingBtn).performClick()
        val pay = follow<Activity>(booking)
        // Reserve and the payment order must both have been called after the availability check.
        // The call list is the failure message.
        assertTrue(calls().toString(), calls().containsAll(listOf("GET v1/box/check-locker-available", "POST v1/box/express/reserve", "POST payment-aggregator/api/v1/order/locker")))
        val store = AppHost.backend.store()
        // The newest payment of kind locker is the one the booking made. The payment screen's
        // feed_url must be its URL.
        val payment = store.payments().last { it.get("kind").asString == "locker" }
        assertEquals(pay.intent.getStringExtra("feed_url"), payment.get("payment_url").asString)
        // Paid: the rental is active, as the booked-locker screen shows it.
        assertTrue(store.markPaid(payment.get("id").asString))
        // The payment's return link opens the booked locker with the rental from the server.
        val id = org.json.JSONObject(pay.intent.getStringExtra("orderDetail")!!).getString("id")
        // The rental is fetched through the app's repository. Any result other than Result.Success
        // fails at the cast.
        val rent = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java).getDetailRentLocker(id) } as com.ixvadex.data.source.Result.Success
        val booked = open<Activity>("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity", android.os.Bundle().apply { putString("rentLocker", rent.data.toString()) })
        waitUntil(what = "the booked locker") { shows(booked, "Locker Stasiun Gambir") && shows(booked, rent.data.get("customerStoreNumber").asString) }
        assertTrue(booked.findViewById<View>(R.id.openBtn).isShown)
        // The server holds slot type M, and the booked screen shows the medium label for it.
        assertEquals("M", rent.data.getAsJsonObject("mouth").getAsJsonObject("mouthType").get("name").asString)
        assertEquals(app.getString(com.ixvadex.R.string.medium), booked.findViewById<android.widget.TextView>(R.id.slotSize).text.toString())
    }

    @Test
    fun bookingSendsTheTrimmedNameAndThePhoneWithItsCountryCode() {
        startSignedIn("081200000902")
        // The locker detail from the repository is handed to the booking screen as the parcelable
        // "locker".
        val locker = (kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java).getDetailLocker("lkr-gambir") } as com.ixvadex.data.source.Result.Success).data
        val booking = open<Activity>("com.ixvadex.locker.booking.BookingLockerActivity", android.os.Bundle().apply { putParcelable("locker", locker) })
        val phone = booking.findViewById<android.widget.EditText>(R.id.phone)
        // The phone field fills in by itself from the signed-in user, so the wait is for it to
        // become non-empty.
        waitUntil(what = "the renter's phone") { phone.text.isNotEmpty() }
        booking.findViewById<android.widget.EditText>(R.id.name).setText("Budi Renter ")
        waitFor(what = "slot sizes") { item(booking.findViewById(R.id.listSlot), 0) }.performClick()
        booking.findViewById<android.widget.EditText>(R.id.textCountInput).setText("1")
        // The first "before" entries of the store's request list are skipped, so an earlier
        // reservation cannot satisfy the check.
        val before = calls().size
        booking.findViewById<View>(R.id.bookingBtn).performClick()
        val sent = waitFor(what = "the reservation") { AppHost.backend.store().requests().drop(before).lastOrNull { it.get("path").asString == "v1/box/express/reserve" } }.getAsJsonObject("body")
        assertEquals(listOf("Budi Renter", "6281200000902"), listOf(sent.get("senderName").asString, sent.get("senderContact").asString))
    }
}
