package com.ixvadex.market

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.item
import com.ixvadex.layOut
import com.ixvadex.open
import com.ixvadex.shows
import com.ixvadex.signIn
import com.ixvadex.texts
import com.ixvadex.toMain
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckoutPpobCreditTest : AppTest() {
    /** A call to the backend stand-in as the member (or its admin side when [token] is null). */
    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val req = java.net.http.HttpRequest.newBuilder(java.net.URI(AppHost.backend.url() + path))
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).header("Content-Type", "application/json")
            .apply { token?.let { header("Authorization", "Bearer $it") } }.build()
        return JsonParser.parseString(java.net.http.HttpClient.newHttpClient().send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    /** Signs in as the app keeps a session (the user JSON, with its address book, in its prefs) and starts it from the launcher until it opens the main screen. */
    private fun startSignedIn(phone: String, withHome: Boolean = false) {
        val user = signIn(phone, "Market Buyer")
        if (withHome) {
            val home = post("v2/me/address-book", """{"label":"Home","contact_name":"Market Buyer","phone":"$phone","displayed_address":"Monumen Nasional",
                "address":"Gambir, Jakarta Pusat, DKI Jakarta","province":"DKI Jakarta","regency":"Jakarta Pusat","district":"Gambir","village":"Gambir",
                "zip_code":"10110","latitude":"-6.175392","longitude":"106.827153","is_home":true,"is_primary":true}""", user.get("api_token").asString)
            user.add("address_list", com.google.gson.JsonArray().apply { add(home.getAsJsonObject("data") ?: home) })
            com.ixvadex.data.source.Prefs(app).user = user.toString()
        }
        toMain()
    }

    /** The row of [list] with a text [text] (or holding it, unless [exact]). */
    private fun row(list: androidx.recyclerview.widget.RecyclerView, text: String, exact: Boolean = false): View? =
        (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { item(list, it) }.firstOrNull { texts(it, false).any { t -> if (exact) t == text else t.contains(text) } }

    /** From the product's page (as a tapped click-to-buy product opens it) to the checkout, with the home address as destination and its rates. */
    private fun checkout(productId: String): androidx.fragment.app.FragmentActivity {
        val detail = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.market.MarketRepository::class.java).getCLickToBuyProductDetail(productId) }
        val product = (detail as com.ixvadex.data.source.Result.Success).data.toMarketProduct()
        val page = open<Activity>("com.ixvadex.market.clicktobuy.ProductDetailActivity", android.os.Bundle().apply { putParcelable("data", product); putString("position", "1") })
        page.findViewById<View>(R.id.buttonCheckout).performClick()
        waitUntil(what = "the quantity sheet") { page.findViewById<View>(R.id.bottomFloatingLayoutMultiple).isShown }
        page.findViewById<View>(R.id.btnCheckoutMultiple).performClick()
        val checkout = follow<androidx.fragment.app.FragmentActivity>(page)
        waitUntil(what = "the rates and payment methods") { shows(checkout, "Rp. 55.000") && shows(checkout, "Credit") }
        return checkout
    }

    /** A new checkout of one coffee (45.000 + 10.000 shipping): picks [method] on the payment method screen, pays, and gives the screen the checkout opens next. */
    private fun pay(method: String): Intent {
        val checkout = checkout("prd-1")
        checkout.findViewById<View>(R.id.paymentSection).performClick()
        waitUntil(what = "the payment methods") { checkout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerPayment)?.let { row(it, method, true) } != null }
        row(checkout.findViewById(R.id.recyclerPayment), method, true)!!.performClick()
        waitUntil(what = "the checkout again") { checkout.findViewById<View>(R.id.buttonPayNow)?.isShown == true }
        shadowOf(checkout).clearNextStartedActivities()
        checkout.findViewById<View>(R.id.buttonPayNow).performClick()
        waitUntil(what = "the screen after paying by $method") { shadowOf(checkout).peekNextStartedActivity() != null }
        return shadowOf(checkout).nextStartedActivity
    }

    private fun lastOrder(): JsonObject = AppHost.backend.store().requests().last { it.get("path").asString == "v1/click-to-buy/order" }.getAsJsonObject("body")

    @Test
    fun marketCheckoutWithEachPaymentMethod() {
        startSignedIn("081200001401", withHome = true)
        post("_admin/users/081200001401/credit", "{\"amount\":60000}")
        val store = AppHost.backend.store()
        // Credit: the order is paid from the balance at once and the queue screen follows.
        val byCredit = pay("Credit")
        assertTrue(byCredit.component!!.className, byCredit.component!!.className.endsWith("SuccessActivity"))
        assertTrue(lastOrder().toString(), lastOrder().getAsJsonObject("payment").get("payment_method").asString == "CRD" && store.account("081200001401").balance() == 5000)
        // Cash on pickup: placed at once, nothing to pay now.
        val byCash = pay("Cash on pickup")
        assertTrue(byCash.component!!.className.endsWith("SuccessActivity") && lastOrder().getAsJsonObject("payment").get("payment_method").asString == "COP")
        // Bank virtual account, QRIS, card, GoPay: the order waits for its payment, which stays unpaid until it is paid.
        for ((method, id) in listOf("BCA Virtual Account" to "BCA", "QRIS" to "QRIS", "Credit card" to "CARD", "GoPay" to "GOPAY")) {
            val waiting = pay(method)
            val code = lastOrder().getAsJsonObject("payment").get("transaction_code").asString
            assertTrue(waiting.component!!.className, waiting.component!!.className.endsWith("WaitingPaymentActivity") && waiting.getStringExtra("transactionCode") == code)
            val payment = store.payments().last { it.get("ref").asString == code }
            assertTrue(payment.toString(), payment.get("payment_method").asString == id && payment.get("amount").asInt == 55000 && payment.get("status").asString == "unpaid")
        }
        // DANA and AstraPay: a wallet not yet linked is linked first, on its page in the in-app browser.
        for (method in listOf("DANA", "AstraPay")) {
            val link = pay(method)
            assertTrue(link.component!!.className, link.component!!.className.endsWith("InAppBrowserActivity"))
            assertTrue(link.getStringExtra("feed_url"), link.getStringExtra("feed_url") == store.payments().last().get("payment_url").asString)
        }
    }

    @Test
    fun digitalProductDetailInvoiceAndBuyAgain() {
        startSignedIn("081200001701")
        // A paid purchase of Pulsa 25.000 (26.500, 600 off), made as the payment screen makes it, by BCA (4.000 fee).
        val order = com.ixvadex.data.model.shipment.request.CreateShipmentRequest().apply {
            transactionCode = "PPOB-T17"; productId = "tsel-25"; customerId = "081212345678"; costType = "BCA"; billType = "pre_paid"; brand = "telkomsel"; type = "pulsa"
        }
        val code = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.Api::class.java).requestPPOBTransaction(order) }.data!!.get("transaction_code").asString
        val store = AppHost.backend.store()
        store.markPaid(store.payments().first { it.get("ref").asString == code }.get("id").asString)
        // A notification opens the finished transactions ("filter" history); the purchase is a row there.
        val history = open<Activity>("com.ixvadex.shipment.history.HistoryShipmentActivity", android.os.Bundle().apply { putString("filter", "history") })
        val rows = history.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvadex.shipment.R.id.historyShipmentRv)
        waitUntil(what = "the purchase in the history") { row(rows, "Pulsa 25.000") != null }
        row(rows, "Pulsa 25.000")!!.performClick()
        val screen = follow<Activity>(history)
        val P = com.ixvadex.ppob.R.id::class.java
        fun <V : View> v(name: String): V = screen.findViewById(P.getField(name).getInt(null))
        assertTrue(calls().contains("GET v1/ppob/transactions/inquiry/$code"))
        assertTrue(texts(screen.window.decorView).toString(), shows(screen, "INV/$code") && shows(screen, screen.getString(com.ixvadex.R.string.transaction_success)) && shows(screen, "081212345678"))
        // Price, discount, admin fee and total: the lines add up to what was charged.
        assertEquals(listOf("Rp. 26.500", "Rp. 600", "Rp. 4.000", "Rp. 29.900"), texts(v<androidx.recyclerview.widget.RecyclerView>("listPayment").layOut()).filter { it.startsWith("Rp. ") })
        assertEquals(29900, AppHost.backend.store().payments().first { it.get("ref").asString == code }.get("amount").asInt)
        // The invoice opens in the in-app browser at the transaction's invoice.
        v<View>("showInvoice").performClick()
        val invoice = shadowOf(screen).nextStartedActivity
        assertTrue(invoice.getStringExtra("feed_url").orEmpty(), invoice.getStringExtra("feed_url").orEmpty().endsWith("invoice/$code"))
        // The invoice screen shows the page; its download reads it and writes the invoice as a PDF (storage access allowed), opened in a PDF viewer.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val browser = launch<com.ixvadex.pages.inAppBrowser.InAppBrowserActivity>(invoice)
        assertEquals(invoice.getStringExtra("feed_url"), shadowOf(browser.findViewById<android.webkit.WebView>(com.ixvadex.R.id.webView)).lastLoadedUrl)
        val pdf = java.io.File(browser.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Invoice Courier - $code.pdf")
        // The host's external storage holds the app's external files, as a phone's does (the file provider's external root);
        // the host keeps the provider's roots from an earlier test's folders, which a phone's fresh process would not.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(pdf.parentFile.parentFile.parentFile.parentFile.parentFile.toPath())
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        browser.findViewById<View>(com.ixvadex.R.id.buttonMore).performClick()
        waitUntil(what = "the invoice PDF") { shadowOf(browser).peekNextStartedActivity() != null }
        assertTrue(calls().toString(), calls().contains("GET invoice/$code"))
        val viewer = shadowOf(browser).nextStartedActivity
        assertTrue("$viewer", viewer?.action == Intent.ACTION_VIEW && viewer.type == "application/pdf")
        // Buy again: the same product for the same number goes to payment.
        v<View>("buyAgain").performClick()
        waitUntil(what = "the payment screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val pay = shadowOf(screen).nextStartedActivity
        assertTrue(pay.component!!.className, pay.component!!.className.endsWith("PaymentMethodActivity"))
        val summary = pay.getStringExtra("paymentSummary")!!
        assertTrue(summary, summary.contains("tsel-25") && summary.contains("081212345678"))
    }

    @Test
    fun creditBalanceHistoryTopUpAndBankDetails() {
        startSignedIn("081200001801")
        post("_admin/users/081200001801/credit", "{\"amount\":50000}")
        // The "topup_credit" notification and ModuleNavigator.CREDIT open this screen by class name.
        val screen = org.robolectric.Robolectric.buildActivity(com.ixvadex.credit.myCredit.MyCreditActivity::class.java).setup()
        val credit = screen.get()
        val C = com.ixvadex.credit.R.id::class.java
        fun <V : View> v(name: String, root: View = credit.window.decorView): V = root.findViewById(C.getField(name).getInt(null))
        waitUntil(what = "balance and history") { shows(credit, "50.000") && item(v("creditRv"), 0) != null }
        assertTrue(texts(item(v("creditRv"), 0)!!, false).toString(), texts(item(v("creditRv"), 0)!!, false).contains("Admin credit"))
        // The method button answers once the methods have arrived.
        waitUntil(what = "payment methods") { v<View>("paymentMethodCaller").hasOnClickListeners() }
        /** Opens the payment sheet and picks [method] from its [list] ("myCreditListBank" or the e-wallet list). */
        fun pick(list: String, method: String) {
            v<View>("paymentMethodCaller").performClick()
            waitUntil(what = "the payment sheet") { credit.supportFragmentManager.fragments.any { it.view != null && it.javaClass.simpleName == "SelectPaymentMethodBtmSheetFragment" } }
            val sheet = credit.supportFragmentManager.fragments.last { it.javaClass.simpleName == "SelectPaymentMethodBtmSheetFragment" }
            row(v(list, sheet.requireView()), method)!!.performClick()
        }
        // Top up by bank virtual account: BCA, the first amount (50.000), confirm; the bank details show the account to pay.
        pick("myCreditListBank", "BCA")
        waitUntil(what = "amounts") { item(v("myCreditTopupListAmountOption"), 0) != null }
        item(v("myCreditTopupListAmountOption"), 0)!!.performClick()
        assertTrue(v<View>("myCreditBtnConfirmTopup").isEnabled)
        v<View>("myCreditBtnConfirmTopup").performClick()
        val bank = follow<Activity>(credit)
        val charge = AppHost.backend.store().requests().last { it.get("path").asString == "v1/payment/midtrans/charge" }.getAsJsonObject("body")
        assertTrue(charge.toString(), charge.get("amount").asInt == 50000 && charge.toString().contains("bca"))
        val topUp = AppHost.backend.store().payments().last { it.get("kind").asString == "topup" }
        val va = bank.intent.getStringExtra("virtualNumber")!!
        assertTrue(texts(bank.window.decorView).toString(), va.isNotEmpty() && shows(bank, va))
        // Paid at the bank: back on the credit screen, the balance holds it.
        AppHost.backend.store().markPaid(topUp.get("id").asString)
        screen.pause().resume()
        waitUntil(what = "the new balance") { shows(credit, "100.000") }
        // Top up by e-wallet: GoPay, the first amount, confirm; its steps screen starts the payment in the wallet app.
        pick("eWalletsRv", "GoPay")
        waitUntil(what = "amounts") { item(v("goPayQuickAmtSelection"), 0) != null }
        item(v("goPayQuickAmtSelection"), 0)!!.performClick()
        v<View>("myCreditBtnConfirmTopup").performClick()
        val steps = follow<Activity>(credit)
        steps.findViewById<View>(C.getField("btnOpenAppGoPay").getInt(null)).performClick()
        waitUntil(what = "the wallet app") { shadowOf(steps).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val wallet = AppHost.backend.store().payments().last { it.get("kind").asString == "topup" }
        assertTrue(wallet.toString(), wallet.get("amount").asInt == 20000 && wallet.get("payment_method").asString.equals("gopay", true) && wallet.get("status").asString == "unpaid")
        assertTrue(shadowOf(steps).nextStartedActivity.dataString == wallet.get("payment_url").asString)
    }

    @Test
    fun typedTopUpAmountTakesTheChosenWalletsAdminFee() {
        startSignedIn("081200001802")
        val credit = org.robolectric.Robolectric.buildActivity(com.ixvadex.credit.myCredit.MyCreditActivity::class.java).setup().get()
        val C = com.ixvadex.credit.R.id::class.java
        fun <V : View> v(name: String, root: View = credit.window.decorView): V = root.findViewById(C.getField(name).getInt(null))
        // The method button answers once the methods have arrived.
        waitUntil(what = "payment methods") { v<View>("paymentMethodCaller").hasOnClickListeners() }
        fun sheet(name: String) = credit.supportFragmentManager.fragments.lastOrNull { it.view != null && it.javaClass.simpleName == name }
        // BCA first, then GoPay; GoPay's typed amount is shown with GoPay's admin fee (2%), not BCA's Rp 4.000.
        for ((list, method) in listOf("myCreditListBank" to "BCA", "eWalletsRv" to "GoPay")) {
            v<View>("paymentMethodCaller").performClick()
            waitUntil(what = "the payment sheet") { sheet("SelectPaymentMethodBtmSheetFragment") != null }
            row(v(list, sheet("SelectPaymentMethodBtmSheetFragment")!!.requireView()), method)!!.performClick()
        }
        v<View>("btnTypeTheAmt").performClick()
        waitUntil(what = "the amount sheet") { sheet("CustomAmountFragment") != null }
        val amountSheet = sheet("CustomAmountFragment")!!.requireView()
        v<android.widget.EditText>("amountField", amountSheet).setText("30000")
        v<View>("myCustomCreditAmtNxtBtn", amountSheet).performClick()
        waitUntil(what = "the admin fee") { v<View>("adminFee").isShown }
        val asked = AppHost.backend.store().requests().last { it.get("path").asString == "v1/admin-fees/calculate" }.getAsJsonObject("body")
        assertEquals("gopay", asked.get("payment_method").asString)
        val fee = Math.ceil(asked.get("amount").asInt * 2 / 100.0).toInt()
        assertTrue(v<android.widget.TextView>("adminFee").text.toString(), v<android.widget.TextView>("adminFee").text.contains(com.ixvadex.utils.NumberUtils.toIDR(fee)))
    }

    @Test
    fun closingDialogsEndWhileTheAppIsAway() {
        startSignedIn("081200001803")
        val screen = org.robolectric.Robolectric.buildActivity(com.ixvadex.credit.myCredit.MyCreditActivity::class.java).setup()
        val credit = screen.get()
        val C = com.ixvadex.credit.R.id::class.java
        fun <V : View> v(name: String, root: View = credit.window.decorView): V = root.findViewById(C.getField(name).getInt(null))
        /** The user leaves the app for a few seconds and comes back. */
        fun away() { screen.pause().saveInstanceState(android.os.Bundle()).stop(); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); screen.start().resume() }
        // The method button answers once the methods have arrived.
        waitUntil(what = "payment methods") { v<View>("paymentMethodCaller").hasOnClickListeners() }
        v<View>("paymentMethodCaller").performClick()
        waitUntil(what = "the payment sheet") { credit.supportFragmentManager.fragments.any { it.view != null && it.javaClass.simpleName == "SelectPaymentMethodBtmSheetFragment" } }
        row(v("myCreditListBank", credit.supportFragmentManager.fragments.last { it.javaClass.simpleName == "SelectPaymentMethodBtmSheetFragment" }.requireView()), "BCA")!!.performClick()
        // Left at once, before the sheet closes itself: it has closed on return.
        away()
        waitUntil(what = "the sheet closed") { credit.supportFragmentManager.fragments.none { it.javaClass.simpleName == "SelectPaymentMethodBtmSheetFragment" } }
        waitUntil(what = "amounts") { item(v("myCreditTopupListAmountOption"), 0) != null }
        item(v("myCreditTopupListAmountOption"), 0)!!.performClick()
        waitUntil(what = "the admin fee") { v<View>("adminFee").isShown }
        v<View>("adminFee").performClick()
        waitUntil(what = "the fee's explanation") { credit.supportFragmentManager.findFragmentByTag("ToastDialog")?.view != null }
        // Left while the explanation shows: it ends meanwhile and is gone on return.
        away()
        waitUntil(what = "the explanation gone") { credit.supportFragmentManager.findFragmentByTag("ToastDialog") == null }
    }

    @Test
    fun deliveryInstructionKeepsItsContactWhenItsRowIsTappedAgain() {
        startSignedIn("081200001420", withHome = true)
        val checkout = checkout("prd-1")
        checkout.findViewById<View>(R.id.destinationSection).performClick()
        waitUntil(what = "the destination's details") { checkout.findViewById<View>(R.id.buttonDeliveryIntruction)?.isShown == true }
        checkout.findViewById<View>(R.id.buttonDeliveryIntruction).performClick()
        waitUntil(what = "the instructions") { checkout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.instructionList)?.let { row(it, "Tinggalkan di depan pintu") } != null }
        val list = checkout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.instructionList)
        fun <V : View> field(id: Int): V = row(list, "Tinggalkan di depan pintu")!!.findViewById(id)
        row(list, "Tinggalkan di depan pintu")!!.performClick()
        waitUntil(what = "the contact fields") { field<View>(com.ixvadex.create_shipment.R.id.contactWrapper).isShown }
        field<android.widget.EditText>(com.ixvadex.create_shipment.R.id.fullName).setText("Budi Tetangga")
        field<android.widget.EditText>(com.ixvadex.create_shipment.R.id.additionalInstruction).setText("Pagar hijau")
        // Tapped again, the chosen row stays open with what was typed, and Done takes it to the address.
        row(list, "Tinggalkan di depan pintu")!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(field<View>(com.ixvadex.create_shipment.R.id.contactWrapper).isShown && field<android.widget.EditText>(com.ixvadex.create_shipment.R.id.fullName).text.toString() == "Budi Tetangga")
        checkout.findViewById<View>(R.id.buttonDone).performClick()
        waitUntil(what = "the instruction on the address") { shows(checkout, "Tinggalkan di depan pintu : Pagar hijau") }
    }
}
