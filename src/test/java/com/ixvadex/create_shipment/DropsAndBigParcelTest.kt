package com.ixvadex.create_shipment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.rowWith
import com.ixvadex.screen
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DropsAndBigParcelTest : AppTest() {
    /** Home's service button titled [title]; gives the create-shipment screen it opens. */
    private fun AppTest.fromHome(title: String): CreateShipmentActivity {
        val main = home()
        main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton).clickRow(title)
        return follow<CreateShipmentActivity>(main)
    }

    /** The recipient [name] with [phone], through the name's sheet, and Done. */
    private fun contact(activity: Activity, name: String, phone: String) {
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText(name); dismiss() }
        find<EditText>(activity, R.id.textPhone).setText(phone)
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
    }

    /** A parcel of [size] general goods named [item] (the instant services ask for the item's name before Save), saved. */
    private fun parcel(activity: Activity, size: String, item: String) {
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow(size)
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        find<EditText>(activity, R.id.instantItemName).setText(item)
        idle()
        assertTrue(find<View>(activity, R.id.buttonSave).isEnabled)
        find<View>(activity, R.id.buttonSave).performClick()
    }

    /** Pays by BCA Virtual Account on the payment screen, which offers no Cash on pickup here; gives the total shown and the amount billed. */
    private fun AppTest.payByBank(activity: Activity): Pair<String, Int> {
        val payment = toPayment(activity)
        idle(2)
        val methods = find<RecyclerView>(payment, R.id.recyclerPayment)
        methods.clickRow("BCA Virtual Account")
        assertNull(methods.rowWith("Cash on pickup"))
        waitUntil(what = "BCA's admin fee") { payment.findViewById<View>(R.id.adminFeeViewOnPaymentPage).isShown }
        val shown = find<TextView>(payment, R.id.textTotalCostCOP).text.toString()
        find<View>(payment, R.id.payBtn).performClick()
        follow<Activity>(payment)
        return shown to AppHost.backend.store().payments().last { it.get("payment_method").asString == "BCA" }.get("amount").asInt
    }

    @Test
    fun multiDropFromHomeOrdersBothDestinations() {
        signInSender("081200006001")
        // Home's multi-drop button: the user at Monas, Rina at Blok M Square, Instan, a small parcel.
        val activity = fromHome("Banyak tujuan")
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Instan")
        find<View>(activity, R.id.nextBtn).performClick()
        parcel(activity, "SMALL", "Buku")
        // Add destination: Tono at Bundaran HI goes on to his own parcel, then the summary lists both drops.
        find<View>(activity, R.id.buttonAddDestination).performClick()
        find<EditText>(activity, R.id.textInputSearch).setText("Bundaran HI")
        find<RecyclerView>(activity, R.id.listLocation).clickRow("Bundaran HI")
        contact(activity, "Tono Tujuan", "81299990003")
        parcel(activity, "MEDIUM", "Sepatu")
        waitUntil(what = "both drops") { screen(activity).containsAll(listOf("Destination 1", "Rina Recipient", "Destination 2", "Tono Tujuan")) }
        // Each drop at the instant sizes' prices the app lists (Rp 22.000 small, Rp 33.000 medium) and BCA's Rp 4.000: shown and billed alike.
        assertEquals("Rp. 59.000" to 59000, payByBank(activity))
        // The order carries both drops, each with its parcel, from the pickup at Monas.
        val body = sent("v1/me/shipment-multidrop")
        assertEquals("INSTANT MULTIDROP", body.get("service_type").asString)
        assertEquals("10110", body.getAsJsonObject("pickup").get("zip_code").asString)
        val drops = body.getAsJsonArray("multi_delivery").map { it.asJsonObject }
        assertEquals(listOf("Rina Recipient", "Tono Tujuan"), drops.map { it.get("name").asString })
        assertEquals(listOf("12160", "10310"), drops.map { it.get("zip_code").asString })
        assertEquals(listOf("SML", "MED"), drops.map { it.getAsJsonObject("package_detail").get("size").asString })
    }

    @Test
    fun anAddressEditedAfterThePackageReturnsToTheSummary() {
        signInSender("081200006002")
        val activity = openFromHome()
        addresses(activity)
        serviceAndPackage(activity)
        // The recipient moves to Bundaran HI: Done goes back to the summary, which shows the new address and the same pickup.
        find<View>(activity, R.id.destinationSection).performClick()
        searchAddress(activity, "Bundaran HI")
        contact(activity, "Rina Recipient", "81299990001")
        waitUntil(what = "the summary") { screen(activity).containsAll(listOf("Jl. M.H. Thamrin, Menteng, Jakarta Pusat", "Gambir, Jakarta Pusat, DKI Jakarta")) }
        payCash(toPayment(activity))
        val body = sent("v2/me/shipment")
        assertEquals("10310", body.getAsJsonObject("delivery").get("zip_code").asString)
        assertEquals("Monumen Nasional", body.getAsJsonObject("pickup").get("displayed_address").asString)
    }

    @Test
    fun aBigParcelFromHome() {
        val token = signInSender("081200006003")
        // Home's big-parcel button: the big-parcel service priced by weight, a 60x50x40 parcel of 10 kg.
        val activity = fromHome("Paket besar")
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Paket Besar")
        find<View>(activity, R.id.nextBtn).performClick()
        for ((id, cm) in listOf(R.id.packageLength to "60", R.id.packageWidth to "50", R.id.packageHeight to "40"))
            find<EditText>(activity, id).setText(cm)
        find<RecyclerView>(activity, R.id.listPackageWeight).clickRow("10 Kg")
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        // Insured for its value of Rp 4.000.000 (a big parcel's insurance is on, its value field open): the settings' premium of big parcels (Rp 15.000) is added.
        find<EditText>(activity, R.id.insuranceItemPrice).setText("4000000")
        waitUntil(what = "the big parcel's premium") { screen(activity).containsAll(listOf("Rp. 15.000", "Rp. 40.000")) }
        find<View>(activity, R.id.buttonSave).performClick()
        pickupSlot(activity)
        assertTrue(screen(activity).containsAll(listOf("10Kg | Barang umum", "Additional coverage", "Rp. 15.000", "Rp. 40.000")))
        // The rates of the route for 10 kg: Rp 15.000 for the service, Rp 2.000 for each kg above 5, the premium and BCA's Rp 4.000.
        assertEquals("Rp. 44.000" to 44000, payByBank(activity))
        val body = sent("v3/me/shipment")
        assertEquals("PAXEL BIG", body.get("service_type").asString)
        assertEquals(10, body.getAsJsonArray("package_detail")[0].asJsonObject.get("weight").asInt)
        assertEquals(40000, body.get("estimated_shipping_cost").asInt)
        assertTrue(myShipments(token, "v1/me/shipment-request/pending").contains("PAXEL BIG"))
    }

    @Test
    fun aBigParcelOfATypedWeight() {
        signInSender("081200006004")
        val activity = fromHome("Paket besar")
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Paket Besar")
        find<View>(activity, R.id.nextBtn).performClick()
        // The weight button opens its sheet, which stays open for the weight to be typed: 12 kg.
        find<View>(activity, R.id.btnInputWeight).performClick()
        idle(2)
        val sheet = com.google.android.material.bottomsheet.BottomSheetBehavior.from(find<View>(activity, R.id.inputWeightSlideUp))
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        find<EditText>(activity, R.id.textInputWeight).setText("12")
        assertTrue(find<View>(activity, R.id.buttonConfirmWeight).isEnabled)
        find<View>(activity, R.id.buttonConfirmWeight).performClick()
        waitUntil(what = "the typed weight") { activity.findViewById<TextView>(R.id.textInput).text == "12 Kg" }
    }
}
