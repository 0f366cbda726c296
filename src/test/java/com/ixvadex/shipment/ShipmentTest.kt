/*
 * Robolectric tests that drive the shipment screens against a test backend. Each test signs in a
 * fresh member under its own phone number and books shipments through the same API calls the app
 * makes. It moves them on with admin status calls, opens the detail fragment inside
 * MyTransactionActivity, and checks both what the screens show and which requests they send. The
 * shared state is token and memberCode, which signIn sets and which api, bookShipment and
 * setStatus read, so signIn must run first in every test. Courier positions are written to
 * Firebase Realtime Database under users/<courier code with a hyphen>/position, where the detail's
 * ETA reads them.
 */
package com.ixvadex.shipment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.chat.ChatActivity
import com.ixvadex.shipment.history.HistoryShipmentActivity
import com.ixvadex.shipment.rating.ShipmentRatingActivity
import com.ixvadex.shipment.trackingStatus.TrackingStatusActivity
import com.ixvadex.shipment.ui.detail.TransactionDetailFragment
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity
import com.ixvadex.handMapsOver
import com.ixvadex.item
import com.ixvadex.json
import com.ixvadex.layOut
import com.ixvadex.signIn
import com.ixvadex.toMain
import com.ixvadex.navHostChild
import com.ixvadex.next
import com.ixvadex.pickMenuItem
import com.ixvadex.place
import com.ixvadex.startSignedIn
import com.ixvadex.texts
import com.ixvadex.token
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShipmentTest : AppTest() {
    /**
     * Set only by signIn; reading it (through api) before signIn throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    private lateinit var memberCode: String

    /** Signs a new member in as the app keeps a session (the User JSON in its prefs) and, unless [start] is false, starts the app until it opens the main screen (settings cached). */
    private fun signIn(phone: String, start: Boolean = true) {
        // Runs before the session exists, so the detail and tracking screens that follow in the
        // test have their maps in place.
        handMapsOver()
        // With start false the member only gets a session, which lets a test book shipments before
        // MainActivity loads its lists.
        val user = if (start) startSignedIn(phone, "Sari Dewi") else signIn(phone, "Sari Dewi")
        token = user.token
        // Kept so bookShipment can name this member as the payer in paid_by.
        memberCode = user.get("member_code").asString
    }

    /** Calls the backend (the app's API as the signed-in member, or an /_admin/ call); returns the envelope's data. */
    private fun api(method: String, path: String, body: JsonObject? = null) = com.ixvadex.api(method, path, token, body)

    /**
     * The default delivery point for bookShipment; tests that need a variant copy it instead of
     * changing it.
     */
    private val receiver = place("Budi", -6.195015, 106.823056, "10310", "081299999999")

    /** Books a same-day shipment (cash on pickup, paid by the member) through the shipment API the app uses; returns its code. */
    private fun bookShipment(to: JsonObject = receiver): String = api("POST", "v3/me/shipment", json(
        "pickup" to place("Sari Dewi", -6.175392, 106.827153, "10110", "081200000001"), "delivery" to to,
        "service_type" to "SAMEDAY", "cost_type" to "COP", "paid_by" to memberCode)).asJsonObject.get("shipment_code").asString

    /** Moves a shipment on, as the operations side does (optionally with the courier who takes it). */
    private fun setStatus(code: String, status: String, courier: Boolean = false) = api("POST", "_admin/shipments/$code/status",
        if (courier) json("status" to status, "courier_code" to "HERO 7", "courier_name" to "Agus-Hero", "courier_phone" to "081277770000") else json("status" to status))

    /** Opens a shipment's detail as the shipment tab (or the inbox) does: MyTransactionActivity with "from" and the fetched detail. */
    private fun openDetail(code: String, from: String = "shipment"): TransactionDetailFragment {
        // The detail is fetched and deserialized into the same DetailShipment type the activity
        // takes from its "data" extra, so the screen starts from what the backend holds.
        val detail = Gson().fromJson(api("GET", "v1/me/shipment/$code"), DetailShipment::class.java).apply { viewType = "fm" }
        val activity = launch<MyTransactionActivity>(Intent(app, MyTransactionActivity::class.java).putExtra("from", from).putExtra("data", detail))
        // The fragment is the nav host's current child; waitFor retries until the cast succeeds,
        // because the navigation graph attaches it after launch.
        return waitFor { navHostChild(activity) as? TransactionDetailFragment }
    }

    /** Lays a list out on a phone-sized screen so its rows exist, and taps row [index]. */
    private fun tapRow(list: RecyclerView, index: Int) {
        // Width is exact at 1080 px and height is capped at 4000 px, so only rows that fit in that
        // height get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, so an
        // index past what fits in 4000 px fails here on the !!.
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Test
    fun detailShowsTheShipmentAndTheCourierPositionFromTheDatabase() {
        signIn("081211110001")
        val code = bookShipment()
        // The courier code "HERO 7" is stored in the database under the key "HERO-7", with the
        // space replaced by a hyphen, as the next line writes it.
        setStatus(code, "RTP", courier = true)
        FirebaseDatabase.getInstance().getReference("users").child("HERO-7").child("position")
            .setValue(mapOf("latitude" to -6.1850, "longitude" to 106.8000))
        val f = openDetail(code)
        // The text checks wait until the rate call for this shipment has gone out, so the cost
        // fields are being filled before they are read.
        waitUntil { calls().any { it.endsWith("get-rates-by-shipment-code") } }
        assertTrue(texts(f.requireView()).toString(), texts(f.requireView()).any { it.contains(code) })
        // The total shows its currency once.
        val total = f.requireView().findViewById<TextView>(R.id.shippingTotal)
        waitUntil(what = "the total") { total.text.isNotEmpty() }
        assertTrue(total.text.toString(), Regex("Rp [0-9.]+").matches(total.text))
        val eta = f.requireView().findViewById<TextView>(R.id.textEta)
        waitUntil(what = "the courier's ETA") { eta.text.isNotEmpty() }
        // Ready to pick up: the courier is on the way to the pickup address, whose distance the ETA reads.
        val meters = FloatArray(1).also { android.location.Location.distanceBetween(-6.175392, 106.827153, -6.1850, 106.8000, it) }[0]
        // The number is formatted with the app's own NumberUtils and put into the eta_mins string,
        // so the assertion does not depend on locale or wording.
        assertEquals(app.getString(com.ixvadex.R.string.eta_mins, com.ixvadex.utils.NumberUtils.toGermanFormat((meters / 60).toInt())), eta.text.toString())
    }

    @Test
    fun costDetailsListWhatTheShipmentWasBilled() {
        signIn("081211110003")
        val code = bookShipment()
        // The backend's billed amounts are read before the screen opens and used as the expected
        // row values.
        val billed = api("GET", "v1/me/shipment/$code").asJsonObject
        val f = openDetail(code)
        // "Show details" under the cost unfolds its rows: the same-day shipping cost, the cash-on-pickup fee (labelled by the
        // served cop_fee text in the member's language, Indonesian by default), then the cash due at pickup.
        val show = f.requireView().findViewById<TextView>(R.id.showDetailBtn)
        // The wait also covers the total, so the click happens after the cost has loaded and the
        // rows have data to unfold.
        waitUntil(what = "the cost's details button") { show.isShown && show.isEnabled && f.requireView().findViewById<TextView>(R.id.shippingTotal).text.isNotEmpty() }
        show.performClick()
        val rows = f.requireView().findViewById<RecyclerView>(R.id.listShippingDetail)
        assertTrue(rows.isShown)
        // Builds each amount the way the rows should show it: "Rp " followed by the backend's
        // integer, formatted by the app's own formatter.
        fun rp(key: String) = "Rp " + com.ixvadex.utils.NumberUtils.toGermanFormat(billed.get(key).asInt)
        val expected = listOf(listOf(app.getString(com.ixvadex.R.string.shipping_cost) + " " + app.getString(com.ixvadex.R.string.sameday), rp("estimated_shipping_cost")),
            listOf("Biaya bayar di tempat", rp("cop_fee")), listOf(app.getString(com.ixvadex.R.string.total_payment_due_cash), rp("fix_shipping_cost")))
        // item returns a row's view by adapter position; each row becomes its list of texts, so
        // expected is a list of label-and-amount pairs in order.
        fun shown() = (0 until rows.adapter!!.itemCount).map { texts(item(rows, it)!!) }
        // runCatching swallows the timeout, so when the rows never match, the assertEquals below
        // fails instead and prints both lists.
        runCatching { waitUntil(seconds = 20, what = "the cost rows") { shown() == expected } }
        assertEquals(expected, shown())
    }

    @Test
    fun cancelAShipment() {
        signIn("081211110002")
        val code = bookShipment()
        // Moving the shipment to ASG before opening the detail gives it a status at which the more
        // menu offers actionCancel.
        setStatus(code, "ASG")
        val f = openDetail(code)
        f.requireView().findViewById<View>(R.id.moreBtn).performClick()
        pickMenuItem(com.ixvadex.R.id.actionCancel)
        // The confirmation is a dialog; the wait ends only when it is showing and its okButton has
        // been inflated, so the click below finds the button.
        waitUntil(what = "the cancel prompt") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(com.ixvadex.R.id.okButton) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.okButton).performClick()
        // Confirming starts CancelShipmentActivity from the detail's activity; next takes that
        // started activity and brings it up.
        val cancel = next(f.requireActivity(), CancelShipmentActivity::class.java)
        val reasons = cancel.findViewById<RadioGroup>(R.id.reasonGroup)
        // The reasons are added as RadioButtons after the activity loads them, so the group starts
        // out empty.
        waitUntil(what = "the cancellation reasons") { reasons.childCount > 0 }
        // No reason picked, nothing to send.
        assertFalse(cancel.findViewById<Button>(R.id.buttonCancelShipment).isEnabled)
        // "Lainnya" (others), the last reason, opens a field for the user's own words.
        val choices = (0 until reasons.childCount).map { reasons.getChildAt(it) as RadioButton }
        // The last reason is found by its tag, not by its label text, so the check holds whatever
        // language is shown.
        assertEquals("others", choices.last().tag)
        choices.last().isChecked = true
        val other = cancel.findViewById<EditText>(R.id.reasonOther)
        assertTrue(other.isShown)
        other.setText("Alamat salah")
        // The send button turns on only once the "others" reason has non-empty text.
        assertTrue(cancel.findViewById<Button>(R.id.buttonCancelShipment).isEnabled)
        cancel.findViewById<Button>(R.id.buttonCancelShipment).performClick()
        waitUntil(what = "the cancel call") { calls().contains("POST v1/me/shipment/$code/cancel") }
        // The backend store's request log shows that the typed text went out as the body's reason,
        // not the label of the chosen button.
        assertEquals("Alamat salah", AppHost.backend.store().requests().last { it.get("path").asString == "v1/me/shipment/$code/cancel" }.getAsJsonObject("body").get("reason").asString)
        // After the cancel, the backend reports the shipment as CCS.
        assertEquals("CCS", api("GET", "v1/me/shipment/$code").asJsonObject.get("latest_status").asString)
        // peekNextStartedActivity leaves the intent queued, so the wait can check it again on
        // every pass.
        waitUntil(what = "the success screen") { shadowOf(cancel).peekNextStartedActivity()?.component?.className == com.ixvadex.pages.success.SuccessActivity::class.java.name }
    }

    @Test
    fun cancelWithOwnWordsWaitsForThem() {
        signIn("081211110012")
        // CancelShipmentActivity is started directly with the shipmentCode extra, skipping the
        // detail and its confirmation dialog.
        val cancel = launch<CancelShipmentActivity>(Intent(app, CancelShipmentActivity::class.java).putExtra("shipmentCode", bookShipment()))
        val reasons = cancel.findViewById<RadioGroup>(R.id.reasonGroup)
        // At least two reasons are needed, so the first and the last below are different buttons.
        waitUntil(what = "the cancellation reasons") { reasons.childCount > 1 }
        // A listed reason first, then "others" (the last) with its field still empty: nothing to send yet.
        (reasons.getChildAt(0) as RadioButton).isChecked = true
        (reasons.getChildAt(reasons.childCount - 1) as RadioButton).isChecked = true
        assertFalse(cancel.findViewById<Button>(R.id.buttonCancelShipment).isEnabled)
    }

    @Test
    fun inboxOpensAShipmentBookedWithoutDatesOrParcel() {
        // The session is created without starting the app, so MainActivity launches later with
        // both shipments already booked.
        signIn("081211110010", start = false)
        // Booked as the create-shipment screen sends it, a plain pickup date (yyyy-MM-dd); no delivery date, no parcel listed.
        val pickup = place("Sari Dewi", -6.175392, 106.827153, "10110", "081200000001").apply { addProperty("estimated_date", java.time.LocalDate.now().toString()) }
        // A shipment booked first, so the inbox has an older notification to sit below the new
        // one.
        val earlier = bookShipment()
        // deepCopy leaves the shared receiver untouched while this booking drops its
        // estimated_date.
        val code = api("POST", "v3/me/shipment", json("pickup" to pickup, "delivery" to receiver.deepCopy().apply { remove("estimated_date") },
            "service_type" to "SAMEDAY", "cost_type" to "COP", "paid_by" to memberCode)).asJsonObject.get("shipment_code").asString
        // Inbox: each shipment's notification is titled with its own code, the newest first; tapping it loads its detail, which unfolds under it (no "no internet" screen).
        val main = launch<com.ixvadex.main.MainActivity>(toMain())
        main.findViewById<View>(com.ixvadex.main.R.id.menuInbox).performClick()
        val list = waitFor { main.findViewById<RecyclerView>(com.ixvadex.main.R.id.inboxRv) }
        // The row is looked up again on each call, because binding and unfolding can swap the view
        // at position 0.
        val row = { list.layOut().getChildAt(0) }
        waitUntil(what = "the shipments' notifications") { list.adapter?.itemCount == 2 && row()?.findViewById<View>(com.ixvadex.main.R.id.mainLayout) != null }
        val titles = (0..1).map { list.layOut().getChildAt(it).findViewById<TextView>(com.ixvadex.main.R.id.title).text.toString() }
        // Position 0 must carry the later code and position 1 the earlier code, which checks that
        // the newest notification comes first.
        assertTrue(titles.toString(), code in titles[0] && earlier in titles[1])
        // Tapping the first row opens the shipment booked without dates or parcel.
        row()!!.findViewById<View>(com.ixvadex.main.R.id.mainLayout).performClick()
        waitUntil(what = "the shipment's detail in the inbox") { row()?.findViewById<View>(com.ixvadex.main.R.id.seeDetailBtn)?.isShown == true }
        assertTrue(calls().contains("GET v1/me/shipment/$code"))
        // The sequence drains every activity the app has started; none of them may be the
        // no-internet screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className?.endsWith("NoInternetErrorActivity") == true })
    }

    @Test
    fun rateADeliveredShipment() {
        signIn("081211110004")
        val code = bookShipment()
        // PDO with a courier is the state the rating button is tested in; the detail is opened as
        // if from the inbox.
        setStatus(code, "PDO", courier = true)
        val f = openDetail(code, from = "inbox")
        f.requireView().findViewById<Button>(R.id.ratingBtn).performClick()
        val rating = next(f.requireActivity(), ShipmentRatingActivity::class.java)
        val tiles = rating.findViewById<RecyclerView>(R.id.ratingRv)
        waitUntil(what = "the rating choices") { tiles.adapter!!.itemCount > 0 }
        // Taps the last choice once the choices have loaded; tapRow lays the list out first so
        // that row has a view holder.
        tapRow(tiles, tiles.adapter!!.itemCount - 1)
        rating.findViewById<EditText>(R.id.review).setText("Fast and friendly")
        rating.findViewById<Button>(R.id.sendBtn).performClick()
        waitUntil(what = "the rating call") { calls().contains("POST v1/me/shipment/$code/courier-rate") }
        // The request log shows which comment was sent, and the next assert reads the rated flag
        // back from the backend.
        val sent = AppHost.backend.store().requests().last { it.get("path").asString.endsWith("courier-rate") }.getAsJsonObject("body")
        assertEquals("Fast and friendly", sent.get("comment").asString)
        assertTrue(api("GET", "v1/me/shipment/$code").asJsonObject.get("is_rate").asBoolean)
    }

    @Test
    fun chatWithTheCourier() {
        signIn("081211110005")
        val code = bookShipment()
        setStatus(code, "RTP", courier = true)
        val f = openDetail(code)
        val message = f.requireView().findViewById<Button>(R.id.btnMessageCourier)
        // the detail draws before the feature settings are read: the user refreshes it
        f.requireView().findViewById<View>(R.id.refreshBtn).performClick()
        // The chat button turns visible only after the refresh, once the feature settings allow
        // it.
        waitUntil(what = "the chat button") { message.visibility == View.VISIBLE }
        message.performClick()
        val chat = next(f.requireActivity(), ChatActivity::class.java)
        // The chat header must show the courier name that setStatus stored.
        assertEquals("Agus-Hero", chat.findViewById<TextView>(R.id.heroName).text.toString())
        chat.findViewById<EditText>(R.id.messageTv).setText("Please ring the bell")
        // Uses the JVM default time zone and locale, the same clock the message time is expected
        // to follow.
        fun now() = java.text.SimpleDateFormat("HH:mm").format(java.util.Date())
        // Taken before sending; now() is read again after the call, so a minute rollover during
        // the send still matches one of the two.
        val from = now()
        chat.findViewById<View>(R.id.sendBtn).performClick()
        waitUntil(what = "the chat call") { calls().contains("POST v1/chat/send-message") }
        // The backend's chat log for this shipment must end with the text just sent, addressed to
        // the courier's code.
        val sent = api("GET", "v1/chat/messages/$code").asJsonArray
        assertEquals("Please ring the bell", sent.last().asJsonObject.get("message").asString)
        assertEquals("HERO 7", sent.last().asJsonObject.get("receiver_code").asString)
        // The message shows in the chat (under its "load more" row) with the time it was sent.
        val at = setOf(from, now())
        val chats = chat.findViewById<RecyclerView>(R.id.chatList)
        // Position 1 is checked because position 0 is the "load more" row.
        waitUntil(what = "the message's time") { item(chats, 1)?.findViewById<TextView>(R.id.date)?.text?.toString() in at }
    }

    @Test
    fun statusTimeline() {
        signIn("081211110007")
        val code = bookShipment()
        // A single status change after booking; the timeline is expected to hold exactly two
        // entries.
        setStatus(code, "ASG")
        val f = openDetail(code)
        val button = f.requireView().findViewById<Button>(R.id.detail_status_button)
        // The status button becomes visible only once the detail has its status, so it is waited
        // for before the click.
        waitUntil { button.visibility == View.VISIBLE }
        button.performClick()
        val timeline = next(f.requireActivity(), TrackingStatusActivity::class.java)
        val list = timeline.findViewById<RecyclerView>(R.id.statusRv)
        waitUntil(what = "the timeline") { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun historyListsFinishedTransactionsWithItsFilters() {
        signIn("081211110008")
        // The same phone that signIn used, so a shipment addressed to it counts as received by
        // this member.
        val myPhone = "081211110008"
        // Each booking is moved to its own status, giving the history one delivered, one cancelled
        // and one ongoing shipment sent by this member.
        val delivered = bookShipment().also { setStatus(it, "PDO") }
        val cancelled = bookShipment().also { setStatus(it, "CCS") }
        val ongoing = bookShipment()
        // another member sends one to this member
        val me = token to memberCode
        // A second member is created straight in the backend store, and the fields switch to it so
        // the next booking is sent by that member.
        AppHost.backend.store().createUser("081211110009", "123456", "Rina").let { token = it.get("api_token").asString; memberCode = it.get("member_code").asString }
        val incoming = bookShipment(to = place("Sari Dewi", -6.195015, 106.823056, "10310", myPhone)).also { setStatus(it, "PDO") }
        // Restored, so the fields match the member signed in to the app again.
        token = me.first; memberCode = me.second

        // The "historyFromMe" filter starts the list on shipments this member sent.
        val history = launch<HistoryShipmentActivity>(Intent().setClassName(app, HistoryShipmentActivity::class.java.name).putExtra("filter", "historyFromMe"))
        // The view model's ids are compared as a set, so the list's order does not matter.
        fun shown() = history.viewModel.observableShipments.value.orEmpty().map { it.id }.toSet()
        waitUntil(what = "the shipments sent") { shown() == setOf(delivered, cancelled, ongoing) }
        history.findViewById<View>(R.id.selectionBtn).performClick()
        val dialog = waitFor { history.supportFragmentManager.findFragmentByTag("selectionDialog")?.view }
        // Option 2 of the selection dialog switches the filter; the toolbar title must read entry
        // 2 of the same string array.
        tapRow(dialog.findViewById(com.ixvadex.R.id.selectionRv), 2)
        assertEquals(app.resources.getStringArray(com.ixvadex.R.array.shipment_history_option)[2], history.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // Under that filter only the shipment the other member sent to this phone remains.
        waitUntil(what = "the shipments received") { shown() == setOf(incoming) }
    }

    @Test
    fun inboxOpensADocumentShipment() {
        signIn("081211110011", start = false)
        // A document goes with its document size's code (DOC), which is not among the parcel sizes.
        val code = api("POST", "v3/me/shipment", json("pickup" to place("Sari Dewi", -6.175392, 106.827153, "10110", "081200000001"), "delivery" to receiver,
            "service_type" to "SAMEDAY", "cost_type" to "COP", "paid_by" to memberCode, "package_detail" to listOf(json("size" to "DOC", "weight" to 1)))).asJsonObject.get("shipment_code").asString
        // Its inbox notification, tapped, loads the detail, which unfolds under it.
        val main = launch<com.ixvadex.main.MainActivity>(toMain())
        main.findViewById<View>(com.ixvadex.main.R.id.menuInbox).performClick()
        val list = waitFor { main.findViewById<RecyclerView>(com.ixvadex.main.R.id.inboxRv) }
        val row = { list.layOut().getChildAt(0) }
        // This member has only this one shipment, so the first row is its notification.
        waitUntil(what = "the shipment's notification") { row()?.findViewById<View>(com.ixvadex.main.R.id.mainLayout) != null }
        row()!!.findViewById<View>(com.ixvadex.main.R.id.mainLayout).performClick()
        waitUntil(what = "the document's detail in the inbox") { row()?.findViewById<View>(com.ixvadex.main.R.id.seeDetailBtn)?.isShown == true }
        assertTrue(calls().contains("GET v1/me/shipment/$code"))
    }
}
