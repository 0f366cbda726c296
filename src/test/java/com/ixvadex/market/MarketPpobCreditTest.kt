package com.ixvadex.market

import android.app.Activity
import android.view.View
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.api
import com.ixvadex.json
import com.ixvadex.layOut
import com.ixvadex.texts
import com.ixvadex.waitFor
import com.ixvadex.main.MainActivity
import com.ixvadex.item
import com.ixvadex.open
import com.ixvadex.rowWith
import com.ixvadex.shows
import com.ixvadex.startSignedIn
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketPpobCreditTest : AppTest() {
    private val SUCCESS = com.ixvadex.pages.success.SuccessActivity::class.java.name

    @Test
    fun browseTheMarket() {
        startSignedIn("081200001201")
        // Named by ModuleNavigator.PAXEL_MARKET.
        val market = open<Activity>("com.ixvadex.market.MarketActivity")
        waitUntil(what = "categories and products") { shows(market, "Hamper Box") && shows(market, "Minuman") }
        assertTrue(calls().toString(), calls().containsAll(listOf("POST v1/revamp/category/find-with-paging/id", "POST v1/revamp/product-master/find-with-paging/id")))
        assertTrue(shows(market, "Party into the New Year"))
    }

    /** What HomeFragment does for a tapped click-to-buy product: the detail through the app's repository, then ProductDetailActivity with "data" and "position". */
    private fun openProduct(id: String): Activity {
        val detail = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.market.MarketRepository::class.java).getCLickToBuyProductDetail(id) }
        val product = (detail as com.ixvadex.data.source.Result.Success).data.toMarketProduct()
        return open("com.ixvadex.market.clicktobuy.ProductDetailActivity", android.os.Bundle().apply { putParcelable("data", product); putString("position", "1") })
    }

    @Test
    fun clickToBuyProductDetail() {
        startSignedIn("081200001301")
        val detail = openProduct("prd-1")
        waitUntil(what = "the product") { shows(detail, "Kopi Susu Literan") }
        // Prices show their currency once.
        assertEquals("Rp. 45.000", detail.findViewById<android.widget.TextView>(R.id.textTotalPrice).text.toString())
        detail.findViewById<View>(R.id.buttonCheckout).performClick()
        waitUntil(what = "the quantity sheet") { detail.findViewById<View>(R.id.bottomFloatingLayoutMultiple).isShown }
        detail.findViewById<View>(R.id.btnPlusMultiple).performClick()
        assertEquals("Rp. 90.000", detail.findViewById<android.widget.TextView>(R.id.textPriceMultiple).text.toString())
        detail.findViewById<View>(R.id.btnCheckoutMultiple).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertTrue(next.component!!.className, next.component!!.className.endsWith("MarketCheckoutActivity"))
        val product = next.getParcelableExtra<com.ixvadex.data.model.market.request.CheckoutProduct>("MARKET_PRODUCT")!!
        assertTrue(product.toString(), product.quantity == 2 && product.price == 45000)
    }

    @Test
    fun buyPrepaidPhoneCredit() {
        startSignedIn("081200001501")
        api("POST", "_admin/users/081200001501/credit", "", json("amount" to 50000))
        // MainActivity's "ppob_pulsa" menu opens this screen by class name.
        val ppob = open<Activity>("com.ixvadex.ppob.product.DigitalProductActivity")
        val P = com.ixvadex.ppob.R.id::class.java
        fun <V : View> v(name: String): V = ppob.findViewById(P.getField(name).getInt(null))
        waitUntil(what = "prefixes and products") { calls().containsAll(listOf("GET v1/ppob/prefix-numbers", "GET v1/ppob/products")) }
        waitUntil(what = "the credit list") { item(v("packageList"), 0) != null }
        // A number outside the Telkomsel prefixes is refused and nothing can be picked.
        v<android.widget.EditText>("textInputPhone").setText("081712345678")
        // A number typed before the prefixes arrive is checked when they do.
        waitUntil(what = "the prefix check") { v<View>("errorText").isShown }
        item(v("packageList"), 0)!!.performClick()
        assertTrue(!v<View>("bottomLayout").isShown)
        v<android.widget.EditText>("textInputPhone").setText("081212345678")
        assertTrue(!v<View>("errorText").isShown)
        item(v("packageList"), 0)!!.performClick()
        waitUntil(what = "the price bar") { v<View>("bottomLayout").isShown }
        v<View>("buyBtn").performClick()
        val pay = follow<Activity>(ppob)
        assertTrue(pay.javaClass.name, pay.javaClass.name.endsWith("PaymentMethodActivity"))
        val summary = com.google.gson.JsonParser.parseString(pay.intent.getStringExtra("paymentSummary")).asJsonObject
        assertTrue(summary.toString(), summary.toString().contains("081212345678") && summary.toString().contains("tsel-10"))
        // Paid by Credit (11.500 off the balance at once): the total payment line shows the product's price; the thank-you screen follows, not a waiting payment.
        assertEquals(SUCCESS, payBy(pay) { assertEquals("Rp. 11.500", totalLine(pay, com.ixvadex.create_shipment.R.id.textCostPaxelCredit)) }.component?.className)
        assertEquals(38500, AppHost.backend.store().account("081200001501").balance())
    }

    @Test
    fun buyPhoneCreditByVirtualAccount() {
        startSignedIn("081200001901")
        val ppob = open<Activity>("com.ixvadex.ppob.product.DigitalProductActivity")
        val P = com.ixvadex.ppob.R.id::class.java
        fun <V : View> v(name: String): V = ppob.findViewById(P.getField(name).getInt(null))
        waitUntil(what = "the credit list") { item(v("packageList"), 1) != null }
        v<android.widget.EditText>("textInputPhone").setText("081212345678")
        waitFor("Pulsa 25.000") { v<androidx.recyclerview.widget.RecyclerView>("packageList").rowWith("25.000") }.performClick()
        waitUntil(what = "the price bar") { v<View>("bottomLayout").isShown }
        v<View>("buyBtn").performClick()
        val pay = follow<Activity>(ppob)
        // By BCA (a flat 4.000 fee on 25.900): the product total and the total payment line show both, as the waiting screen does.
        val waiting = launch<Activity>(payBy(pay, "BCA Virtual Account") {
            waitUntil(what = "the admin fee") { pay.findViewById<android.widget.TextView>(com.ixvadex.create_shipment.R.id.adminFeeValuePPOB).let { it.isShown && it.text.toString() == "Rp. 4.000" } }
            assertEquals(listOf("Rp. 29.900", "Rp. 29.900"), listOf(pay.findViewById<android.widget.TextView>(com.ixvadex.create_shipment.R.id.textPrice).text.toString(),
                totalLine(pay, com.ixvadex.create_shipment.R.id.textTotalCostCOP)))
        })
        val bill = AppHost.backend.store().payments().last { it.get("ref").asString == waiting.intent.getStringExtra("transactionCode") }
        assertEquals(listOf("29900", "unpaid"), listOf("amount", "status").map { bill.get(it).asString })
        waitUntil(what = "the amount to pay") { waiting.findViewById<android.widget.TextView>(com.ixvadex.R.id.totalPpobPayment).text.toString() == "Rp. 29.900" }
        // Show detail opens the product bought, with its price and the admin fee that make up the amount billed, the fee under the settings' label.
        waiting.findViewById<View>(com.ixvadex.R.id.showDetailBtn).also { assertTrue(it.isShown) }.performClick()
        val detail = waitFor("the payment detail") { (waiting as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.firstOrNull { it is com.ixvadex.dialog.PaymentDetailDialog && it.view != null } }
        assertTrue(texts(detail.requireView()).toString(), texts(detail.requireView()).containsAll(listOf("Pulsa 25.000", "Rp. 25.900", "Biaya admin", "Rp. 4.000")))
    }

    /** The payment screen [pay]'s total payment line [id], read in its payment details as the user opens them. */
    private fun totalLine(pay: Activity, id: Int): String {
        pay.findViewById<View>(com.ixvadex.create_shipment.R.id.buttonPaymentDetails).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
        return pay.findViewById<android.widget.TextView>(id).also { assertTrue(it.isShown) }.text.toString()
    }

    /** Picks [method] (Credit unless named) on the payment screen [pay], runs [check] on the screen, pays, and gives the screen that follows. */
    private fun payBy(pay: Activity, method: String = "Credit", check: () -> Unit = {}): android.content.Intent {
        val methods = pay.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvadex.create_shipment.R.id.recyclerPayment)
        waitFor(method) { methods.layOut().let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { method in texts(it) } } }.performClick()
        waitUntil(what = "the pay button") { pay.findViewById<View>(com.ixvadex.create_shipment.R.id.buyBtn).isEnabled }
        check()
        pay.findViewById<View>(com.ixvadex.create_shipment.R.id.buyBtn).performClick()
        return waitFor("the screen after paying") { shadowOf(pay).nextStartedActivity }
    }

    @Test
    fun payAPostpaidBill() {
        startSignedIn("081200001601")
        api("POST", "_admin/users/081200001601/credit", "", json("amount" to 100000))
        // MainActivity's "ppob_postpaid" menu opens this screen by class name.
        val bills = open<androidx.fragment.app.FragmentActivity>("com.ixvadex.ppob.postPaid.PostPaidActivity")
        val P = com.ixvadex.ppob.R.id::class.java
        fun <V : View> v(name: String): V = bills.findViewById(P.getField(name).getInt(null))
        // Until the prefixes have arrived any number is taken, so the number is typed again until the check runs.
        waitUntil(what = "the prefix check") { v<android.widget.EditText>("textInputPhone").setText("081712345678"); v<View>("errorText").isShown && !v<View>("checkBtn").isEnabled }
        v<android.widget.EditText>("textInputPhone").setText("081212345678")
        assertTrue(v<View>("checkBtn").isEnabled)
        v<View>("checkBtn").performClick()
        waitUntil(what = "the bill") { bills.supportFragmentManager.fragments.any { it is com.ixvadex.dialog.PaymentDetailDialog && it.view != null } }
        assertTrue(calls().contains("POST v1/ppob/bill/check"))
        val sheet = bills.supportFragmentManager.fragments.first { it is com.ixvadex.dialog.PaymentDetailDialog }
        sheet.requireView().findViewById<View>(com.ixvadex.R.id.payBtn).performClick()
        val pay = follow<Activity>(bills)
        assertTrue(pay.javaClass.name, pay.javaClass.name.endsWith("PaymentMethodActivity"))
        // The bill the stand-in computed for this number: 20000 + 1500 per digit value.
        val summary = pay.intent.getStringExtra("paymentSummary")!!
        assertTrue(summary, summary.contains("90500") && summary.contains("081212345678") && summary.contains("post_paid"))
        // Paid by Credit: the checked bill is paid (its 90.500 off the balance) and the thank-you screen follows.
        assertEquals(SUCCESS, payBy(pay).component?.className)
        assertEquals(9500, AppHost.backend.store().account("081200001601").balance())
    }
}
