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
class CreateShipmentJobsTest : AppTest() {
    /** Registers [phone] and leaves it signed in as the app's login does (the User JSON with its api_token in Prefs, first run over); returns the token. */
    private fun signIn(phone: String): String {
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Sender")
        Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        return user.get("api_token").asString
    }

    /** From the launcher through Splash to Main, then Home's first service button, which opens create shipment. */
    private fun openFromHome(main: MainActivity = follow(launch(launcherIntent()))): CreateShipmentActivity {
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

    /** The sender: the user at Monas, through the name field's "add me as sender". */
    private fun pickup(activity: Activity) {
        find<View>(activity, R.id.pickupSection).performClick()
        searchAddress(activity, "Monumen Nasional")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.suggestion).performClick()
        find<View>(activity, R.id.buttonDone).performClick()
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Destination details" }
    }

    /** The sender (the user, at Monas) and the recipient (Rina, at Blok M Square), as job 1 enters them. */
    private fun addresses(activity: Activity) {
        pickup(activity)
        searchAddress(activity, "Blok M Square")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText("Rina Recipient"); dismiss() }
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
    }

    /** Picks the service shown as [service], then a small parcel of general goods, then the first pickup slot; returns on the summary. */
    private fun serviceAndPackage(activity: Activity, service: String = "Sehari Sampai") {
        find<RecyclerView>(activity, R.id.serviceList).clickRow(service)
        find<View>(activity, R.id.nextBtn).performClick()
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("SMALL")
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        find<View>(activity, R.id.buttonSave).performClick()
        find<View>(activity, R.id.createShipmentLayoutPickup).performClick()
        idle()
        find<View>(activity, R.id.buttonSelectTimeSlot).performClick()
        idle(3)
    }

    /** Agrees to the disclaimer and taps pay now; returns the payment screen. */
    private fun toPayment(activity: Activity): Activity {
        waitUntil(what = "pay now") { activity.findViewById<TextView>(R.id.buttonCreateShipmentFloating).text == "Pay now" }
        find<android.widget.CheckBox>(activity, R.id.disclaimer_floating_checkbox).isChecked = true
        activity.findViewById<View>(R.id.buttonCreateShipmentFloating).performClick()
        return follow(activity)
    }

    /** The texts shown under [v]. */
    private fun texts(v: View): List<String> = if (!v.isShown) emptyList() else
        listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** [v] and every view under it. */
    private fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the row of this list that shows [text], once the list shows it. */
    private fun RecyclerView.clickRow(text: String) {
        waitUntil(what = "a row '$text'") { text in texts(this) }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }.let { row -> views(row).firstOrNull { (it as? android.widget.Button)?.text == text } ?: row }.performClick()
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

    /** The user's shipments as the backend lists them to the app (My transactions; unpaid orders under [path] shipment-request/pending). */
    private fun myShipments(token: String, path: String = "v1/me/shipment"): String {
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/" + path).openConnection() as java.net.HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.inputStream.bufferedReader().readText()
    }

    /** The body of the last request the backend received on [path]. */
    private fun sent(path: String) = AppHost.backend.store().requests().last { it.get("path").asString == path }.getAsJsonObject("body")

    @Test
    fun paysByBankTransferWithAPromoCodeAndWaitsForThePayment() {
        val token = signIn("081200002006")
        val activity = openFromHome()
        addresses(activity)
        serviceAndPackage(activity)
        val payment = toPayment(activity)
        // A promo code, typed in the coupon sheet, is checked against the shipment's shipping cost.
        payment.findViewById<EditText>(R.id.textInputPromoCode).setText("HEMAT20")
        payment.findViewById<View>(R.id.buttonUsePromoCode).performClick()
        idle(2)
        val promo = sent("v1/promocode/validation-promo-shipment")
        assertEquals("HEMAT20", promo.get("promo_code").asString)
        assertEquals(10000, promo.get("shipping_cost").asInt)
        // Bank transfer: its admin fee (flat Rp 4.000) is asked for and added to the Rp 10.000 shipping.
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("BCA Virtual Account")
        idle(2)
        assertEquals("BCA", sent("v1/admin-fees/calculate").get("payment_method").asString)
        assertTrue("Rp. 14.000" in texts(payment.window.decorView))
        find<View>(payment, R.id.payBtn).performClick()
        // The shipment waits for its payment: the waiting screen counts down, the backend holds it unpaid until the bank pays.
        val waiting = follow<Activity>(payment)
        waitUntil(what = "the waiting payment") { texts(waiting.window.decorView).any { it.startsWith("23 Hours") } }
        assertTrue("BCA" in texts(waiting.window.decorView))
        assertEquals("BCA", sent("v3/me/shipment").get("cost_type").asString)
        assertTrue(myShipments(token, "v1/me/shipment-request/pending").contains("\"status\":\"PENPAY\""))
        val bill = AppHost.backend.store().payments().last { it.get("payment_method").asString == "BCA" }
        assertEquals(14000, bill.get("amount").asInt)
        assertTrue(AppHost.backend.store().markPaid(bill.get("id").asString))
        assertTrue(myShipments(token).contains("\"status\":\"BKD\""))
    }

    @Test
    fun choosesNextDayAndItsPickupSlot() {
        signIn("081200002004")
        val activity = openFromHome()
        addresses(activity)
        // The services the route offers, each priced from the coverage of both zip codes (a small parcel next day is Rp 8.000).
        val services = texts(find<RecyclerView>(activity, R.id.serviceList))
        assertTrue(services.containsAll(listOf("Sehari Sampai", "Besok Sampai", "Reguler", "Instan", "Rp. 8.000")))
        assertTrue(calls().contains("POST v2/get-coverages-by-zipcode"))
        serviceAndPackage(activity, "Besok Sampai")
        assertTrue("Besok Sampai" in texts(activity.window.decorView))
        val payment = toPayment(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        follow<Activity>(payment)
        // The backend got the next-day service, delivered after today.
        val body = sent("v2/me/shipment")
        assertEquals("NEXTDAY", body.get("service_type").asString)
        assertTrue(body.getAsJsonObject("delivery").get("estimated_date").asString > java.time.LocalDate.now().toString())
    }

    @Test
    fun describesAFragileInsuredMediumParcel() {
        signIn("081200002003")
        val activity = openFromHome()
        addresses(activity)
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
        find<View>(activity, R.id.nextBtn).performClick()
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("MEDIUM")
        find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
        idle()
        find<View>(activity, R.id.fragileBtn).performClick()
        find<View>(activity, R.id.insuranceBtn).performClick()
        idle()
        find<EditText>(activity, R.id.insuranceItemPrice).setText("2000000")
        idle(2)
        find<View>(activity, R.id.buttonSave).performClick()
        find<View>(activity, R.id.createShipmentLayoutPickup).performClick()
        idle()
        find<View>(activity, R.id.buttonSelectTimeSlot).performClick()
        idle(3)
        assertTrue("Medium | Barang umum" in texts(activity.window.decorView))
        // A donation (one tree, Rp 2.000) picked on the summary is added to the Rp 15.000 total.
        find<RecyclerView>(activity, R.id.donationHighlight).clickRow("Donate")
        idle(2)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Pohon", "Rp. 2.000", "Rp. 17.000")))
        val payment = toPayment(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        follow<Activity>(payment)
        // The backend got a fragile medium parcel of general goods, insured for its value, with the donation.
        val body = sent("v2/me/shipment")
        val donation = body.getAsJsonArray("donation_data").single().asJsonObject
        assertEquals(listOf("DN-TREE", "1", "2000"), listOf("donation_code", "qty", "donation_amount").map { donation.get(it).asString })
        val parcel = body.getAsJsonArray("package_detail")[0].asJsonObject
        assertEquals("MED", parcel.get("size").asString)
        assertTrue(parcel.get("is_fragile").asBoolean)
        assertEquals("General goods", parcel.get("item_types").asString)
        assertEquals(2000000, body.get("additional_coverage").asInt)
    }

    @Test
    fun guestCreatesAShipment() {
        Prefs(app).apply { isFirstTime = false }
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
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
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Destination details" }
        searchAddress(activity, "Blok M Square")
        find<EditText>(activity, R.id.textName).setText("Rina Recipient")
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        serviceAndPackage(activity)
        waitUntil(what = "pay now") { activity.findViewById<TextView>(R.id.buttonCreateShipmentFloating).text == "Pay now" }
        find<android.widget.CheckBox>(activity, R.id.disclaimer_floating_checkbox).isChecked = true
        activity.findViewById<View>(R.id.buttonCreateShipmentFloating).performClick()
        idle()
        // The guest agrees to the guest terms.
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { (it as? TextView)?.text == "Agree" }.performClick()
        val payment = follow<Activity>(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        // The backend books it as a guest's, and the guest is told the details go to the sender's email.
        waitUntil(what = "the guest notice") { ShadowDialog.getLatestDialog()?.let { d -> texts(d.window!!.decorView).any { "gita@example.com" in it } } == true }
        val body = sent("v1/guest/shipment")
        assertEquals("COP", body.get("cost_type").asString)
        assertEquals("gita@example.com", body.getAsJsonObject("pickup").get("email").asString)
        assertEquals("Gita Guest", body.getAsJsonObject("pickup").get("name").asString)
    }

    @Test
    fun resumesADraftFromDrafts() {
        signIn("081200002017")
        val main = follow<MainActivity>(launch(launcherIntent()))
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
        waitUntil(what = "the draft's addresses") { texts(resumed.window.decorView).containsAll(listOf("Sari Sender", "Gambir, Jakarta Pusat, DKI Jakarta", "Rina Recipient", "Jl. Melawai, Kebayoran Baru, Jakarta Selatan")) }
        // The resumed draft keeps its package and its route's rates: it is paid cash on pickup and submitted as a fresh one.
        waitUntil(what = "the route's rates") { "POST v2/get-rates-by-zipcode" in calls().drop(before) }
        val payment = toPayment(resumed)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        follow<Activity>(payment)
        val body = sent("v2/me/shipment")
        assertEquals("6281200002017", body.getAsJsonObject("pickup").get("phone").asString)
        val parcel = body.getAsJsonArray("package_detail")[0].asJsonObject
        assertEquals("SML", parcel.get("size").asString)
        assertEquals("General goods", parcel.get("item_types").asString)
        assertEquals(10000, body.get("estimated_shipping_cost").asInt)
    }

    @Test
    fun entersAddressesWithADeliveryInstruction() {
        signIn("081200002002")
        val activity = openFromHome()
        pickup(activity)
        searchAddress(activity, "Blok M Square")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText("Rina Recipient"); dismiss() }
        idle()
        // Without the recipient's phone the address is refused.
        find<View>(activity, R.id.buttonDone).performClick()
        idle(2)
        assertEquals("Destination details", activity.findViewById<TextView>(R.id.titleLocation).text)
        assertTrue(activity.findViewById<View>(R.id.serviceList)?.isShown != true)
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        // A delivery instruction for the courier.
        find<View>(activity, R.id.buttonDeliveryIntruction).performClick()
        find<RecyclerView>(activity, R.id.instructionList).clickRow("Tinggalkan di depan pintu")
        idle()
        find<View>(activity, R.id.buttonDone).performClick()
        waitUntil(what = "the instruction on the address") { "Tinggalkan di depan pintu : " in texts(activity.window.decorView) }
        find<View>(activity, R.id.buttonDone).performClick()
        serviceAndPackage(activity)
        val payment = toPayment(activity)
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        follow<Activity>(payment)
        // The backend got both addresses and the courier's instruction.
        val body = sent("v2/me/shipment")
        assertEquals("Leave at the door", body.getAsJsonObject("delivery_instruction").get("type_en").asString)
        assertEquals("Rina Recipient", body.getAsJsonObject("delivery").get("name").asString)
        assertEquals("6281299990001", body.getAsJsonObject("delivery").get("phone").asString)
        assertEquals("Monumen Nasional", body.getAsJsonObject("pickup").get("displayed_address").asString)
    }
}
