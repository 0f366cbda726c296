/*
 * Drives the Account tab's saved addresses, insurance claim, seller settings, and welcome and
 * terms screens end to end against the local backend. Each test seeds a member and data through
 * api or the store, writes that member's User JSON into Prefs so the app starts signed in, and
 * taps through screens using follow and idle. It then checks both the UI and the backend: the call
 * log from calls(), requests recorded by the store, or the member's state read again from v1/me.
 * Screens started for a result are answered by hand with receiveResult.
 */
package com.ixvadex.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.await
import com.ixvadex.idle
import com.ixvadex.item
import com.ixvadex.promptOk
import com.ixvadex.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressClaimSellerTest : AppTest() {
    /** Calls the backend stand-in as another client would (a second device, the server's own side). */
    private fun api(method: String, path: String, token: String = "", body: String = ""): JsonObject {
        // The path is joined with exactly one slash whatever the base URL ends with; for example,
        // a base ending in "/" and the path "v1/me" give ".../v1/me".
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/" + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        // An empty token sends no Authorization header, as in the e-COD payment call, which is
        // made without a member.
        if (token.isNotEmpty()) c.setRequestProperty("Authorization", "Bearer $token")
        if (body.isNotEmpty()) {
            // doOutput must be set before the output stream is opened to send a body.
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws from inputStream on status 400 or higher, so those replies are
        // read from errorStream. Either way the text must parse as a JSON object, or this call
        // throws.
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return JsonParser.parseString(text).asJsonObject
    }

    /** Registers [phone] and signs in with it as the backend's login does; returns the token. */
    private fun member(phone: String, name: String): String = AppHost.backend.store().createUser(phone, "123456", name).get("api_token").asString

    /** The member's User JSON as the server holds it now. */
    private fun me(token: String): JsonObject = api("GET", "v1/me", token).let { it.getAsJsonObject("data") ?: it }

    /** Leaves [token]'s member signed in as the app's login does (the User JSON in Prefs, first run over), starts from the launcher and opens the Account tab. */
    private fun accountTab(token: String): MainActivity {
        // Setting isFirstTime to false skips the onboarding path that StartTest covers, so
        // following the launcher is expected to end on MainActivity.
        Prefs(app).apply { user = me(token).toString(); isFirstTime = false }
        val main = follow<MainActivity>(launch(launcherIntent()))
        main.findViewById<View>(com.ixvadex.main.R.id.menuAccount).performClick()
        // Lets the tab switch run before callers look up the fragment in the container.
        idle()
        return main
    }

    /** Taps [link] on the Account tab and starts the screen it opens. */
    private fun <T : Activity> MainActivity.openFromAccount(link: Int): T {
        // The Account tab's links are inside the fragment in fragmentContainer, not in the
        // activity's own layout.
        supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)!!.requireView().findViewById<View>(link).performClick()
        return follow(this)
    }

    private fun RecyclerView.row(position: Int) = item(this, position)

    /** A shipment booked by [token]'s member through the backend's own API (as the create-shipment screens send it). */
    private fun book(token: String, phone: String, extra: String = ""): String {
        val made = api("POST", "v3/me/shipment", token, """{"cost_type":"COP","pickup":{"address":"Monumen Nasional","latitude":"-6.175392","longitude":"106.827153","name":"Me","phone":"$phone"},
            "delivery":{"address":"Stasiun Gambir","latitude":"-6.176684","longitude":"106.830653","name":"Budi Pembeli","phone":"081299999999"}$extra}""")
        // Replies may wrap their payload in "data"; the same fallback is used for address_code and
        // for me().
        return (made.getAsJsonObject("data") ?: made).get("shipment_code").asString
    }

    /** The screen that [this] started last for a result (the ones before it are dropped). */
    private fun Activity.lastStartedForResult() = generateSequence { shadowOf(this).nextStartedActivityForResult }.toList().first()

    /** The view [id] on the activity's current page, once the page's pending work has run. */
    private fun <T : View> Activity.page(id: Int): T {
        // Runs pending work first, so the lookup sees the page after queued fragment transactions
        // and posted updates.
        idle()
        return findViewById(id)
    }

    /** Taps [button] of the current page, which opens the photo picker, and picks a small PNG named [name] from the gallery. */
    private fun FragmentActivity.pickPhoto(button: Int, name: String) {
        page<View>(button).performClick()
        idle()
        // The picker was started for a result; its request is taken so that the answer can carry
        // the matching intent.
        val asked = lastStartedForResult()
        val file = java.io.File(cacheDir, name)
        // An 8×8 ARGB bitmap saved as PNG gives a real, readable image file behind the file URI.
        file.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // RESULT_OK with the file URI as data looks to the page like an image picked from the
        // gallery.
        shadowOf(this).receiveResult(asked.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        idle()
    }

    /** Picks [item] in the selection dialog the current page opened as [tag]. */
    private fun FragmentActivity.choose(tag: String, item: String) {
        idle()
        // Selection dialogs are DialogFragments found by their tag, and their choices are in
        // selectionRv. The first row whose texts contain item is tapped; if no row matches, first
        // throws.
        val list = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<RecyclerView>(com.ixvadex.R.id.selectionRv)
        (0 until list.adapter!!.itemCount).map { list.row(it)!! }.first { item in texts(it) }.performClick()
        // Lets the page react to the choice before the next field is filled.
        idle()
    }

    @Test
    fun savedAddressesListEditSaveAndDelete() {
        val token = member("081277700010", "Alamat User")
        // This address has is_home set to true and is expected in homeAddress rather than in the
        // list, so row 0 of the list is the office.
        api("POST", "v2/me/address-book", token, """{"label":"Home","is_home":true,"address":"Jl. Rumah 1, Jakarta","phone":"081277700010","latitude":"-6.2","longitude":"106.8"}""")
        val office = api("POST", "v2/me/address-book", token, """{"label":"Kantor","address":"Jl. Sudirman 5, Jakarta","phone":"081277700011","latitude":"-6.21","longitude":"106.82"}""")
        // address_code is the key in the PUT and DELETE paths asserted below.
        val code = (office.getAsJsonObject("data") ?: office).get("address_code").asString
        val saved = accountTab(token).openFromAccount<Activity>(com.ixvadex.main.R.id.savedAddressContainer)
        assertEquals("com.ixvadex.savedAddress.SavedAddressActivity", saved.javaClass.name)
        val list = saved.findViewById<RecyclerView>(R.id.addressRv)
        // Polls until the adapter has bound a first row.
        await("the address list") { list.row(0) != null }
        assertEquals("Jl. Rumah 1, Jakarta", saved.findViewById<TextView>(R.id.homeAddress).text.toString())
        assertEquals(listOf("Kantor"), texts(list.row(0)!!))
        // Edit the office address: the form shows it, and saving sends the update.
        list.row(0)!!.performClick()
        // follow launches the activity that the tap on the row requested.
        val detail = follow<Activity>(saved)
        await("the address form") { detail.findViewById<TextView>(R.id.textInputAddress).text.toString() == "Jl. Sudirman 5, Jakarta" }
        assertEquals("Kantor", detail.findViewById<TextView>(R.id.textInputName).text.toString())
        detail.findViewById<TextView>(R.id.textInputName).text = "Kantor Baru"
        detail.findViewById<TextView>(R.id.textInputNote).text = "Lantai 3"
        detail.findViewById<View>(R.id.saveBtn).performClick()
        await("the saved address") { detail.isFinishing }
        // calls() records method and path, so the update must have reached this address's code.
        assertTrue(calls().toString(), "PUT v2/me/address-book/$code" in calls())
        // The address is found again by its code, not by position.
        val held = me(token).getAsJsonArray("address_list").map { it.asJsonObject }.first { it.get("address_code").asString == code }
        assertEquals("Kantor Baru", held.get("label").asString)
        assertEquals("Lantai 3", held.get("additional_detail").asString)
        // Delete it.
        list.row(0)!!.performClick()
        val again = follow<Activity>(saved)
        await("the address form") { again.findViewById<TextView>(R.id.textInputName).text.toString() == "Kantor Baru" }
        // This tap brings up a confirmation that promptOk then accepts.
        again.findViewById<View>(com.ixvadex.R.id.rightTextBtn).performClick()
        idle()
        again.promptOk()
        await("the deleted address") { again.isFinishing }
        assertTrue("DELETE v2/me/address-book/$code" in calls())
        // After deletion, the code no longer appears anywhere in address_list.
        assertFalse(me(token).getAsJsonArray("address_list").toString().contains(code))
    }

    @Test
    fun insuranceClaimCheckAwbFormSuccessHistoryAndDetail() {
        val phone = "081277700190"
        val token = member(phone, "Claim User")
        // The booked shipment's code is the AWB that the claim form checks.
        val code = book(token, phone)
        // The camera and media permissions are granted up front for the photo steps below.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val claim = accountTab(token).openFromAccount<FragmentActivity>(com.ixvadex.main.R.id.formClaimContainer)
        assertEquals("com.ixvadex.formClaim.FormClaimActivity", claim.javaClass.name)
        // Check the AWB: the form opens with the shipment's parties.
        claim.page<TextView>(R.id.textInputAwb).text = code
        // This first submit sends the AWB check; the same button later submits the claim.
        claim.page<View>(R.id.submitBtn).performClick()
        // The form counts as open once the receiver name shows the delivery party from book.
        await("the claim form") { claim.findViewById<TextView>(R.id.receiverName)?.text?.toString() == "Budi Pembeli" }
        assertTrue(calls().toString(), "GET v1/me/customer-excellent/claim/awb/$code" in calls())
        claim.page<TextView>(R.id.submitterName).text = "Claim User"
        claim.page<TextView>(R.id.submitterEmail).text = "claim@example.com"
        claim.page<TextView>(R.id.submitterPhone).text = phone
        claim.page<TextView>(R.id.packageContent).text = "Sepatu olahraga"
        claim.page<TextView>(R.id.problemDetails).text = "Kotak penyok dan sepatu rusak"
        claim.page<View>(R.id.claimReason).performClick()
        // The tag names the dialog that the reason field opened.
        claim.choose("selectionDialogClaimReason", "Barang rusak")
        claim.page<TextView>(R.id.submissionAmount).text = "250000"
        claim.page<View>(R.id.bankName).performClick()
        claim.choose("selectionDialogBank", "BCA")
        claim.page<TextView>(R.id.accountNumber).text = "1234567890"
        claim.page<TextView>(R.id.nameHolder).text = "Claim User"
        // This choice shows up below as send_as "pengirim".
        claim.page<View>(R.id.senderCheckbox).performClick()
        // A claim this large needs photos of the item, the ID card and the invoice.
        claim.pickPhoto(R.id.btnImgItemMultiple, "item.png")
        claim.pickPhoto(R.id.idSection, "ktp.png")
        claim.pickPhoto(R.id.invoiceSection, "invoice.png")
        claim.page<View>(R.id.checkAgreement).performClick()
        // The filled form must allow submitting before the button is tapped.
        assertTrue(claim.page<View>(R.id.submitBtn).isEnabled)
        claim.page<View>(R.id.submitBtn).performClick()
        await("the success page") { claim.findViewById<View>(R.id.btnCheckStatus) != null }
        // The store keeps each request, so the last claim submission's body and file parts can be
        // inspected.
        val sent = AppHost.backend.store().requests().last { it.get("path").asString == "v1/me/customer-excellent/claim" }
        val ticket = claim.page<TextView>(R.id.ticketNumber).text.toString()
        // The ticket on the success page must equal the ticket_number query of the last ticket
        // lookup.
        assertEquals(ticket, AppHost.backend.store().requests().last { it.get("path").asString == "v1/customer-excellent/claim/ticket" }.getAsJsonObject("query").get("ticket_number").asString)
        assertEquals(setOf("image_1", "identity_card_image", "invoice_image"), sent.getAsJsonObject("files").keySet())
        // Compares the body fields as strings, in the order of the names listed.
        assertEquals(listOf(code, "250000", "1", "014", "pengirim"), listOf("shipment_code", "claim_amount", "claim_reasons", "account_bank_code", "send_as").map { sent.getAsJsonObject("body").get(it).asString })
        // Its status, then the history, which leads to the same detail.
        claim.page<View>(R.id.btnCheckStatus).performClick()
        assertEquals(ticket, claim.page<TextView>(R.id.ticketNumber).text.toString())
        assertEquals("Submitted", claim.page<TextView>(R.id.tickeStatus).text.toString())
        // Going back from the status view leads to the claim history, a separate activity.
        claim.page<View>(R.id.backBtn).performClick()
        val history = follow<FragmentActivity>(claim)
        val rows = history.page<RecyclerView>(R.id.listClaimHistory)
        await("the claim history") { rows.row(0) != null }
        assertEquals(listOf(code, "Submitted"), texts(rows.row(0)!!).take(2))
        rows.row(0)!!.performClick()
        await("the claim detail") { history.findViewById<TextView>(R.id.tickeStatus) != null }
        assertEquals(ticket, history.page<TextView>(R.id.ticketNumber).text.toString())
        // At least one status row carries a time ending in " WIB".
        assertTrue(texts(history.page<RecyclerView>(R.id.rvStatusList).row(0)!!).any { it.endsWith(" WIB") })
    }

    @Test
    fun sellerSettingsAgreeBalanceTransactionsAndBankAccount() {
        val phone = "081277700210"
        val token = member(phone, "Seller User")
        // A buyer pays the seller's e-COD parcel.
        val code = book(token, phone, ""","e_cod":{"item_price":50000,"cod_fee":2000,"is_paid":false}""")
        // No token is sent: the buyer pays the parcel without being a member.
        api("POST", "v1/e-cod/pay-shipment", body = """{"shipment_code":"$code","payment_method":"gopay"}""")
        val store = AppHost.backend.store()
        // Settles this shipment's recorded payment, so the seller's balance can include the item
        // price.
        store.markPaid(store.payments().last { it.get("ref").asString == code }.get("id").asString)
        val seller = accountTab(token).openFromAccount<FragmentActivity>(com.ixvadex.main.R.id.sellerSettingContainer)
        assertEquals("com.ixvadex.sellerSetting.SellerSettingActivity", seller.javaClass.name)
        // Not a seller yet: the activation notice, then the agreement.
        val notice = seller.lastStartedForResult()
        val shown = follow<Activity>(seller)
        assertTrue(texts(shown.window.decorView).contains(app.getString(com.ixvadex.R.string.your_account_isnt_activated)))
        shown.findViewById<View>(com.ixvadex.R.id.startBtn).performClick()
        // Passes the notice's result back to the seller screen, which then shows the terms dialog.
        shadowOf(seller).receiveResult(notice.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        idle()
        val tnc = seller.supportFragmentManager.fragments.first { it is com.ixvadex.dialog.TnCDialog } as DialogFragment
        val d = tnc.dialog!!
        // All five checkboxes are ticked before Agree is tapped.
        intArrayOf(com.ixvadex.R.id.checkbox1, com.ixvadex.R.id.checkbox2, com.ixvadex.R.id.checkbox3, com.ixvadex.R.id.checkbox4, com.ixvadex.R.id.checkbox5)
            .forEach { d.findViewById<View>(it).performClick() }
        d.findViewById<View>(com.ixvadex.R.id.buttonAgree).performClick()
        // Waits both for the agreement call and for the seller screen to start its next screen for
        // a result.
        await("the agreement") { "POST v1/e-cod/term-condition/aggree" in calls() && shadowOf(seller).peekNextStartedActivityForResult() != null }
        assertTrue(me(token).getAsJsonObject("e_cod").get("is_aggree_term_condition").asBoolean)
        // That next screen carries the activated message as its title.
        assertEquals(app.getString(com.ixvadex.R.string.your_account_activated), seller.lastStartedForResult().intent.getStringExtra("title"))
        // Balance and the paid parcel in the transactions.
        seller.page<View>(R.id.sellerBalanceContainer).performClick()
        // The item price of 50000 appears as "Rp. 50.000"; the cod_fee of 2000 is not part of it.
        assertEquals("Rp. 50.000", seller.page<TextView>(R.id.balance).text.toString())
        seller.page<View>(R.id.transactionLayout).performClick()
        val rows = seller.page<RecyclerView>(R.id.transactionList)
        await("the transactions") { rows.row(0) != null }
        // The first transaction row shows the parcel's AWB and the credited 50.000.
        assertTrue(texts(rows.row(0)!!).toString(), texts(rows.row(0)!!).containsAll(listOf("AWB $code", "+Rp 50.000")))
        // Returns from the transactions to the settings page before the bank account steps.
        seller.onBackPressed()
        // A bank account: create, then edit.
        seller.page<View>(R.id.withdrawalLayout).performClick()
        seller.page<View>(R.id.addBtn).performClick()
        seller.page<TextView>(R.id.bankName).text = "BCA"
        seller.page<TextView>(R.id.accountName).text = "Seller User"
        seller.page<TextView>(R.id.accountNumber).text = "1234567890"
        seller.page<View>(R.id.saveBtn).performClick()
        await("the new account") { seller.findViewById<RecyclerView>(R.id.bankAccountList)?.row(0) != null }
        // The account number is masked to its last four digits: "1234567890" gives "*7890".
        assertEquals(listOf("BCA", "*7890"), texts(seller.findViewById<RecyclerView>(R.id.bankAccountList).row(0)!!))
        assertTrue(calls().toString(), "POST v1/e-cod/bank-account/create" in calls())
        // With an account present, addBtn opens the form prefilled with it (asserted next), so
        // saving sends an update rather than a create.
        seller.page<View>(R.id.addBtn).performClick()
        assertEquals("1234567890", seller.page<TextView>(R.id.accountNumber).text.toString())
        seller.page<TextView>(R.id.accountNumber).text = "9876543210"
        seller.page<View>(R.id.saveBtn).performClick()
        await("the edited account") { "POST v1/e-cod/bank-account/update" in calls() }
        // single() requires exactly one account after the edit, so the edit replaced the account
        // rather than adding another.
        val held = me(token).getAsJsonObject("e_cod").getAsJsonArray("bank_account").single().asJsonObject
        assertEquals(listOf("BCA", "Seller User", "9876543210"), listOf("bank_name", "account_name", "account_number").map { held.get(it).asString })
    }

    @Test
    fun newUserWelcomeAndTermsPages() {
        val token = member("081277700220", "Welcome User")
        // Signed in and past first run, yet the new member's homepage journey is still pending, as
        // the next line asserts.
        Prefs(app).apply { user = me(token).toString(); isFirstTime = false }
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(Prefs(app).getJourneyState().homepage)
        // Opened by class name, as ModuleNavigator.WELCOME names it; its create-shipment button starts the booking.
        val welcome = launch<Activity>(android.content.Intent().setClassName(app, com.ixvadex.ModuleNavigator.WELCOME))
        welcome.findViewById<View>(com.ixvadex.auth.R.id.buttonCreateShipment).performClick()
        assertEquals("com.ixvadex.create_shipment.CreateShipmentActivity", shadowOf(welcome).nextStartedActivity.component!!.className)
        // The welcome screen closes itself once the booking has started.
        assertTrue(welcome.isFinishing)
        // Skip asks first; confirming ends every tutorial journey and opens the main screen.
        val again = launch<Activity>(android.content.Intent().setClassName(app, com.ixvadex.ModuleNavigator.WELCOME))
        again.findViewById<View>(com.ixvadex.auth.R.id.buttonSkip).performClick()
        idle()
        // Accepts the prompt that the skip button brought up.
        again.promptOk()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        // Confirming the skip leaves all six journey flags false.
        assertEquals(com.ixvadex.data.model.JourneyState(false, false, false, false, false, false), Prefs(app).getJourneyState())
        // The terms and the privacy policy pages.
        fun page(type: String) = launch<Activity>(android.content.Intent().setClassName(app, "com.ixvadex.auth.tncPolicy.TncPolicyActivity").putExtra("type", type))
        assertTrue(texts(page("tnc").window.decorView).contains(app.getString(com.ixvadex.R.string.tnc)))
        assertTrue(texts(page("policy").window.decorView).containsAll(listOf(app.getString(com.ixvadex.R.string.privacy_policy_newline), app.getString(com.ixvadex.R.string.privacy_policy_content))))
    }
}
