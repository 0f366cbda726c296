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
class RecycleTest : AppTest() {
    /** Registers [phone] and leaves it signed in as the app's login does (the User JSON with its api_token in Prefs, first run over). */
    private fun signIn(phone: String) {
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Sender")
        Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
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

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** The row of this list that shows [text], once the list shows it. */
    private fun RecyclerView.row(text: String): View {
        waitUntil(what = "a row '$text'") { layOut(); text in texts(this) }
        layOut()
        return (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }
    }

    private fun RecyclerView.clickRow(text: String) = row(text).performClick()

    /** The shown view [id] of [a], once it is there. */
    private fun <T : View> find(a: Activity, id: Int): T {
        waitUntil(10, "view " + a.resources.getResourceEntryName(id)) { a.findViewById<View>(id)?.isShown == true }
        return a.findViewById(id)
    }

    private fun idle(seconds: Int = 1) = runCatching { waitUntil(seconds) { false } }

    @Test
    fun recyclePickupWithWasteTypeWasteBankAndExtraBags() {
        signIn("081200003005")
        // Home's recycle button opens create shipment for PAXEL RECYCLE, which starts at the onboarding.
        val main = follow<MainActivity>(launch(launcherIntent()))
        main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton).clickRow("Daur ulang")
        val activity = follow<CreateShipmentActivity>(main)
        find<View>(activity, R.id.btnLetsGo).performClick()
        // The pickup: the user at Monas; the waste banks near it are looked up.
        searchAddress(activity, "Monumen Nasional")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.suggestion).performClick()
        waitUntil(what = "done enabled") { activity.findViewById<View>(R.id.buttonDone)?.isEnabled == true }
        find<View>(activity, R.id.buttonDone).performClick()
        // The waste type: 1 kg of the first type (two steps of 0.5 kg).
        val types = find<RecyclerView>(activity, R.id.wasteTypeList)
        waitUntil(what = "the waste types") { (types.adapter?.itemCount ?: 0) > 0 }
        types.layOut()
        repeat(2) { types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnPlus).performClick(); types.layOut() }
        assertEquals("1kg", types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textWeight).text.toString())
        find<View>(activity, R.id.btnDone).performClick()
        // The destination is a waste bank from the list near the pickup.
        find<View>(activity, R.id.destinationSection).performClick()
        find<RecyclerView>(activity, R.id.listRecycleAddress).clickRow("Bank Sampah Kramat")
        find<View>(activity, R.id.buttonDone).performClick()
        // Extra bags: the first-timer's preselected small bag plus one, and one large bag.
        val bags = find<RecyclerView>(activity, R.id.extraBagList)
        bags.row("40x60 cm").findViewById<View>(R.id.buttonPlusBag).performClick()
        bags.row("60x90 cm").findViewById<View>(R.id.btnAdd).performClick()
        waitUntil(what = "two small bags") { bags.row("40x60 cm").findViewById<TextView>(R.id.textQuantityBag).text == "2" }
        // The pickup time slot; the daily recycle limit is checked for its date.
        find<View>(activity, R.id.createShipmentLayoutPickup).performClick()
        idle()
        find<View>(activity, R.id.buttonSelectTimeSlot).performClick()
        idle(3)
        // The summary shows the waste, the waste bank and the bags.
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.any { "Plastik" in it && "1.0" in it } && "Bank Sampah Kramat" in shown)
        assertEquals(listOf("2", "1"), listOf("40x60 cm", "60x90 cm").map { bags.row(it).findViewById<TextView>(R.id.textQuantityBag).text.toString() })
        // The backend was asked for the banks near the pickup, the recycle rate to the chosen bank, and the day's limit.
        val requests = AppHost.backend.store().requests()
        val banks = requests.last { it.get("path").asString == "v1/paxel-recycle/nearest-waste-bank" }.getAsJsonObject("query")
        assertEquals("-6.175392", banks.get("latitude").asString)
        val rate = requests.last { it.get("path").asString == "v2/get-rates-by-zipcode" }.getAsJsonObject("body")
        assertEquals(listOf("PAXEL RECYCLE", "10420"), listOf(rate.get("service_type").asString, rate.get("zipcode_destination").asString))
        assertTrue(calls().toString(), "GET v1/paxel-recycle/check-by-pickup-date" in calls())
        // Pay now, cash on pickup: the backend receives the recycle shipment with its waste, bank and bags.
        val pay = listOf(R.id.buttonCreateShipmentFloating, R.id.buttonCreateShipment).map { activity.findViewById<TextView>(it) }
        waitUntil(what = "pay now") { pay.any { it.isShown && it.text == "Pay now" } }
        pay.first { it.isShown }.performClick()
        val payment = follow<Activity>(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        val done = follow<Activity>(payment)
        waitUntil(what = "the success screen") { "Assigning Your Shipment" in texts(done.window.decorView) }
        val sent = AppHost.backend.store().requests().last { it.get("path").asString == "v2/me/shipment" }.getAsJsonObject("body")
        assertEquals(listOf("PAXEL RECYCLE", "COP"), listOf(sent.get("service_type").asString, sent.get("cost_type").asString))
        val waste = sent.getAsJsonArray("waste_type_item").single().asJsonObject
        assertEquals(1.0f, waste.get("total").asFloat)
        assertEquals("Bank Sampah Kramat", sent.getAsJsonObject("delivery").getAsJsonObject("waste_bank_detail").get("bank_name").asString)
        val pack = sent.getAsJsonArray("package_detail").single().asJsonObject
        assertEquals("LAR", pack.get("size").asString)
        assertEquals(listOf("40x60 cm" to 2, "60x90 cm" to 1), pack.getAsJsonArray("extra_bag").map { it.asJsonObject.let { b -> b.get("bag_size").asString to b.get("total").asInt } })
    }
}
