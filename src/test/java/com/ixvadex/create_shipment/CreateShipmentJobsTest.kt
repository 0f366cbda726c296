package com.ixvadex.create_shipment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.api
import com.ixvadex.data.source.Prefs
import com.ixvadex.layOut
import com.ixvadex.rowWith
import com.ixvadex.screen
import com.ixvadex.texts
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateShipmentJobsTest : AppTest() {
    @Test
    fun paysByBankTransferWithAPromoCodeAndWaitsForThePayment() {
        val token = signInSender("081200002006")
        val activity = openFromHome()
        addresses(activity)
        serviceAndPackage(activity)
        val payment = toPayment(activity)
        // A promo code, typed in the coupon sheet, is checked against the shipment's shipping cost; a wrong one is refused with the backend's message.
        val code = payment.findViewById<EditText>(R.id.textInputPromoCode)
        code.setText("SALAH99")
        payment.findViewById<View>(R.id.buttonUsePromoCode).performClick()
        waitUntil(what = "the refused code") { "Promo code is not valid" in screen(payment) }
        code.setText("HEMAT20")
        payment.findViewById<View>(R.id.buttonUsePromoCode).performClick()
        idle(2)
        val promo = sent("v1/promocode/validation-promo-shipment")
        assertEquals("HEMAT20", promo.get("promo_code").asString)
        assertEquals(10000, promo.get("shipping_cost").asInt)
        // Bank transfer, which the promo allows: its admin fee (flat Rp 4.000) is added to the Rp 10.000 shipping less 20% (Rp 2.000).
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("BCA Virtual Account")
        idle(2)
        assertEquals("BCA", sent("v1/admin-fees/calculate").get("payment_method").asString)
        assertTrue("Rp. 12.000" in screen(payment))
        // The total above Pay now is that billed total too, the promo taken off.
        val shown = find<TextView>(payment, R.id.textTotalCashToPay).text.toString()
        assertEquals("Rp. 12.000", shown)
        find<View>(payment, R.id.payBtn).performClick()
        // The shipment waits for its payment: the waiting screen counts down, the backend holds it unpaid until the bank pays.
        val waiting = follow<Activity>(payment)
        waitUntil(what = "the waiting payment") { screen(waiting).any { it.startsWith("23 Hours") } }
        assertTrue("BCA" in screen(waiting))
        val order = sent("v3/me/shipment")
        assertEquals(listOf("BCA", "HEMAT20", "2000"), listOf("cost_type", "promo_code", "discount_price").map { order.get(it).asString })
        assertTrue(myShipments(token, "v1/me/shipment-request/pending").contains("\"status\":\"PENPAY\""))
        val bill = AppHost.backend.store().payments().last { it.get("payment_method").asString == "BCA" }
        assertEquals(12000, bill.get("amount").asInt)
        assertEquals(shown, com.ixvadex.utils.NumberUtils.toIDR(bill.get("amount").asInt))
        assertTrue(AppHost.backend.store().markPaid(bill.get("id").asString))
        assertTrue(myShipments(token).contains("\"status\":\"BKD\""))
    }

    @Test
    fun choosesNextDayAndItsPickupSlot() {
        signInSender("081200002004")
        val activity = openFromHome()
        addresses(activity)
        // The services the route offers, each priced from the coverage of both zip codes (a small parcel next day is Rp 8.000).
        val services = texts(find<RecyclerView>(activity, R.id.serviceList))
        assertTrue(services.containsAll(listOf("Sehari Sampai", "Besok Sampai", "Reguler", "Instan", "Rp. 8.000")))
        assertTrue(calls().contains("POST v2/get-coverages-by-zipcode"))
        serviceAndPackage(activity, "Besok Sampai")
        assertTrue("Besok Sampai" in screen(activity))
        payCash(toPayment(activity))
        // The backend got the next-day service, delivered after today.
        val body = sent("v2/me/shipment")
        assertEquals("NEXTDAY", body.get("service_type").asString)
        assertTrue(body.getAsJsonObject("delivery").get("estimated_date").asString > java.time.LocalDate.now().toString())
    }

    @Test
    fun describesAFragileInsuredMediumParcel() {
        val token = signInSender("081200002003")
        val activity = openFromHome()
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
        find<View>(activity, R.id.nextBtn).performClick()
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("MEDIUM")
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        // Extra packaging: the medium parcel gets the medium bubble wrap (Rp 4.000).
        find<View>(activity, R.id.extraPackagingCheckbox).performClick()
        idle()
        find<View>(activity, R.id.fragileBtn).performClick()
        find<View>(activity, R.id.insuranceBtn).performClick()
        idle()
        // Tapped again, the row closes with its box unticked; a third tap ticks it and opens the value field again.
        find<View>(activity, R.id.insuranceBtn).performClick()
        idle()
        assertEquals(listOf(false, false), listOf(activity.findViewById<android.widget.CheckBox>(R.id.insuranceCheckbox).isChecked, activity.findViewById<View>(R.id.insuranceItemPrice).isShown))
        find<View>(activity, R.id.insuranceBtn).performClick()
        idle()
        assertTrue(activity.findViewById<android.widget.CheckBox>(R.id.insuranceCheckbox).isChecked)
        find<EditText>(activity, R.id.insuranceItemPrice).setText("2000000")
        idle(2)
        find<View>(activity, R.id.buttonSave).performClick()
        pickupSlot(activity)
        assertTrue("Medium | Barang umum" in screen(activity))
        // A donation (one tree, Rp 2.000) picked on the summary is added to the Rp 15.000 shipping, Rp 4.000 packaging and the
        // settings' fragile fee (Rp 2.000) and insurance premium (Rp 8.000).
        find<RecyclerView>(activity, R.id.donationHighlight).clickRow("Donate")
        idle(2)
        assertTrue(screen(activity).containsAll(listOf("Pohon", "Rp. 2.000", "Rp. 31.000")))
        // The payment screen lists each fee, the packaging and the donation; cash on pickup adds the settings' 3% (Rp 930),
        // and its total is what the backend books.
        val payment = toPayment(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        assertTrue(screen(payment).containsAll(listOf("Additional coverage", "Rp. 8.000", "Fragile handling fee", "Rp. 2.000",
            "1 item | Bubble wrap M", "1 item | Pohon", "Biaya bayar di tempat", "Rp. 930")))
        assertEquals("Rp. 31.930", find<TextView>(payment, R.id.textTotalCostCOP).text.toString())
        assertEquals("Rp. 31.930", find<TextView>(payment, R.id.textTotalCashToPay).text.toString())
        find<View>(payment, R.id.payBtn).performClick()
        follow<Activity>(payment)
        // The backend got a fragile medium parcel of general goods in its packaging, insured for its value, with the donation.
        val body = sent("v2/me/shipment")
        val donation = body.getAsJsonArray("donation_data").single().asJsonObject
        assertEquals(listOf("DN-TREE", "1", "2000"), listOf("donation_code", "qty", "donation_amount").map { donation.get(it).asString })
        val parcel = body.getAsJsonArray("package_detail")[0].asJsonObject
        assertEquals("MED", parcel.get("size").asString)
        assertTrue(parcel.get("is_fragile").asBoolean)
        assertEquals("General goods", parcel.get("item_types").asString)
        assertEquals(2000000, body.get("additional_coverage").asInt)
        val packaging = parcel.getAsJsonArray("extra_packaging_list").single().asJsonObject
        assertEquals(listOf("EP-BW-M", "1", "4000"), listOf("code", "quantity", "price").map { packaging.get(it).asString })
        assertEquals(4000, body.get("extra_packaging_cost").asInt)
        assertEquals(31000, body.get("estimated_shipping_cost").asInt)
        assertTrue(myShipments(token).contains("\"price\":31930"))
    }

    /** With order consult on, [phone] saves a fragile insured medium parcel from Home, which goes to the order's review; [review] goes on from there. */
    private fun AppTest.consultReview(phone: String, review: (token: String, activity: Activity) -> Unit) {
        AppHost.backend.store().setFeature("order_consult", "enabled")
        try {
            val token = signInSender(phone)
            val activity = openFromHome()
            addresses(activity)
            // The consult prices the package as the settings do.
            fragileInsuredMedium(activity)
            find<View>(activity, R.id.buttonSave).performClick()
            review(token, activity)
        } finally {
            AppHost.backend.store().setFeature("order_consult", "disabled")
        }
    }

    @Test
    fun withOrderConsultAFragileInsuredParcelPaidCashReachesTheOrder() {
        consultReview("081200002019") { token, activity ->
            // The order's review: cash on pickup from its payment methods (the consult adds its 3%), then check out.
            find<View>(activity, R.id.payment_method_container).performClick()
            idle()
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.paymentRV).clickRow("Cash on pickup")
            waitUntil(what = "the total with the cash-on-pickup fee") { "Rp. 25.750" in screen(activity) }
            find<View>(activity, R.id.buttonCheckOut).performClick()
            val done = follow<Activity>(activity)
            waitUntil(what = "the success screen") { "Assigning Your Shipment" in screen(done) }
            // The consulted order is submitted and booked at the total shown.
            assertEquals("COP", sent("v1/consult/checkout").get("cost_type").asString)
            assertTrue(calls().contains("POST v1/consult/submit"))
            assertTrue(myShipments(token).contains("\"price\":25750"))
        }
    }

    @Test
    fun withOrderConsultAMemberPaysByBankTransferTheReviewedTotalAtTheSlotPicked() {
        consultReview("081200002026") { token, activity ->
            // On the review, the last pickup slot offered is picked on the slot sheet and shown.
            find<View>(activity, R.id.btn_change_pickup_time).performClick()
            find<View>(activity, R.id.pickupLayout).performClick()
            val slot = find<com.ixvadex.component.NumberPickerView>(activity, R.id.timePicker).displayedValues.last()
            pickupSlot(activity, slot, R.id.pickupLayout)
            find<View>(activity, R.id.buttonDone).performClick()
            waitUntil(what = "the slot on the review") { slot in screen(activity) }
            val day = find<TextView>(activity, R.id.textPickupDate).text.toString()
            // Bank transfer: the consult's total carries its admin fee (Rp 4.000) on the Rp 25.000 parcel.
            find<View>(activity, R.id.payment_method_container).performClick()
            idle()
            ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.paymentRV).clickRow("BCA Virtual Account")
            waitUntil(what = "the total with the admin fee") { "Rp. 29.000" in screen(activity) }
            find<View>(activity, R.id.buttonCheckOut).performClick()
            val waiting = follow<Activity>(activity)
            waitUntil(what = "the waiting payment") { "Rp. 29.000" in screen(waiting) }
            // The bill is the total shown, the order is picked up in the slot shown, and each change asked the consult once.
            assertEquals(29000, AppHost.backend.store().payments().last { it.get("payment_method").asString == "BCA" }.get("amount").asInt)
            val code = api("GET", "v1/me/shipment-request/pending", token).asJsonArray[0].asJsonObject.get("shipment_code").asString
            val pickup = api("GET", "v1/me/shipment/$code", token).asJsonObject.getAsJsonObject("pickup_address")
            assertEquals(slot, "%02d:00 - %02d:00".format(pickup.get("min_time").asInt, pickup.get("max_time").asInt))
            assertEquals(day, java.time.LocalDate.parse(pickup.get("pickup_date").asString.take(10)).format(java.time.format.DateTimeFormatter.ofPattern("MMM d")))
            assertTrue(calls().count { it == "POST v1/consult/checkout" } < 20)
        }
    }

    @Test
    fun choosesAnItemTypeFromTheFullList() {
        signInSender("081200002018")
        val activity = openFromHome()
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
        find<View>(activity, R.id.nextBtn).performClick()
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("SMALL")
        // "Lainnya" opens the full list of the item types; a document, which the quick choices don't offer, is picked there.
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Lainnya")
        val types = find<RecyclerView>(activity, R.id.typeList)
        types.clickRow("Dokumen")
        assertEquals(5, types.adapter!!.itemCount)
        find<View>(activity, R.id.buttonSelect).performClick()
        idle()
        find<View>(activity, R.id.buttonSave).performClick()
        pickupSlot(activity)
        assertTrue(screen(activity).toString(), "Small | Dokumen" in screen(activity))
        payCash(toPayment(activity))
        assertEquals("Document", sent("v2/me/shipment").getAsJsonArray("package_detail")[0].asJsonObject.get("item_types").asString)
    }

    @Test
    fun guestPaysByQrisAndWaitsForThePayment() {
        Prefs(app).apply { isFirstTime = false }
        allowLocation()
        val activity = openFromHome()
        assertTrue(activity.intent.getBooleanExtra("as_guest", false))
        // A guest types the sender's name, phone and email.
        find<View>(activity, R.id.pickupSection).performClick()
        searchAddress(activity, "Monumen Nasional")
        find<EditText>(activity, R.id.textName).setText("Gita Guest")
        find<EditText>(activity, R.id.textPhone).setText("81200002007")
        idle(2)
        find<EditText>(activity, R.id.textEmail).setText("gita@example.com")
        find<View>(activity, R.id.buttonDone).performClick()
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Detail tujuan" }
        searchAddress(activity, "Blok M Square")
        find<EditText>(activity, R.id.textName).setText("Rina Recipient")
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        serviceAndPackage(activity)
        payNow(activity)
        idle()
        // The guest agrees to the guest terms.
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as? TextView)?.text == "Agree" }.performClick()
        val payment = follow<Activity>(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("QRIS")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        // The backend takes it as a guest's and holds it unpaid; the guest waits on the QRIS payment until it is paid.
        val waiting = follow<com.ixvadex.pages.waitingPayment.WaitingPaymentActivity>(payment)
        val body = sent("v1/guest/shipment")
        assertEquals("QRIS", body.get("cost_type").asString)
        assertEquals("gita@example.com", body.getAsJsonObject("pickup").get("email").asString)
        assertEquals("Gita Guest", body.getAsJsonObject("pickup").get("name").asString)
        val transactionCode = waiting.intent.getStringExtra("transactionCode")!!
        waitUntil(what = "the QRIS payment") { waiting.findViewById<android.widget.ViewSwitcher>(com.ixvadex.R.id.waitingPaymentSwitcher).displayedChild == 1 }
        val bill = AppHost.backend.store().payments().last { it.get("ref").asString == transactionCode }
        assertEquals(listOf("QRIS", "unpaid"), listOf("payment_method", "status").map { bill.get(it).asString })
        assertTrue(AppHost.backend.store().markPaid(bill.get("id").asString))
        // The push service (not rebuilt here) tells the app, as its received handler broadcasts it: the guest sees the success.
        app.sendBroadcast(android.content.Intent(com.ixvadex.ONESIGNAL_ACTION).putExtra("data", """{"data":{"action":"shipment_new_success"}}"""))
        follow<com.ixvadex.pages.success.SuccessActivity>(waiting)
    }

    @Test
    fun resumesADraftFromDrafts() {
        signInSender("081200002017")
        val main = home()
        val activity = openFromHome(main)
        addresses(activity)
        serviceAndPackage(activity)
        // Saved as a draft from the toolbar, and left.
        find<View>(activity, com.ixvadex.R.id.rightTextBtn).performClick()
        idle()
        activity.finish()
        // Drafts (the home menu's draft entry) lists it; picking it reopens create shipment with it.
        val before = calls().size
        main.handleMenuNavigation("draft")
        val draftsIntent = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult().intent
        val drafts = follow<Activity>(main)
        val list = find<RecyclerView>(drafts, com.ixvadex.main.R.id.drafts)
        waitUntil(what = "the draft") { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(texts(list).containsAll(listOf("Sari Sender", "Rina Recipient", "Jl. Melawai, Kebayoran Baru, Jakarta Selatan")))
        list.clickRow("Create shipment")
        val result = org.robolectric.Shadows.shadowOf(drafts).resultIntent
        org.robolectric.Shadows.shadowOf(main).receiveResult(draftsIntent, Activity.RESULT_OK, result)
        val resumed = follow<Activity>(main)
        assertTrue(resumed.intent.getStringExtra("DRAFT")!!.contains("Rina Recipient"))
        waitUntil(what = "the draft's addresses") { screen(resumed).containsAll(listOf("Sari Sender", "Gambir, Jakarta Pusat, DKI Jakarta", "Rina Recipient", "Jl. Melawai, Kebayoran Baru, Jakarta Selatan")) }
        // The resumed draft keeps its package and its route's rates: it is paid cash on pickup and submitted as a fresh one.
        waitUntil(what = "the route's rates") { "POST v2/get-rates-by-zipcode" in calls().drop(before) }
        payCash(toPayment(resumed))
        val body = sent("v2/me/shipment")
        assertEquals("6281200002017", body.getAsJsonObject("pickup").get("phone").asString)
        val parcel = body.getAsJsonArray("package_detail")[0].asJsonObject
        assertEquals("SML", parcel.get("size").asString)
        assertEquals("General goods", parcel.get("item_types").asString)
        assertEquals(10000, body.get("estimated_shipping_cost").asInt)
    }

    @Test
    fun entersAddressesWithADeliveryInstruction() {
        signInSender("081200002002")
        val activity = openFromHome()
        pickup(activity)
        recipient(activity)
        idle()
        // Without the recipient's phone the address is refused.
        find<View>(activity, R.id.buttonDone).performClick()
        idle(2)
        assertEquals("Detail tujuan", activity.findViewById<TextView>(R.id.titleLocation).text)
        assertTrue(activity.findViewById<View>(R.id.serviceList)?.isShown != true)
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        // A delivery instruction for the courier.
        find<View>(activity, R.id.buttonDeliveryIntruction).performClick()
        val instructions = find<RecyclerView>(activity, R.id.instructionList)
        instructions.clickRow("Tinggalkan di depan pintu")
        idle()
        // Its contact fields, filled in; tapping the chosen row again keeps them open and filled.
        instructions.row("Tinggalkan di depan pintu").findViewById<EditText>(R.id.fullName).setText("Budi Tetangga")
        instructions.row("Tinggalkan di depan pintu").findViewById<EditText>(R.id.phoneNumber).setText("081277776666")
        instructions.row("Tinggalkan di depan pintu").findViewById<EditText>(R.id.additionalInstruction).setText("Pagar hijau")
        instructions.clickRow("Tinggalkan di depan pintu")
        idle()
        assertTrue(instructions.row("Tinggalkan di depan pintu").findViewById<View>(R.id.contactWrapper).isShown)
        find<View>(activity, R.id.buttonDone).performClick()
        waitUntil(what = "the instruction on the address") { "Tinggalkan di depan pintu : Pagar hijau" in screen(activity) }
        find<View>(activity, R.id.buttonDone).performClick()
        serviceAndPackage(activity)
        payCash(toPayment(activity))
        // The backend got both addresses and the courier's instruction.
        val body = sent("v2/me/shipment")
        val instruction = body.getAsJsonObject("delivery_instruction")
        assertEquals(listOf("Leave at the door", "Budi Tetangga", "081277776666", "Pagar hijau"), listOf("type_en", "name", "phone", "note").map { instruction.get(it).asString })
        assertEquals("Rina Recipient", body.getAsJsonObject("delivery").get("name").asString)
        assertEquals("6281299990001", body.getAsJsonObject("delivery").get("phone").asString)
        assertEquals("Monumen Nasional", body.getAsJsonObject("pickup").get("displayed_address").asString)
    }

    @Test
    fun aPaymentGroupClosesAndOpensOnItsHeader() {
        signInSender("081200002052")
        val activity = openFromHome()
        addresses(activity)
        serviceAndPackage(activity)
        val payment = toPayment(activity)
        idle(2)
        val methods = find<RecyclerView>(payment, R.id.recyclerPayment)
        fun header() = methods.layOut().let { l -> (0 until l.childCount).map { l.getChildAt(it) }.first { "Virtual account" in texts(it) } }
        // The bank transfer group, open at first, closes on its header and opens again.
        header().performClick()
        idle()
        assertTrue(methods.rowWith("BCA Virtual Account") == null)
        header().performClick()
        idle()
        assertTrue(methods.rowWith("BCA Virtual Account") != null)
    }
}
