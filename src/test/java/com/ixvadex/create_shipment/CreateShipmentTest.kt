package com.ixvadex.create_shipment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateShipmentTest : AppTest() {
    /** Registers [phone] and leaves it signed in as the app's login does (the User JSON with its api_token in Prefs, first run over); returns the token. */
    private fun signIn(phone: String): String {
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Sender")
        Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
        // The user has already allowed the location, which the create-shipment screens ask for.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        return user.get("api_token").asString
    }

    /** The user's shipments as the backend lists them to the app (My transactions). */
    private fun myShipments(token: String): String {
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/v1/me/shipment").openConnection() as java.net.HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.inputStream.bufferedReader().readText()
    }

    /** From the launcher through Splash to Main, then Home's first service button, which opens create shipment. */
    private fun openFromHome(): CreateShipmentActivity {
        val main = follow<MainActivity>(launch(launcherIntent()))
        val buttons = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton)
        waitUntil(what = "the service buttons") { (buttons.adapter?.itemCount ?: 0) > 0 }
        buttons.clickItem(0)
        return follow(main)
    }

    /** Opens the address search from the location details, searches [place] and picks it. */
    private fun searchAddress(activity: Activity, place: String) {
        find<View>(activity, R.id.layoutLocationAddress).performClick()
        find<EditText>(activity, R.id.textInputSearch).setText(place)
        find<RecyclerView>(activity, R.id.listLocation).clickRow(place)
        waitUntil(what = "the address") { activity.findViewById<TextView>(R.id.textLocationName)?.text == place }
    }

    /** The texts shown under [v]. */
    private fun texts(v: View): List<String> = if (!v.isShown) emptyList() else
        listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the row of this list that shows [text], once the list shows it. */
    private fun RecyclerView.clickRow(text: String) {
        waitUntil(what = "a row '$text'") { text in texts(this) }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }.performClick()
    }

    private fun RecyclerView.clickItem(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The shown view [id] of [a], once it is there. */
    private fun <T : View> find(a: Activity, id: Int): T {
        waitUntil(10, "view " + a.resources.getResourceEntryName(id)) { a.findViewById<View>(id)?.isShown == true }
        return a.findViewById(id)
    }

    private fun idle(seconds: Int = 1) = runCatching { waitUntil(seconds) { false } }

    @Test
    fun signedInUserCreatesAShipment() {
        val token = signIn("081200001001")
        val activity = openFromHome()
        find<View>(activity, R.id.pickupSection).performClick()
        // The sender is the user at Monas: the name field's sheet offers "add me as sender".
        searchAddress(activity, "Monumen Nasional")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.suggestion).performClick()
        find<View>(activity, R.id.buttonDone).performClick()
        // The recipient at Blok M Square, named in the sheet, with a phone number.
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Destination details" }
        searchAddress(activity, "Blok M Square")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText("Rina Recipient"); dismiss() }
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        // The service: same day ("Sehari Sampai" in the user's language).
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
        find<View>(activity, R.id.nextBtn).performClick()
        // The package: a small parcel of general goods.
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("SMALL")
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        find<View>(activity, R.id.buttonSave).performClick()
        // The time slot: the first pickup slot offered.
        find<View>(activity, R.id.createShipmentLayoutPickup).performClick()
        idle()
        find<View>(activity, R.id.buttonSelectTimeSlot).performClick()
        idle(3)
        // Pay now, once the disclaimer is agreed.
        waitUntil(what = "pay now") { activity.findViewById<TextView>(R.id.buttonCreateShipmentFloating).text == "Pay now" }
        find<android.widget.CheckBox>(activity, R.id.disclaimer_floating_checkbox).isChecked = true
        activity.findViewById<View>(R.id.buttonCreateShipmentFloating).performClick()
        val payment = follow<Activity>(activity)
        // Cash on pickup, then pay: the backend holds the new shipment and the success screen follows.
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        val done = follow<Activity>(payment)
        waitUntil(what = "the success screen") { "Assigning Your Shipment" in texts(done.window.decorView) }
        val sent = AppHost.backend.store().requests().last { it.get("path").asString == "v2/me/shipment" }.getAsJsonObject("body")
        assertEquals("SAMEDAY", sent.get("service_type").asString)
        assertEquals("COP", sent.get("cost_type").asString)
        assertEquals("Sari Sender", sent.getAsJsonObject("pickup").get("name").asString)
        assertEquals("10110", sent.getAsJsonObject("pickup").get("zip_code").asString)
        assertEquals("Rina Recipient", sent.getAsJsonObject("delivery").get("name").asString)
        assertEquals("12160", sent.getAsJsonObject("delivery").get("zip_code").asString)
        assertEquals("SML", sent.getAsJsonArray("package_detail")[0].asJsonObject.get("size").asString)
        // The cost sent is the small parcel's price once (nothing else chosen), and the chosen slot's times go with both ends.
        assertEquals(sent.getAsJsonArray("package_detail")[0].asJsonObject.get("sub_total_price").asInt, sent.get("estimated_shipping_cost").asInt)
        for (end in listOf("pickup", "delivery")) sent.getAsJsonObject(end).let { assertTrue(it.get("estimated_time_minimum").asInt in 1 until it.get("estimated_time_maximum").asInt) }
        // The backend holds it among the user's shipments (what My transactions lists).
        assertTrue(myShipments(token).contains("Rina Recipient"))
    }
}
