package com.ixvadex.locker

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockerTest : AppTest() {
    /** Signs in as the app keeps a session (the user JSON in its prefs) and starts it from the launcher until it opens the main screen (settings cached). */
    private fun startSignedIn(phone: String) {
        val user = AppHost.backend.store().createUser(phone, "123456", "Locker Renter")
        app.getSharedPreferences("com.ixvadex.prefs", 0).edit().putString("user", user.toString()).putBoolean("isFirstTime", false).commit()
        val splash = launch<SplashActivity>(launcherIntent())
        waitUntil(what = "the main screen") { shadowOf(splash).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        shadowOf(splash).nextStartedActivity
    }

    /** Starts [cls] as the app's screens do (ModuleNavigator, by class name). */
    private fun <T : Activity> open(cls: String, extras: android.os.Bundle? = null): T =
        launch(Intent().setClassName(app, cls).apply { extras?.let { putExtras(it) } })

    private fun texts(view: View): List<String> = when (view) {
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is android.widget.TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }

    private fun shows(activity: Activity, text: String): Boolean {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return texts(root).any { it.contains(text) }
    }

    private fun item(list: androidx.recyclerview.widget.RecyclerView, position: Int): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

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
        waitUntil(what = "place suggestions") { calls().contains("POST v2/getautocomplete") }
        waitUntil(what = "place suggestions") { item(places, 0)?.let { texts(it).any { t -> t.contains("Stasiun Gambir") } } == true }
        item(places, 0)!!.performClick()
        val lockers = search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultRv)
        waitUntil(what = "near lockers") { calls().contains("GET v1/box/near") }
        waitUntil(what = "near lockers") { item(lockers, 0)?.let { texts(it).any { t -> t.contains("Locker Stasiun Gambir") } } == true }
        item(lockers, 0)!!.performClick()
        // The picked locker opens the booking: a slot size and a duration, then book and pay.
        val booking = follow<Activity>(search)
        assertEquals("com.ixvadex.locker.booking.BookingLockerActivity", booking.javaClass.name)
        val slots = booking.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listSlot)
        waitUntil(what = "slot sizes") { item(slots, 0) != null }
        item(slots, 0)!!.performClick()
        booking.findViewById<android.widget.EditText>(R.id.textCountInput).setText("2")
        booking.findViewById<View>(R.id.bookingBtn).performClick()
        val pay = follow<Activity>(booking)
        assertTrue(calls().toString(), calls().containsAll(listOf("GET v1/box/check-locker-available", "POST v1/box/express/reserve", "POST payment-aggregator/api/v1/order/locker")))
        val store = AppHost.backend.store()
        val payment = store.payments().last { it.get("kind").asString == "locker" }
        assertEquals(pay.intent.getStringExtra("feed_url"), payment.get("payment_url").asString)
        // Paid: the rental is active, as the booked-locker screen shows it.
        assertTrue(store.markPaid(payment.get("id").asString))
        // The payment's return link opens the booked locker with the rental from the server.
        val id = org.json.JSONObject(pay.intent.getStringExtra("orderDetail")!!).getString("id")
        val rent = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java).getDetailRentLocker(id) } as com.ixvadex.data.source.Result.Success
        val booked = open<Activity>("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity", android.os.Bundle().apply { putString("rentLocker", rent.data.toString()) })
        waitUntil(what = "the booked locker") { shows(booked, "Locker Stasiun Gambir") && shows(booked, rent.data.get("customerStoreNumber").asString) }
        assertTrue(booked.findViewById<View>(R.id.openBtn).isShown)
    }
}
