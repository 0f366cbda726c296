/*
 * Tests the app's shell: the walkthrough and splash update sheet, the main tabs and menu routes,
 * the home feed, articles, the service selector, the transactions list and its filters, the inbox,
 * account, top account and drafts. Data is prepared from outside the app, through api (a plain
 * HttpURLConnection to the backend), through the backend store, and through Koin's
 * LockerRepository. The app is then started from the launcher and checked by its texts, its view
 * models' state and the calls the backend recorded. Robolectric only records the activities the
 * app starts. Tests therefore read them from nextStartedActivity, or launch them and return
 * results with receiveResult.
 */
package com.ixvadex.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.R
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.account.AccountFragment
import com.ixvadex.main.draftshipment.DraftsActivity
import com.ixvadex.main.home.HomeFragment
import com.ixvadex.main.inbox.InboxFragment
import com.ixvadex.main.morearticle.MoreArticleActivity
import com.ixvadex.main.serviceselector.ServiceSelectorActivity
import com.ixvadex.main.shipment.ShipmentFragment
import com.ixvadex.main.topaccount.TopAccountActivity
import com.ixvadex.pages.walkthrough.WalkthroughActivity
import com.ixvadex.callsOf
import com.ixvadex.idle
import com.ixvadex.layOut
import com.ixvadex.open
import com.ixvadex.promptOk
import com.ixvadex.rowWith
import com.ixvadex.screen
import com.ixvadex.signIn
import com.ixvadex.texts
import com.ixvadex.token
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShellTest : AppTest() {
    /** Calls the backend stand-in as another client would (a second device, the server's own side). */
    private fun api(method: String, path: String, token: String = "", form: String = ""): String {
        // Joins base and path with exactly one slash: a base ending in "/" and the path "v1/x"
        // give base plus "v1/x".
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/" + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        // An empty token sends no Authorization header, as the _admin calls do.
        if (token.isNotEmpty()) c.setRequestProperty("Authorization", "Bearer $token")
        if (form.isNotEmpty()) {
            c.doOutput = true
            // A form that starts with "{" is sent as JSON, anything else as URL-encoded. So
            // "amount=25000" goes as form data and {"amount":200000} as JSON.
            c.setRequestProperty("Content-Type", if (form.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // Codes of 400 and up are read from errorStream, because getInputStream throws for them.
        // The body comes back either way, so a failed call shows up as a failed match or assertion
        // in the caller.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /** Starts from the launcher and follows Splash to the main screen. */
    private fun startMain(): MainActivity = follow(launch(launcherIntent()))

    /**
     * The fragment in fragmentContainer, or null while none is attached.
     */
    private fun MainActivity.tab(): Fragment? = supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)

    /**
     * The holder is looked up after layOut(). A position with no bound holder fails at the !!.
     */
    private fun RecyclerView.clickItem(position: Int) = layOut().findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** The texts of the list's rows. */
    private fun RecyclerView.rowTexts() = texts(layOut(), false)

    /**
     * Nothing sets isFirstTime here, so the launch goes through Splash to the walkthrough rather
     * than to Main.
     */
    @Test
    fun walkthroughShowsTheOnboardingPagesAndEndsAtLogin() {
        val walkthrough = follow<Activity>(launch(launcherIntent()))
        assertTrue(walkthrough is WalkthroughActivity)
        val slider = walkthrough.findViewById<ViewPager>(R.id.walkthroughSlider)
        waitUntil(what = "the onboarding pages") { (slider.adapter?.count ?: 0) > 0 }
        // Three pages, and one dot per page in dotsLayout.
        assertEquals(3, slider.adapter!!.count)
        assertEquals(3, walkthrough.findViewById<android.view.ViewGroup>(R.id.dotsLayout).childCount)
        assertTrue(screen(walkthrough).toString(), "Kirim dalam hitungan jam" in screen(walkthrough))
        // The last page shows the backend's dynamic sign-in button, which leads to login.
        slider.currentItem = 2
        idle()
        assertEquals("Masuk", walkthrough.findViewById<TextView>(R.id.dBtnLoginVsGuest).text.toString())
        walkthrough.findViewById<View>(R.id.dBtnLoginVsGuest).performClick()
        // nextStartedActivity removes the login intent, so the next check reads the start that
        // follows it.
        assertEquals("com.ixvadex.auth.login.LoginActivity", shadowOf(walkthrough).nextStartedActivity.component!!.className)
        assertTrue(walkthrough.isFinishing)
        // Its second button, the settings' guest entry, opens Home.
        assertEquals("Jelajahi sebagai tamu", walkthrough.findViewById<TextView>(R.id.btnSignMeUpWt).text.toString())
        walkthrough.findViewById<View>(R.id.btnSignMeUpWt).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(walkthrough).nextStartedActivity.component!!.className)
        // Once the settings ask for a newer version than the installed one, the app opens on the update sheet, with its title, text and button.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.19.0"
        val outdated = launch<com.ixvadex.pages.splash.SplashActivity>(launcherIntent())
        // The force-update sheet's behaviour must reach STATE_EXPANDED. It may still be null until
        // Splash sets it up.
        waitUntil(what = "the update sheet") { outdated.forceUpdateBehavior?.state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED }
        assertEquals(listOf("Versi baru sudah tersedia", "Versi ini tidak didukung lagi. \n Perbarui aplikasi untuk terus mengirim.", "Perbarui sekarang"),
            listOf(R.id.forceTitle, R.id.forceDesc, R.id.updateBtn).map { outdated.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun mainShellSwitchesTabsRoutesServicesAndAsksGuestsToSignIn() {
        // A guest who taps the Shipment tab gets the sign-in sheet, whose login button opens login.
        Prefs(app).isFirstTime = false
        // With isFirstTime false, the launcher leads to Main, and a guest lands on Home.
        val guestMain = startMain()
        assertTrue(guestMain.tab() is HomeFragment)
        // Home asks the guest to sign in, in the words the settings serve.
        val promptTitle = guestMain.findViewById<TextView>(com.ixvadex.main.R.id.notLoginTitle)
        waitUntil(what = "the sign-in prompt") { promptTitle.isShown && promptTitle.text.toString() == "Yakin nggak mau masuk?" }
        assertEquals("Masuk untuk melacak kiriman, menyimpan alamat, dan mengumpulkan hadiah.", guestMain.findViewById<TextView>(com.ixvadex.main.R.id.notLoginDesc).text.toString())
        guestMain.findViewById<View>(com.ixvadex.main.R.id.menuShipment).performClick()
        idle()
        // The tab stays Home: the guest's Shipment tap opens the sign-in sheet instead of
        // switching tabs.
        assertTrue(guestMain.tab() is HomeFragment)
        // The most recent dialog must be the sheet, and it must be showing.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.btnSignMeUp).performClick()
        assertEquals("com.ixvadex.auth.login.LoginActivity", shadowOf(guestMain).nextStartedActivity.component!!.className)

        // Signed in, each tab shows its screen and the home service buttons route to the service.
        signIn("081255500003")
        // The started-activity queue is shared across activities, so this empties it of the guest
        // run's starts before the signed-in checks read it.
        shadowOf(guestMain).clearNextStartedActivities()
        val main = startMain()
        // Home comes last, so the loop leaves the screen on Home for the service buttons.
        val tabs = mapOf(com.ixvadex.main.R.id.menuShipment to ShipmentFragment::class, com.ixvadex.main.R.id.menuInbox to InboxFragment::class,
            com.ixvadex.main.R.id.menuAccount to AccountFragment::class, com.ixvadex.main.R.id.menuHome to HomeFragment::class)
        tabs.forEach { (menu, fragment) ->
            main.findViewById<View>(menu).performClick()
            idle()
            // The fragment found is the failure message.
            assertTrue("${main.tab()}", fragment.isInstance(main.tab()))
        }
        val buttons = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton)
        waitUntil(what = "the service buttons") { (buttons.adapter?.itemCount ?: 0) > 0 }
        buttons.clickItem(0)
        val service = shadowOf(main).nextStartedActivity
        assertEquals("com.ixvadex.create_shipment.CreateShipmentActivity", service.component!!.className)
        // The extra must be 601. A missing extra reads as 0 and fails.
        assertEquals(601, service.getIntExtra("request_code", 0))
        main.handleMenuNavigation("draft")
        assertEquals(DraftsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Check rates and tracking open their web pages, which this host serves, in the in-app browser.
        for (route in listOf("checkrates", "tracking")) {
            main.handleMenuNavigation(route)
            // The in-app browser's feed_url must be present, or the !! fails, and must start with
            // the backend's URL.
            val page = shadowOf(main).nextStartedActivity.getStringExtra("feed_url")!!
            assertTrue(page, page.startsWith(AppHost.backend.url()))
        }
    }

    @Test
    fun homeFeedShowsServicesBalanceAndArticles() {
        val token = signIn("081255500004").token
        // Credit is added over the _admin route before Main starts, so the first load sees it.
        api("POST", "_admin/users/081255500004/credit", form = "amount=25000")
        val main = startMain()
        val home = main.tab()!!.requireView()
        // contains("25") matches the balance whether it shows as 25000 or 25.000.
        waitUntil(what = "the balance") { home.findViewById<TextView>(com.ixvadex.main.R.id.balance).text.contains("25") }
        waitUntil(what = "the articles") { "Loker baru di kota" in screen(main) }
        assertTrue(screen(main).toString(), "Kirim" in screen(main))
        // Calls are filtered by this token, so those of other tests do not count.
        assertTrue(callsOf(token).toString(), callsOf(token).containsAll(listOf("GET v1/me/balance", "GET v1/promo/notifications/counter", "POST v1/revamp/article/find-with-paging/id")))
    }

    @Test
    fun moreArticlesListsTheCategory() {
        signIn("081255500005")
        val main = startMain()
        val home = main.tab()!!.requireView()
        waitUntil(what = "the news") { "Loker baru di kota" in screen(main) }
        home.findViewById<View>(com.ixvadex.main.R.id.buttonSeeAllNews).performClick()
        val more = follow<Activity>(main)
        assertTrue(more is MoreArticleActivity)
        val list = more.findViewById<RecyclerView>(com.ixvadex.main.R.id.listArticle)
        waitUntil(what = "the news list") { "Loker baru di kota" in list.rowTexts() }
        // No row may read exactly "Diskon akhir pekan", an article outside this category.
        assertTrue(list.rowTexts().toString(), list.rowTexts().none { it == "Diskon akhir pekan" })
    }

    @Test
    fun serviceSelectorReturnsTheChosenService() {
        signIn("081255500006")
        val main = startMain()
        // Waits until the view model has loaded its menu before routing to "more".
        waitUntil(what = "the services") { main.viewModel.allMenu.isNotEmpty() }
        // The "more" service button opens the selector: a header and the backend's five services, a header and its two digital products.
        main.handleMenuNavigation("more")
        val selector = follow<Activity>(main)
        assertTrue(selector is ServiceSelectorActivity)
        val list = selector.findViewById<RecyclerView>(com.ixvadex.main.R.id.service_list)
        // Nine rows: one header, five services, another header and two products.
        assertEquals(9, list.adapter!!.itemCount)
        // Position 1 is the first service, just below the first header.
        list.clickItem(1)
        assertTrue(selector.isFinishing)
        val result = shadowOf(selector).resultIntent
        // Removes the selector's request and returns its result to main as RESULT_OK. main must
        // then start create shipment.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        assertEquals("com.ixvadex.create_shipment.CreateShipmentActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** Books a cash-on-pickup shipment for the signed-in sender, as the create-shipment screen would (to [phone], paid by [paidBy]); returns its code. */
    private fun book(token: String, phone: String = "081299900007", paidBy: String = ""): String {
        // One place is used for both pickup and delivery, spliced into each object after its name
        // and phone.
        val place = """"address":"Gambir, Jakarta Pusat","latitude":-6.175392,"longitude":106.827153,"zip_code":"10110","estimated_date":"2030-01-02T00:00:00""""
        // Cost type COP with paid_by empty unless given, sent as JSON because it starts with "{".
        val answer = api("POST", "v3/me/shipment", token, """{"service_type":"SAMEDAY","cost_type":"COP","package_detail":[{"size":"SML","weight":1}],"paid_by":"$paidBy",
            "pickup":{"name":"Ana Sender","phone":"081200000000",$place},"delivery":{"name":"Budi Receiver","phone":"$phone",$place}}""")
        // The code is the first "shipment_code" value in the answer. Without one, the !! fails.
        // \w+ takes letters, digits and underscores.
        return Regex("\"shipment_code\":\"(\\w+)\"").find(answer)!!.groupValues[1]
    }

    @Test
    fun myTransactionsTabListsTheShipmentsAndFiltersThem() {
        val phone = "081255500007"
        val token = signIn(phone).token
        book(token)
        // The member buys twice in the market, by credit; the market ships the later order, which sends the member a shipment paid by the market.
        api("POST", "_admin/users/$phone/credit", form = """{"amount":200000}""")
        // The buyer JSON fragment, spliced into both orders. It uses the member's own phone.
        val buyer = """"buyer":{"name":"Sari Dewi","phone":"$phone","address":"Gambir, Jakarta Pusat","latitude":"-6.175392","longitude":"106.827153","zip_code":"10110"}"""
        // Two orders paid by credit. Each order id is pulled from the order_id of its answer.
        val orders = List(2) { Regex("\"order_id\":\"(\\w+)\"").find(api("POST", "v1/click-to-buy/order", token, """{"order_line":[{"product_id":"prd-1","qty":1}],$buyer,"payment":{"payment_method":"CRD"}}"""))!!.groupValues[1] }
        // Moving the later order to On Shipment answers with the awb of the shipment made for it.
        val fromMarket = Regex("\"awb\":\"(\\w+)\"").find(api("POST", "_admin/orders/${orders[1]}/status", form = """{"status":"On Shipment"}"""))!!.groupValues[1]
        // A market merchant also sends the member a parcel of no order of the member's; the Market filter lists it (an order's shipment is its order's row).
        book(AppHost.backend.store().createUser("081255500017", "123456", "Toko Kopi").token, phone, "CO.PMARKET")
        // The member rents a locker (free) and buys phone credit (not paid yet).
        val rental = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java)
            .rentLocker(com.ixvadex.data.model.locker.RentLockerPayload("lkr-gambir", "S", "Sari Dewi", "62" + phone.drop(1), 0, 1, "HOUR", null)) }
        // The rental goes through the app's repository. It needs only to be a Success here.
        assertTrue(rental is com.ixvadex.data.source.Result.Success)
        // The phone credit through the app's digital-product screen and its payment screen, by QRIS: the app keeps its waiting payment.
        val ppob = open<Activity>("com.ixvadex.ppob.product.DigitalProductActivity")
        // Resolves the ppob module's R.id field by its name through reflection. An unknown name
        // throws NoSuchFieldException.
        fun <V : View> v(name: String): V = ppob.findViewById(com.ixvadex.ppob.R.id::class.java.getField(name).getInt(null))
        waitUntil(what = "the credit list") { com.ixvadex.item(v("packageList"), 0) != null }
        v<android.widget.EditText>("textInputPhone").setText(phone)
        com.ixvadex.item(v("packageList"), 0)!!.performClick()
        waitUntil(what = "the price bar") { v<View>("bottomLayout").isShown }
        v<View>("buyBtn").performClick()
        val pay = follow<Activity>(ppob)
        com.ixvadex.waitFor("QRIS") { pay.findViewById<RecyclerView>(com.ixvadex.create_shipment.R.id.recyclerPayment).rowWith("QRIS") }.performClick()
        // The pay button is awaited until it is enabled after QRIS is picked.
        waitUntil(what = "the pay button") { pay.findViewById<View>(com.ixvadex.create_shipment.R.id.buyBtn).isEnabled }
        pay.findViewById<View>(com.ixvadex.create_shipment.R.id.buyBtn).performClick()
        val waiting = "com.ixvadex.pages.waitingPayment.WaitingPaymentActivity"
        // Each try removes one started intent and keeps only the waiting payment's. Its
        // transactionCode is saved for the top-up filter check.
        val code = com.ixvadex.waitFor("the waiting payment") { shadowOf(pay).nextStartedActivity?.takeIf { it.component?.className == waiting }?.getStringExtra("transactionCode") }
        assertTrue(callsOf(token).toString(), "POST v1/ppob/transactions" in callsOf(token))
        val main = startMain()
        main.findViewById<View>(com.ixvadex.main.R.id.menuShipment).performClick()
        val tab = main.tab() as ShipmentFragment
        val list = tab.requireView().findViewById<RecyclerView>(com.ixvadex.main.R.id.shipmentRv)
        // The types are sorted, so the check ignores the order of the rows.
        fun shown() = tab.viewModel.observableShipments.value.orEmpty().map { it.type }.sorted()
        // Each order is a row of its own: the shipped one under its awb (which stands for the shipment too), the other under its order id.
        waitUntil(what = "every ongoing transaction") { shown() == listOf("c2b", "c2b", "fm", "locker", "ppob", "tm") }
        // The c2b ids are the shipped order's awb and the other order's id.
        assertEquals(setOf(fromMarket, orders[0]), tab.viewModel.observableShipments.value!!.filter { it.type == "c2b" }.map { it.id }.toSet())
        assertTrue(list.rowTexts().toString(), listOf("Budi Receiver", "Locker Stasiun Gambir", "Pulsa 10.000").all { name -> list.rowTexts().any { name in it } })
        assertTrue(callsOf(token).toString(), "GET v1/me/shipment" in callsOf(token))
        // The shipped order's row unfolds its shipment, which opens the order's detail: the pickup day in the shipment's time slot.
        val shipped = tab.viewModel.observableShipments.value!!.indexOfFirst { it.id == fromMarket }
        list.clickItem(shipped)
        // The unfolded row's inner shipmentMarketRV holds the shipment. Its first row is tapped.
        list.layOut().findViewHolderForAdapterPosition(shipped)!!.itemView.findViewById<RecyclerView>(R.id.shipmentMarketRV).clickItem(0)
        // Each try removes one start and keeps it only if it is the transaction detail, which is
        // then launched.
        val order = launch<Activity>(com.ixvadex.waitFor("the order's detail") { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == "com.ixvadex.shipment.MyTransactionActivity" } })
        // Only the time slot at the end of the text is checked, not the day before it.
        waitUntil(what = "the pickup time") { order.findViewById<TextView>(com.ixvadex.shipment.R.id.fromDate)?.text?.endsWith(" 08:00 - 11:00") == true }
        // The title's menu picks the locker, market and top-up filters; each row opens its detail (the unpaid top-up its waiting payment).
        for ((position, opens) in listOf(4 to "com.ixvadex.locker.detailBooked.DetailBookedLockerActivity", 5 to "com.ixvadex.shipment.MyTransactionActivity", 6 to waiting)) {
            idle(1000) // the button takes one tap a second
            tab.requireView().findViewById<View>(com.ixvadex.main.R.id.selectionBtn).performClick()
            val dialog = com.ixvadex.waitFor("the filters") { main.supportFragmentManager.findFragmentByTag("selectionDialog")?.view }
            dialog.findViewById<RecyclerView>(R.id.selectionRv).clickItem(position)
            // The label is read from the same array the dialog lists, so the title must match the
            // tapped option.
            val option = app.resources.getStringArray(R.array.shipment_option)[position]
            assertEquals(option, tab.requireView().findViewById<TextView>(com.ixvadex.main.R.id.toolbarTitle).text.toString())
            // position - 4 picks the expected types: 4 gives locker, 5 gives tm, 6 gives ppob. The
            // option is the failure message.
            assertEquals(option, listOf(listOf("locker"), listOf("tm"), listOf("ppob"))[position - 4], shown())
            list.clickItem(0)
            // Positions 4 and 5 match on the class alone. Position 6 must also carry the
            // transaction code saved earlier.
            waitUntil(what = "the detail from the $option filter") { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == opens && (position < 6 || it.getStringExtra("transactionCode") == code) } }
        }
        // Opening the shipped order fetched it by its awb.
        assertTrue(callsOf(token).toString(), "GET v1/me/shipment/$fromMarket" in callsOf(token))
    }

    @Test
    fun inboxShowsAndReadsNotificationsAndKeepsUnratedShipments() {
        val token = signIn("081255500008").token
        // The clock as HH:mm. It is read before and after the server events, so a row may show
        // either minute if the minute turns in between.
        fun now() = java.text.SimpleDateFormat("HH:mm").format(java.util.Date())
        val from = now()
        // A locker rental its renter has collected, then a delivered shipment: each sends a notification.
        val rental = kotlinx.coroutines.runBlocking { org.koin.java.KoinJavaComponent.get(com.ixvadex.data.source.locker.LockerRepository::class.java)
            .rentLocker(com.ixvadex.data.model.locker.RentLockerPayload("lkr-gambir", "S", "Sari Dewi", "6281255500008", 0, 1, "HOUR", null)) }
        // The rental is marked collected over the _admin route, using the id from the repository's
        // answer.
        api("POST", "_admin/bookings/${(rental as com.ixvadex.data.source.Result.Success).data.get("id").asString}/status", form = """{"status":"CUSTOMER_TAKEN"}""")
        val code = book(token)
        // The shipment is moved to status PDO, which gives the second notification.
        api("POST", "_admin/shipments/$code/status", form = """{"status":"PDO","note":"Delivered"}""")
        val sent = setOf(from, now())
        val main = startMain()
        main.findViewById<View>(com.ixvadex.main.R.id.menuInbox).performClick()
        val list = main.tab()!!.requireView().findViewById<RecyclerView>(com.ixvadex.main.R.id.inboxRv)
        // The first laid-out row's mainLayout. It is null until the list has a child.
        val row = { list.layOut().getChildAt(0)?.findViewById<View>(com.ixvadex.main.R.id.mainLayout) }
        waitUntil(what = "the shipment's and the locker's notifications") { list.adapter?.itemCount == 2 && row() != null }
        // Each row tells the day and time it came, the newest (the shipment's) first.
        val times = (0..1).map { list.layOut().getChildAt(it).findViewById<TextView>(com.ixvadex.main.R.id.date).text.toString() }
        // Each shown time must end with a space and one of the captured minutes, such as " 09:41".
        assertTrue(times.toString(), times.all { time -> sent.any { time.endsWith(" $it") } })
        row()!!.performClick()
        // Tapping the first row must send the read call for this member.
        waitUntil(what = "the read call") { "POST v1/me/shipment/set-is-read" in callsOf(token) }
        // The rating button of the first row, or null while it is hidden.
        val rate = { list.layOut().getChildAt(0)?.findViewById<View>(com.ixvadex.main.R.id.ratingBtn)?.takeIf { it.isShown } }
        // The row shows who received the parcel; the shipment is not rated yet, so its Rating button opens the rating for it.
        val receiver = { list.layOut().getChildAt(0)?.findViewById<TextView>(com.ixvadex.main.R.id.receiverName)?.takeIf { it.isShown }?.text?.toString() }
        waitUntil(what = "the proof of delivery") { receiver() == "Budi Receiver" }
        rate()!!.performClick()
        val rating = shadowOf(main).nextStartedActivity
        assertEquals("com.ixvadex.shipment.rating.ShipmentRatingActivity", rating.component!!.className)
        // The rating screen gets the DetailShipment under "data", whose shipmentCode must be the
        // booked code.
        assertEquals(code, rating.getParcelableExtra<com.ixvadex.data.model.shipment.DetailShipment>("data")!!.shipmentCode)
        // The locker's row unfolds the rental's history: booked, then collected.
        list.layOut().getChildAt(1).findViewById<View>(com.ixvadex.main.R.id.mainLayout).performClick()
        // Two history rows under the second notification, once that list shows.
        waitUntil(what = "the rental's history") { list.layOut().getChildAt(1)?.findViewById<android.view.ViewGroup>(com.ixvadex.main.R.id.historyRv)?.takeIf { it.isShown }?.childCount == 2 }
        // An unrated shipment's notification can't be cleared: the app says so and asks the server nothing.
        main.tab()!!.requireView().findViewById<View>(com.ixvadex.main.R.id.rightBtn).performClick()
        idle()
        // The clear button must not reach the server at all. A dialog fragment must show instead.
        assertTrue(callsOf(token).toString(), "GET v1/me/shipment/clear-notification" !in callsOf(token))
        assertTrue(main.supportFragmentManager.fragments.any { it is DialogFragment })
    }

    @Test
    fun inboxRewardButtonOpensTheTappedRewardOnce() {
        val phone = "081255502008"
        val token = signIn(phone).token
        // The member's rewards, each with the general inbox notification the server sends for it.
        val rewards = com.ixvadex.api("GET", "v1/me/my-reward", token).asJsonArray.map { it.asJsonObject }
        @Suppress("UNCHECKED_CAST")
        val inbox = AppHost.backend.store().account(phone).let { a -> a.javaClass.getDeclaredField("inbox").apply { isAccessible = true }.get(a) } as MutableList<com.google.gson.JsonObject>
        // One reward entry per reward, with code INB-R plus its index and the reward's id and
        // name. Entries are marked read.
        rewards.forEachIndexed { i, w -> inbox.add(com.google.gson.JsonParser.parseString("""{"created_at":"2024-05-0${i + 1}T09:00:00","inbox_code":"INB-R$i","inbox_type":"reward","is_read":true,
            "reward":{"reward_id":"${w["id"].asString}","challenge_name":"${w["reward_name"].asString}","bahasa_challenge_name":"${w["reward_name"].asString}"}}""").asJsonObject) }
        val main = startMain()
        main.findViewById<View>(com.ixvadex.main.R.id.menuInbox).performClick()
        val list = main.tab()!!.requireView().findViewById<RecyclerView>(com.ixvadex.main.R.id.inboxRv)
        val opened = mutableListOf<String>()
        // Drains the started queue and records the id from the detailReward JSON of each reward
        // screen started.
        fun collect() = generateSequence { shadowOf(main).nextStartedActivity }.filter { it.component?.className == "com.ixvadex.reward.RewardActivity" }
            .forEach { opened += com.google.gson.JsonParser.parseString(it.getStringExtra("detailReward")).asJsonObject["id"].asString }
        // Each reward's button opens that reward, once, whatever was tapped before.
        for (w in rewards) {
            com.ixvadex.waitFor("the reward's button") { list.rowWith(w["reward_name"].asString)?.findViewById<View>(com.ixvadex.main.R.id.button_reward)?.takeIf { it.isShown } }.performClick()
            waitUntil(what = "the reward") { collect(); w["id"].asString in opened }
            // After idling, a second collect catches any late extra start, so exactly one opening
            // of this reward is required.
            idle()
            collect()
            assertEquals(listOf(w["id"].asString), opened)
            // Cleared, so each reward's check only sees its own tap.
            opened.clear()
        }
    }

    @Test
    fun accountTabShowsTheProfileAndLogsOut() {
        val token = signIn("081255500009", "Akun Shell").token
        val main = startMain()
        main.findViewById<View>(com.ixvadex.main.R.id.menuAccount).performClick()
        waitUntil(what = "the profile") { "Akun Shell" in screen(main) }
        waitUntil(what = "the ranks and activity") { callsOf(token).containsAll(listOf("POST v1/me/getmyranks", "POST v1/me/getmyactivity")) }
        // Contact us opens WhatsApp on the support line.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.whatsapp" })
        main.tab()!!.requireView().findViewById<View>(com.ixvadex.main.R.id.contactUsContainer).performClick()
        val chat = shadowOf(main).nextStartedActivity.data.toString()
        // The started intent's data must match the pattern: 62 and digits, then a text query.
        assertTrue(chat, Regex("https://wa\\.me/62\\d+\\?text=").matches(chat))
        main.tab()!!.requireView().findViewById<View>(com.ixvadex.main.R.id.logoutBtn).performClick()
        idle()
        // Confirms the logout prompt, which leads to the logout call and then to login.
        main.promptOk()
        // Peeked rather than removed, so the wait can read it again on each try.
        waitUntil(what = "the login screen") { shadowOf(main).peekNextStartedActivity()?.component?.className == "com.ixvadex.auth.login.LoginActivity" }
        assertTrue(callsOf(token).toString(), "POST v1/logout" in callsOf(token))
    }

    @Test
    fun topAccountShowsTheRanks() {
        val token = signIn("081255500010").token
        // The rank as the backend reports it, taken from NationalRank.
        val rank = Regex("\"NationalRank\":(\\d+)").find(api("POST", "v1/me/getmyranks", token))!!.groupValues[1]
        val main = startMain()
        main.findViewById<View>(com.ixvadex.main.R.id.menuAccount).performClick()
        idle()
        main.tab()!!.requireView().findViewById<View>(com.ixvadex.main.R.id.myactivityConstraintLayout).performClick()
        val top = follow<Activity>(main)
        assertTrue(top is TopAccountActivity)
        // A leading # is trimmed before the comparison.
        waitUntil(what = "the rank") { top.findViewById<TextView>(com.ixvadex.main.R.id.rank).text.toString().trimStart('#') == rank }
        assertTrue(callsOf(token).toString(), "POST v1/me/getmbrdcities" in callsOf(token))
        // The user was created during this test, so the join date shown is today's, in dd-MM-yyyy.
        val today = java.text.SimpleDateFormat("dd-MM-yyyy").format(java.util.Date())
        waitUntil(what = "the join date") { top.findViewById<TextView>(com.ixvadex.main.R.id.joinDate).text.toString() == today }
    }

    @Test
    fun draftsListTheSavedDraftsAndReturnThePickedOne() {
        val user = signIn("081255500011")
        // Writes one draft straight into Prefs, with paid_by set to the signed-in user's
        // member_code.
        Prefs(app).shipmentDrafts = """[{"paid_by":"${user.get("member_code").asString}","pickup":{"name":"Ana Sender","address":"Jl. Satu 1"},"delivery":{"name":"Budi Receiver","address":"Jl. Dua 2"}}]"""
        val main = startMain()
        main.handleMenuNavigation("draft")
        val drafts = follow<Activity>(main)
        assertTrue(drafts is DraftsActivity)
        waitUntil(what = "the draft") { "Budi Receiver" in screen(drafts) }
        drafts.findViewById<View>(com.ixvadex.main.R.id.buttonCreateShipment).performClick()
        assertTrue(drafts.isFinishing)
        // The picked draft goes back as the "data" extra of the drafts screen's result.
        assertTrue(shadowOf(drafts).resultIntent.getStringExtra("data")!!.contains("Budi Receiver"))
    }

    @Test
    fun clearingTheArticleSearchListsEachArticleOnce() {
        signIn("081255560601")
        val main = startMain()
        waitUntil(what = "the news") { "Loker baru di kota" in screen(main) }
        main.tab()!!.requireView().findViewById<View>(com.ixvadex.main.R.id.buttonSeeAllNews).performClick()
        val more = follow<Activity>(main)
        val list = more.findViewById<RecyclerView>(com.ixvadex.main.R.id.listArticle)
        waitUntil(what = "the news list") { "Loker baru di kota" in list.rowTexts() }
        // The member types a query, then clears it with the field's clear button: the whole list comes back, each article once.
        more.findViewById<android.widget.EditText>(com.ixvadex.main.R.id.textInputSearch).setText("Loker")
        val clear = more.findViewById<View>(com.ixvadex.main.R.id.buttonClear)
        // The clear button is tapped only once it shows and is fully opaque.
        waitUntil(what = "the clear button") { clear.isShown && clear.alpha == 1f }
        clear.performClick()
        waitUntil(what = "the list again") { "Loker baru di kota" in list.rowTexts() }
        // Gives any second load of the list time to land before the rows are counted.
        idle(3000)
        // The article must appear exactly once. All row texts are the failure message.
        assertEquals(list.rowTexts().toString(), 1, list.rowTexts().count { it == "Loker baru di kota" })
    }
}
