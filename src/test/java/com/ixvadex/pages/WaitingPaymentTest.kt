package com.ixvadex.pages

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.Status
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.waitingPayment.WaitingPaymentActivity
import com.ixvadex.layOut
import com.ixvadex.rowWith
import com.ixvadex.idle
import com.ixvadex.signIn
import com.ixvadex.texts
import com.ixvadex.token
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WaitingPaymentTest : AppTest() {
    /** Calls the backend stand-in as another client would (the same member on a second device). */
    private fun api(method: String, path: String, token: String, json: String = ""): String {
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/" + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (json.isNotEmpty()) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    /** The rows of the list, laid out on a tall screen so that every row is bound. */
    private fun RecyclerView.rows(): List<View> = layOut().run { (0 until childCount).map { getChildAt(it) } }

    @Test
    fun myTransactionsOpensTheUnpaidShipmentsWaitingPaymentUntilItIsPaid() {
        val token = signIn("081255500815").token
        // An order paid by BCA transfer, sent as the create-shipment screen sends it: the backend holds it unpaid.
        val place = """"address":"Gambir, Jakarta Pusat","latitude":-6.175392,"longitude":106.827153,"zip_code":"10110""""
        val order = api("POST", "v3/me/shipment", token, """{"service_type":"SAMEDAY","cost_type":"BCA","package_detail":[{"size":"S","weight":1}],
            "pickup":{"name":"Wulan Waiting","phone":"081255500815",$place},"delivery":{"name":"Budi Receiver","phone":"081299900815",$place}}""")
        val transactionCode = Regex("\"transaction_code\":\"([\\w-]+)\"").find(order)!!.groupValues[1]
        // From the launcher to Main (kept as a controller: Main pauses and resumes around the waiting screen), then My transactions.
        val splash = launch<Activity>(launcherIntent())
        waitUntil(what = "the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val mainController = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val main = mainController.get()
        main.findViewById<View>(com.ixvadex.main.R.id.menuShipment).performClick()
        val list = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.shipmentRv)
        waitUntil(what = "the unpaid shipment") { list.rows().any { texts(it).any { t -> "Budi Receiver" in t } } }
        assertTrue(calls().contains("GET v1/me/shipment-request/pending"))
        // Its row opens the waiting-payment screen for its transaction: the method, the amount to pay and the day's countdown.
        list.rows().first { "Budi Receiver" in texts(it) }.performClick()
        val waiting = follow<WaitingPaymentActivity>(main)
        assertEquals(transactionCode, waiting.intent.getStringExtra("transactionCode"))
        waitUntil(what = "the countdown") { texts(waiting.window.decorView).any { it.startsWith("23 Hours") } }
        assertTrue("BCA" in texts(waiting.window.decorView) && texts(waiting.window.decorView).any { "Rp. 10.000" in it })
        // The bank pays; back on My transactions the order is a booked shipment and nothing waits for payment.
        val bill = AppHost.backend.store().payments().last { it.get("ref").asString == transactionCode }
        assertTrue(AppHost.backend.store().markPaid(bill.get("id").asString))
        waiting.onBackPressed()
        mainController.pause().resume()
        val booked = Status.getText(main, Status.BKD).toString()
        waitUntil(what = "the booked shipment") { list.rows().map { texts(it) }.let { rows -> rows.size == 1 && booked in rows[0] } }
        assertTrue(list.rows().none { Status.getText(main, "PENPAY").toString() in texts(it) })
    }

    /** Home's membership button, the Gold plan (Rp 199.000 a year less 10%), the payment screen with [method] picked. */
    private fun goldPlanPaidBy(method: String): Activity {
        val main = follow<MainActivity>(launch(launcherIntent()))
        idle(1000)
        main.supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)!!.requireView().findViewById<View>(com.ixvadex.main.R.id.paxelinClubBtn).performClick()
        val landing = follow<Activity>(main)
        val plans = landing.findViewById<RecyclerView>(com.ixvadex.R.id.planView)
        waitUntil(what = "the plans") { plans.rowWith("Gold") != null }
        plans.rowWith("Gold")!!.findViewById<View>(com.ixvadex.R.id.selectPlanBtn).performClick()
        val payment = follow<Activity>(landing)
        val methods = payment.findViewById<RecyclerView>(com.ixvadex.create_shipment.R.id.recyclerPayment)
        waitUntil(what = "the payment methods") { methods.rowWith(method) != null }
        methods.rowWith(method)!!.performClick()
        idle(2000)
        return payment
    }

    /** The first screen the payment screen starts after Pay (it also asks for a permission on its way out). */
    private fun afterPaying(payment: Activity) = waitFor("the screen after paying") { generateSequence { shadowOf(payment).nextStartedActivity }.firstOrNull { it.component != null } }

    @Test
    fun aMembershipPaidByCreditGoesOnToItsSuccessScreen() {
        val token = signIn("081255500816").token
        api("POST", "_admin/users/081255500816/credit", token, """{"amount":200000}""")
        val payment = goldPlanPaidBy("Credit")
        // The plan's price is what the screen asks for, and what the balance pays.
        assertTrue(texts(payment.window.decorView).toString(), texts(payment.window.decorView).contains("Rp. 179.100"))
        payment.findViewById<View>(com.ixvadex.create_shipment.R.id.payBtn).performClick()
        assertEquals(com.ixvadex.pages.success.SuccessActivity::class.java.name, afterPaying(payment).component!!.className)
        assertEquals(20900, AppHost.backend.store().account("081255500816")!!.balance())
    }

    @Test
    fun aMembershipPaidByBankTransferWaitsForItsPayment() {
        signIn("081255500817")
        val payment = goldPlanPaidBy("BCA Virtual Account")
        // The plan and BCA's fee (Rp 183.100) is the payment screen's total, the amount billed and the waiting screen's amount.
        val total = payment.findViewById<android.widget.TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay)
        waitUntil(what = "the total with BCA's fee") { total.isShown && "Rp. 183.100" in total.text.toString() }
        payment.findViewById<View>(com.ixvadex.create_shipment.R.id.payBtn).performClick()
        // The membership call (not a shipment) takes it; the plan waits, unpaid, for the bank transfer.
        val waiting = afterPaying(payment)
        assertEquals(WaitingPaymentActivity::class.java.name, waiting.component!!.className)
        assertTrue(calls().toString(), calls().none { it.endsWith("/shipment") })
        val bill = AppHost.backend.store().payments().last { it.get("kind").asString == "membership" }
        assertEquals(bill.get("ref").asString, waiting.getStringExtra("transactionCode"))
        assertEquals(listOf("BCA", "unpaid"), listOf("payment_method", "status").map { bill.get(it).asString })
        assertEquals(183100, bill.get("amount").asInt)
        val shown = launch<Activity>(waiting)
        waitUntil(what = "the amount to pay") { texts(shown.window.decorView).any { "Rp. 183.100" in it } }
    }
}
