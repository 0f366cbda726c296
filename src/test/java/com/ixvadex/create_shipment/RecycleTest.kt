package com.ixvadex.create_shipment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.api
import com.ixvadex.json
import com.ixvadex.layOut
import com.ixvadex.place
import com.ixvadex.texts
import com.ixvadex.token
import com.ixvadex.screen
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecycleTest : AppTest() {
    /** Home's recycle button opens create shipment for PAXEL RECYCLE, which starts at the onboarding. */
    private fun openRecycle(): CreateShipmentActivity {
        val main = home()
        main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton).clickRow("Daur ulang")
        val activity = follow<CreateShipmentActivity>(main)
        find<View>(activity, R.id.btnLetsGo).performClick()
        return activity
    }

    /** The pickup at Monas with the user's own contact; returns the waste types once they are listed. */
    private fun pickupAtMonas(activity: CreateShipmentActivity): RecyclerView {
        searchAddress(activity, "Monumen Nasional")
        addMe(activity)
        waitUntil(what = "done enabled") { activity.findViewById<View>(R.id.buttonDone)?.isEnabled == true }
        find<View>(activity, R.id.buttonDone).performClick()
        val types = find<RecyclerView>(activity, R.id.wasteTypeList)
        waitUntil(what = "the waste types") { (types.adapter?.itemCount ?: 0) > 0 }
        return types
    }

    /** The destination: the waste bank near the pickup. */
    private fun toWasteBank(activity: CreateShipmentActivity) {
        find<View>(activity, R.id.destinationSection).performClick()
        find<RecyclerView>(activity, R.id.listRecycleAddress).clickRow("Bank Sampah Kramat")
        find<View>(activity, R.id.buttonDone).performClick()
    }

    @Test
    fun recyclePickupWithWasteTypeWasteBankAndExtraBags() {
        val token = signInSender("081200003005")
        val activity = openRecycle()
        // The pickup: the user at Monas (the waste banks near it are looked up); the waste type: 1 kg of the first type (two steps of 0.5 kg).
        val types = pickupAtMonas(activity)
        types.layOut()
        repeat(2) { types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnPlus).performClick(); types.layOut() }
        assertEquals("1kg", types.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textWeight).text.toString())
        find<View>(activity, R.id.btnDone).performClick()
        // The destination is a waste bank from the list near the pickup.
        toWasteBank(activity)
        // Extra bags: the first-timer's preselected small bag plus one, and one large bag.
        val bags = find<RecyclerView>(activity, R.id.extraBagList)
        bags.row("40x60 cm").findViewById<View>(R.id.buttonPlusBag).performClick()
        bags.row("60x90 cm").findViewById<View>(R.id.btnAdd).performClick()
        waitUntil(what = "two small bags") { bags.row("40x60 cm").findViewById<TextView>(R.id.textQuantityBag).text == "2" }
        // The pickup time slot; the daily recycle limit is checked for its date.
        pickupSlot(activity)
        // The summary shows the waste, the waste bank and the bags.
        val shown = screen(activity)
        assertTrue(shown.toString(), shown.any { "Plastik" in it && "1.0" in it } && "Bank Sampah Kramat" in shown)
        assertEquals(listOf("2", "1"), listOf("40x60 cm", "60x90 cm").map { bags.row(it).findViewById<TextView>(R.id.textQuantityBag).text.toString() })
        // The backend was asked for the banks near the pickup, the recycle rate to the chosen bank, and the day's limit.
        val banks = AppHost.backend.store().requests().last { it.get("path").asString == "v1/paxel-recycle/nearest-waste-bank" }.getAsJsonObject("query")
        assertEquals("-6.175392", banks.get("latitude").asString)
        val rate = sent("v2/get-rates-by-zipcode")
        assertEquals(listOf("PAXEL RECYCLE", "10420"), listOf(rate.get("service_type").asString, rate.get("zipcode_destination").asString))
        assertTrue(calls().toString(), "GET v1/paxel-recycle/check-by-pickup-date" in calls())
        // Pay now, cash on pickup: the backend receives the recycle shipment with its waste, bank and bags.
        val pay = listOf(R.id.buttonCreateShipmentFloating, R.id.buttonCreateShipment).map { activity.findViewById<TextView>(it) }
        waitUntil(what = "pay now") { pay.any { it.isShown && it.text == "Pay now" } }
        pay.first { it.isShown }.performClick()
        val payment = follow<android.app.Activity>(activity)
        val total = payment.findViewById<TextView>(R.id.textTotalCostCOP)
        waitUntil(what = "the payment total") { total.text.isNotEmpty() }
        val toPay = total.text.toString()
        val done = payCash(payment)
        waitUntil(what = "the success screen") { "Assigning Your Shipment" in screen(done) }
        val body = sent("v2/me/shipment")
        // The bags are charged at the prices the app shows for them, on the summary and on the payment screen: the booked
        // price is the app's total plus its 3% cash-on-pickup fee.
        val cost = body.get("estimated_shipping_cost").asInt
        assertEquals(com.ixvadex.utils.NumberUtils.toIDR(cost), toPay)
        assertTrue(myShipments(token), myShipments(token).contains("\"price\":${cost + cost * 3 / 100}"))
        assertEquals(listOf("PAXEL RECYCLE", "COP"), listOf(body.get("service_type").asString, body.get("cost_type").asString))
        val waste = body.getAsJsonArray("waste_type_item").single().asJsonObject
        assertEquals(1.0f, waste.get("total").asFloat)
        assertEquals("Bank Sampah Kramat", body.getAsJsonObject("delivery").getAsJsonObject("waste_bank_detail").get("bank_name").asString)
        val pack = body.getAsJsonArray("package_detail").single().asJsonObject
        assertEquals("LAR", pack.get("size").asString)
        assertEquals(listOf("40x60 cm" to 2, "60x90 cm" to 1), pack.getAsJsonArray("extra_bag").map { it.asJsonObject.let { b -> b.get("bag_size").asString to b.get("total").asInt } })
    }

    @Test
    fun aFullRecyclePickupDayIsToldWhenItsSlotIsPicked() {
        signInSender("081200003006")
        // Other members have booked the recycle pickups of today and tomorrow up to the day's limit (20).
        val other = AppHost.backend.store().createUser("081200003007", "123456", "Rudi Recycle").token
        val days = listOf(java.time.LocalDate.now().toString(), java.time.LocalDate.now().plusDays(1).toString())
        for (day in days) repeat(20) {
            api("POST", "v3/me/shipment", other, json("service_type" to "PAXEL RECYCLE", "cost_type" to "COP", "waste_type_item" to listOf(json("total" to 1)),
                "pickup" to place("Rudi Recycle", -6.175392, 106.827153, "10110", "081200003007").apply { addProperty("estimated_date", day) },
                "delivery" to place("Bank Sampah", -6.186, 106.844, "10420", "081200003008")))
        }
        // The user's pickup at Monas, at the first slot offered: the app says that day is full.
        val activity = openRecycle()
        val types = pickupAtMonas(activity)
        types.layOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnPlus).performClick()
        find<View>(activity, R.id.btnDone).performClick()
        toWasteBank(activity)
        pickupSlot(activity)
        fun alert() = activity.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.view }.flatMap { texts(it, false) }
        waitUntil(what = "the full day's notice") { alert().any { "are full" in it } }
        assertTrue(alert().toString(), alert().any { t -> days.any { t.startsWith("Recycling pickups on $it are full") } })
    }
}
