package com.ixvadex.create_shipment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.open
import com.ixvadex.screen
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateShipmentTest : AppTest() {
    @Test
    fun signedInUserCreatesAShipment() {
        val token = signInSender("081200001001")
        val activity = openFromHome()
        // The sender is the user at Monas ("add me as sender"), the recipient Rina at Blok M Square, with a phone number.
        addresses(activity)
        // Same day ("Sehari Sampai" in the user's language), a small parcel of general goods, the first pickup slot;
        // then the time sheet swiped to the later slot, which the summary shows.
        serviceAndPackage(activity)
        pickupSlot(activity, "11:00 - 14:00")
        assertTrue(screen(activity).toString(), screen(activity).any { it.endsWith(", 11:00 - 14:00") })
        // Pay now, once the disclaimer is agreed; cash on pickup: the backend holds the new shipment and the success screen follows.
        val done = payCash(toPayment(activity))
        waitUntil(what = "the success screen") { "Assigning Your Shipment" in screen(done) }
        val body = sent("v2/me/shipment")
        assertEquals("SAMEDAY", body.get("service_type").asString)
        assertEquals("COP", body.get("cost_type").asString)
        assertEquals("Sari Sender", body.getAsJsonObject("pickup").get("name").asString)
        assertEquals("10110", body.getAsJsonObject("pickup").get("zip_code").asString)
        assertEquals("Rina Recipient", body.getAsJsonObject("delivery").get("name").asString)
        assertEquals("12160", body.getAsJsonObject("delivery").get("zip_code").asString)
        assertEquals("SML", body.getAsJsonArray("package_detail")[0].asJsonObject.get("size").asString)
        // The cost sent is the small parcel's price once (nothing else chosen), and the picked slot's times go with both ends
        // (the arrival follows the pickup: 15:00 - 20:00).
        assertEquals(body.getAsJsonArray("package_detail")[0].asJsonObject.get("sub_total_price").asInt, body.get("estimated_shipping_cost").asInt)
        assertEquals(listOf(11, 14, 15, 20), listOf("pickup", "delivery").flatMap { end -> listOf("minimum", "maximum").map { body.getAsJsonObject(end).get("estimated_time_$it").asInt } })
        // The backend holds it among the user's shipments (what My transactions lists).
        assertTrue(myShipments(token).contains("Rina Recipient"))
    }

    @Test
    fun choosesACustomParcelSize() {
        val token = signInSender("081200003001")
        val activity = openFromHome()
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
        find<View>(activity, R.id.nextBtn).performClick()
        // CUSTOM opens the custom-size screen. The stand-in prices a size by its volumetric weight (cm³ / 6000) in the band of
        // that weight, at the same-day prices of the route's rates (within the free km): small to 5 kg, medium to 10, large to 20,
        // then the custom base (Rp 25.000, up to its 50 kg).
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("CUSTOM")
        val cost = find<TextView>(activity, R.id.cost)
        find<EditText>(activity, R.id.depth).setText("30")
        find<EditText>(activity, R.id.width).setText("40")
        find<EditText>(activity, R.id.height).setText("50")
        waitUntil(what = "the medium price (10 kg)") { cost.text == "Rp. 15.000" }
        find<EditText>(activity, R.id.depth).setText("50")
        waitUntil(what = "the large price (16.7 kg)") { cost.text == "Rp. 20.000" }
        find<EditText>(activity, R.id.width).setText("49")
        waitUntil(what = "the custom price (20.4 kg)") { cost.text == "Rp. 25.000" }
        // Each size was asked for in the app's order, depth x width x height.
        val asked = AppHost.backend.store().requests().filter { it.get("path").asString == "v1/calculated-custom-prices" }
            .map { it.getAsJsonObject("body").getAsJsonArray("services").single().asJsonObject }
        assertEquals(listOf("30x40x50", "50x40x50", "50x49x50"), asked.map { it.get("dimension").asString })
        assertEquals(6000, asked.last().get("custom_volumetric").asInt)
        activity.findViewById<View>(R.id.buttonDone).performClick()
        // Back on the package screen: general goods, saved, the first slot, paid cash on pickup.
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        find<View>(activity, R.id.buttonSave).performClick()
        pickupSlot(activity)
        payCash(toPayment(activity))
        // The order carries the custom size (up to its 50 kg) with the typed dimension, its volume and the price shown,
        // and the backend books that shipping (plus its 3% cash-on-pickup fee).
        val body = sent("v2/me/shipment")
        val parcel = body.getAsJsonArray("package_detail")[0].asJsonObject
        assertEquals(listOf("CUS", "50", "50x49x50", "122500", "25000"), listOf("size", "weight", "dimension", "volume", "sub_total_price").map { parcel.get(it).asString })
        assertEquals(25000, body.get("estimated_shipping_cost").asInt)
        assertTrue(myShipments(token).contains("\"price\":25750"))
    }

    @Test
    fun aShipmentPaidByQrisWithAPromoIsBilledTheTotalThePaymentScreenShows() {
        signInSender("081200001002")
        val activity = openFromHome()
        addresses(activity)
        serviceAndPackage(activity)
        // QRIS, then a promo code: the QRIS fee (0.7%) is asked for again as the screen re-prices, on the Rp 8.000 left
        // after the promo (not on a total that still holds the earlier fee); the total shown is what is billed.
        val payment = toPayment(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("QRIS")
        idle(2)
        payment.findViewById<EditText>(R.id.textInputPromoCode).setText("HEMAT20")
        payment.findViewById<View>(R.id.buttonUsePromoCode).performClick()
        idle(2)
        assertEquals(8000, sent("v1/admin-fees/calculate").get("amount").asInt)
        val shown = find<TextView>(payment, R.id.textTotalCostCOP).text.toString()
        find<View>(payment, R.id.payBtn).performClick()
        waitUntil(what = "the QRIS payment") { AppHost.backend.store().payments().any { it.get("payment_method").asString == "QRIS" } }
        val bill = AppHost.backend.store().payments().last { it.get("payment_method").asString == "QRIS" }
        assertEquals(shown, com.ixvadex.utils.NumberUtils.toIDR(bill.get("amount").asInt))
    }

    @Test
    fun resumesARegulerDraftWithACustomSize() {
        signInSender("081200003002")
        val main = home()
        val activity = openFromHome(main)
        addresses(activity)
        // Reguler with a custom 45x35x25 (6.6 kg: the medium band at Reguler's Rp 9.000): the package step goes on to the item types.
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Reguler")
        find<View>(activity, R.id.nextBtn).performClick()
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("CUSTOM")
        find<EditText>(activity, R.id.depth).setText("45")
        find<EditText>(activity, R.id.width).setText("35")
        find<EditText>(activity, R.id.height).setText("25")
        waitUntil(what = "the Reguler price") { activity.findViewById<TextView>(R.id.cost).text == "Rp. 9.000" }
        activity.findViewById<View>(R.id.buttonDone).performClick()
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        find<View>(activity, R.id.buttonSave).performClick()
        pickupSlot(activity)
        // Kept as a draft, resumed from Drafts and submitted: the order carries the typed size.
        payCash(toPayment(saveAndResumeDraft(main, activity)))
        val body = sent("v2/me/shipment")
        assertEquals("REGULAR", body.get("service_type").asString)
        val parcel = body.getAsJsonArray("package_detail")[0].asJsonObject
        assertEquals(listOf("MED", "45x35x25", "General goods", "9000"), listOf("size", "dimension", "item_types", "sub_total_price").map { parcel.get(it).asString })
        assertEquals(9000, body.get("estimated_shipping_cost").asInt)
    }

    @Test
    fun aDonationLinkOpensTheDonationList() {
        signInSender("081200003003")
        home()
        // courier://donation opens create shipment with route_type donation: the donation list opens at once.
        val activity = open<CreateShipmentActivity>(CreateShipmentActivity::class.java.name) { putExtra("request_code", 601); putExtra("route_type", "donation") }
        waitUntil(what = "the donation list") { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == com.ixvadex.pages.donation.DonationListActivity::class.java.name }
        val request = shadowOf(activity).peekNextStartedActivityForResult().intent
        val list = follow<com.ixvadex.pages.donation.DonationListActivity>(activity)
        views(find<RecyclerView>(list, com.ixvadex.R.id.listDonation).row("Makanan")).first { it.id == com.ixvadex.R.id.btnDonate }.performClick()
        find<View>(list, com.ixvadex.R.id.buttonDone).performClick()
        // The chosen meal comes back to the shipment's summary: listed with its Rp 5.000, which is all there is to pay yet.
        shadowOf(activity).receiveResult(request, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        waitUntil(what = "the donation on the summary") { screen(activity).containsAll(listOf("1 item | Makanan", "Rp. 5.000")) }
    }
}
