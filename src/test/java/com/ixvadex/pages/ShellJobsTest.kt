/*
 * Robolectric tests that drive the app's screens against AppHost.backend's store and check both
 * what each screen shows and which requests the backend received. Each test signs in with its own
 * phone number, so callsOf(token) can pick out that test's own requests from the store's log. The
 * tests cover the address picker (place search and member search), the membership plans and their
 * payment, member benefits, deep links, the home entries and the alert and prompt dialogs.
 * Deep-link tests go through openLink, then next, then opened: the link activity first, then
 * Splash, then Main, then whatever screen Main starts.
 */
package com.ixvadex.pages

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.R
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.pages.locationSelector.LocationActivity
import com.ixvadex.idle
import com.ixvadex.layOut
import com.ixvadex.promptOk
import com.ixvadex.rowWith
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

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest : AppTest() {

    /** The user has allowed the app's location access and the phone's GPS is on, so no system screen comes between the app's screens. */
    @org.junit.Before
    fun locationOn() {
        // The shadowed LocationManager reports GPS as enabled, and the grants below mean no
        // runtime permission request is made, so the location picker opens straight away.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /** The calls the backend stand-in received with [token]'s sign-in. */
    private fun callsOf(token: String) = AppHost.backend.store().requests().filter { it.get("authorization").asString == "Bearer $token" }

    /**
     * Throws a NullPointerException when no view holder is bound at that position, so the row
     * asked for must be one that layOut() leaves bound.
     */
    private fun RecyclerView.row(position: Int): View = layOut().findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads the id of the nav graph destination that LocationActivity's NavHostFragment shows,
     * which is how these tests tell which fragment the picker is on; the `!!` fails if no
     * destination is set yet.
     */
    private fun LocationActivity.destination() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    @Test
    fun addressPickerSearchesPlacesAndSavesANewContact() {
        // The token is kept because the request log holds every client's calls, and only this
        // one's are checked later.
        val token = signIn("081255600012").token
        // Without the internal search, the picker asks the Places SDK, which asks the Google REST stand-in.
        AppHost.backend.store().setFeature("internal_autocomplete_address", "disabled")
        // The finally block sets the flag back to "enabled" whether the assertions pass or fail,
        // so the disabled search does not remain after this test.
        try {
            // Main opens the address book as its "address" link asks.
            val main = launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("navigateTo", "ADDRESS_PAGE"))
            val picker = follow<LocationActivity>(main)
            assertEquals(R.id.savedAddressFragment, picker.destination())
            val saved = picker.findViewById<RecyclerView>(R.id.listSavedAddress)
            // The last adapter position is the "add an address" entry, so a list holding N saved
            // addresses has N + 1 items.
            saved.row(saved.adapter!!.itemCount - 1).performClick() // "add an address"
            // Lets the navigation run before the destination is checked.
            idle()
            assertEquals(R.id.selectLocationFragment, picker.destination())
            picker.findViewById<EditText>(R.id.textInputSearch).setText("monumen")
            val list = picker.findViewById<RecyclerView>(R.id.listLocation)
            // The predictions arrive asynchronously after the text changes, so the test polls for
            // the row instead of checking at once.
            waitUntil(what = "the predictions") { list.rowWith("Monumen Nasional") != null }
            // The message argument is the whole call list, printed when the assertion fails.
            assertTrue(calls().toString(), "GET maps/api/place/autocomplete/json" in calls())
            list.rowWith("Monumen Nasional")!!.performClick()
            waitUntil(what = "the new contact page") { picker.destination() == R.id.newContactFragment }
            assertEquals("Monumen Nasional, Gambir, Jakarta Pusat, DKI Jakarta", picker.findViewById<TextView>(R.id.textInputAddress).text.toString())
            picker.findViewById<EditText>(R.id.textInputName).setText("Rina Kantor")
            picker.findViewById<EditText>(R.id.textInputPhone).setText("81211112222")
            picker.findViewById<View>(R.id.saveBtn).performClick()
            waitUntil(what = "the saved address list") { picker.destination() == R.id.savedAddressFragment }
            // Takes the last address-book request made with this token, so the save is checked
            // even if the screen also read the book earlier.
            val sent = callsOf(token).last { it.get("path").asString == "v2/me/address-book" }.get("body").asJsonObject
            // The five fields are compared in the order of the key list; latitude is read as a
            // string, so its exact digits matter.
            assertEquals(listOf("Rina Kantor", "Monumen Nasional", "Monumen Nasional, Gambir, Jakarta Pusat, DKI Jakarta", "10110", "-6.175392"),
                listOf("label", "displayed_address", "address", "zip_code", "latitude").map { sent.get(it).asString })
            // Back on the address book, the new address is listed under its label.
            waitUntil(what = "the new address in the list") { picker.findViewById<RecyclerView>(R.id.listSavedAddress).rowWith("Rina Kantor") != null }
        } finally {
            AppHost.backend.store().setFeature("internal_autocomplete_address", "enabled")
        }
    }

    @Test
    fun addressPickerFindsAMemberByPhone() {
        signIn("081255600013")
        // Another member keeps her home address in her address book.
        val friend = AppHost.backend.store().createUser("081255600014", "123456", "Dewi Teman").get("api_token").asString
        // The address is marked is_home, and the member search is expected to offer that home
        // address.
        com.ixvadex.api("POST", "v2/me/address-book", friend, com.ixvadex.json("label" to "Rumah", "address" to "Jl. Melawai 5, Jakarta Selatan",
            "displayed_address" to "Jl. Melawai 5", "is_home" to true, "latitude" to "-6.2443", "longitude" to "106.8006", "zip_code" to "12160"))
        val picker = follow<LocationActivity>(launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("navigateTo", "ADDRESS_PAGE")))
        val saved = picker.findViewById<RecyclerView>(R.id.listSavedAddress)
        saved.row(saved.adapter!!.itemCount - 1).performClick() // "add an address"
        idle()
        // Typing '@' and her number offers her, at her home address.
        picker.findViewById<EditText>(R.id.textInputSearch).setText("@081255600014")
        val list = picker.findViewById<RecyclerView>(R.id.listLocation)
        waitUntil(what = "the member found by phone") { list.rowWith("Dewi Teman") != null }
        // Collects the row's texts so that the full address can be found among them, not just the
        // name.
        val found = texts(list.rowWith("Dewi Teman")!!)
        assertTrue(found.toString(), "Jl. Melawai 5, Jakarta Selatan" in found)
    }

    @Test
    fun membershipClubShowsThePlansAndSubscribesThroughPayment() {
        val token = signIn("081255600019").token
        val main = follow<MainActivity>(launch(launcherIntent()))
        // The home page is the fragment inside Main's fragmentContainer; its view must exist, or
        // requireView throws.
        val home = main.supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)!!.requireView()
        idle(1000)
        home.findViewById<View>(com.ixvadex.main.R.id.paxelinClubBtn).performClick()
        val landing = follow<com.ixvadex.pages.paxelinClub.PaxelinClubLanding>(main)
        val plans = landing.findViewById<RecyclerView>(R.id.planView)
        waitUntil(what = "the plans") { (plans.adapter?.itemCount ?: 0) > 0 }
        assertTrue(calls().toString(), "GET v1/guest/paxelin-club/contents" in calls())
        // The gold plan comes first in view, its yearly price less its discount spread over twelve months.
        val gold = plans.rowWith("Gold")!!
        assertTrue(texts(gold).toString(), texts(gold).contains("Rp. 14.925"))
        gold.findViewById<View>(R.id.selectPlanBtn).performClick()
        // Robolectric records the started activity without launching it, so the intent's class and
        // extras can be checked directly.
        val pay = shadowOf(landing).nextStartedActivity
        assertEquals("com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity", pay.component!!.className)
        assertEquals("PAXELINCLUB", pay.getStringExtra("serviceType"))
        // paymentSummary is carried as a JSON string; 179100 / 12 = 14925, the monthly figure
        // shown on the Gold row.
        val summary = com.google.gson.JsonParser.parseString(pay.getStringExtra("paymentSummary")).asJsonObject
        assertEquals("gold", summary.get("selectedPlan").asString)
        assertEquals(179100, summary.get("estimated_shipping_cost").asInt)
        // Paid (from the credit balance here), the home shows the member's card with its star, and the card opens the member page.
        com.ixvadex.api("POST", "_admin/users/081255600019/credit", token, com.ixvadex.json("amount" to 200000))
        com.ixvadex.api("POST", "v1/paxelin-club/pay-membership", token, com.ixvadex.json("membership" to "gold", "cost_type" to "CRD"))
        // Main is launched again so that the home page reloads the member's plan.
        val member = follow<MainActivity>(launch(launcherIntent()))
        val card = member.supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)!!.requireView()
        waitUntil(what = "the member's card") { card.findViewById<TextView>(com.ixvadex.main.R.id.planType).text.toString() == "GOLD" }
        idle(1000)
        card.findViewById<View>(com.ixvadex.main.R.id.paxelinClubBtn).performClick()
        // Drains every intent Main has started so far; generateSequence stops at the first null,
        // and the club button's target must be the last intent.
        val opened = generateSequence { shadowOf(member).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(opened.toString(), com.ixvadex.pages.paxelinClub.PaxelinClubMember::class.java.name, opened.last())
    }

    @Test
    fun aMemberSeesTheirPlansEventsAndBenefitsAndClaimsOne() {
        val phone = "081255600024"
        val token = signIn(phone).token
        // A gold membership, paid with credit.
        com.ixvadex.api("POST", "_admin/users/$phone/credit", "", com.ixvadex.json("amount" to 200000))
        com.ixvadex.api("POST", "v1/paxelin-club/pay-membership", token, com.ixvadex.json("membership" to "gold", "cost_type" to "CRD"))
        // Home's club button opens the member page for a member.
        val member = launch<com.ixvadex.pages.paxelinClub.PaxelinClubMember>(Intent(app, com.ixvadex.pages.paxelinClub.PaxelinClubMember::class.java))
        val events = member.findViewById<RecyclerView>(R.id.eventRecycleView)
        val benefits = member.findViewById<RecyclerView>(R.id.benefitRecycleView)
        // isShown is required as well, because the list can already hold the row before it becomes
        // visible.
        waitUntil(what = "the plan's benefits") { benefits.isShown && benefits.rowWith("Voucher jemput gratis") != null }
        assertTrue(texts(events).toString(), events.rowWith("Temu anggota") != null)
        // The row's own claim button asks to confirm the claim; "later" claims nothing.
        benefits.rowWith("Voucher jemput gratis")!!.findViewById<View>(R.id.claimBtn).performClick()
        idle()
        // The cast is to a nullable type, so a missing dialog makes the comparison below fail on
        // the text instead of throwing a cast exception.
        val ask = member.supportFragmentManager.findFragmentByTag("PromptDialog") as androidx.fragment.app.DialogFragment?
        assertEquals(app.getString(R.string.claim_benefit_confirm), ask?.requireView()?.findViewById<TextView>(R.id.message)?.text.toString())
        ask!!.requireView().findViewById<View>(R.id.cancelButton).performClick()
        idle()
        // Cancelling must send no request at all under the claim path, whatever the benefit code.
        assertTrue(callsOf(token).none { it.get("path").asString.startsWith("v1/paxelin-club/claim") })
        // The voucher is available: its detail claims it, and the refreshed membership shows the claim in process.
        benefits.rowWith("Voucher jemput gratis")!!.findViewById<View>(R.id.benefitCard).performClick()
        val detail = follow<com.ixvadex.pages.paxelinClub.EventDetailActivity>(member)
        val claim = detail.findViewById<TextView>(R.id.checkInBtn)
        assertEquals(app.getString(R.string.marketing_claim), claim.text.toString())
        claim.performClick()
        idle()
        // Confirms the prompt that the claim button opens; the claim request follows only after
        // that.
        detail.promptOk()
        // The claim is sent under the benefit's code, taken from the request path.
        waitUntil(what = "the claim") { callsOf(token).any { it.get("path").asString == "v1/paxelin-club/claim/BNF-FREE-PICKUP" } }
        waitUntil(what = "the claim in process") { claim.text.toString() == app.getString(R.string.on_process) }
        // The button now only says so: a tap asks for no second claim.
        claim.performClick()
        idle()
        // A second tap while the claim is in process opens no prompt, so no second claim can be
        // started.
        assertTrue(detail.supportFragmentManager.findFragmentByTag("PromptDialog") == null)
    }

    /** Opens [link] as a phone does (the activity that the manifest lists for it) and follows the app through Splash to Main. */
    private fun openLink(link: String): MainActivity {
        // Restricting a BROWSABLE VIEW intent to the app's own package makes the lookup below
        // match only the activities this app's manifest declares for the link.
        val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // single() throws if no activity or more than one activity handles the link.
        val handler = app.packageManager.queryIntentActivities(view, 0).single().activityInfo
        // Sets the resolved class explicitly, because launch needs a concrete activity.
        launch<Activity>(view.setClassName(handler.packageName, handler.name))
        next(com.ixvadex.pages.splash.SplashActivity::class.java)
        return next(MainActivity::class.java)
    }

    /** Starts the next [cls] the app asks for (the started-activity list is the whole app's; earlier screens may still add to it). */
    private fun <T : Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        // Pulls intents off the app-wide list and drops any for other classes until one for cls
        // turns up; the dropped intents are lost to later calls.
        waitUntil(what = cls.simpleName) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null }
        // The wait succeeds only after intent has been set, so the `!!` holds.
        return launch(intent!!)
    }

    /** The screen that Main opens for the link it was opened with. */
    private fun MainActivity.opened(): Intent {
        // Peeks so that waiting consumes nothing; the next line then takes that same intent.
        waitUntil(what = "the screen of the link") { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun deepLinksOpenTheScreensTheyName() {
        signIn("081255600020")
        val address = openLink("courier://address").opened()
        // The address link comes back to Main with the same navigateTo extra that the first test
        // uses to open the address book.
        assertEquals(MainActivity::class.java.name, address.component!!.className)
        assertEquals("ADDRESS_PAGE", address.getStringExtra("navigateTo"))
        assertEquals(com.ixvadex.pages.paxelinClub.PaxelinClubLanding::class.java.name, openLink("courierapp://paxelinclub").opened().component!!.className)
        assertEquals(com.ixvadex.main.draftshipment.DraftsActivity::class.java.name, openLink("courier://draftshipment?utm_source=mail").opened().component!!.className)
        // The promo link opens the settings' promo icon page in the in-app browser, and its loading dialog goes away.
        val main = openLink("courier://promo")
        val promo = main.opened()
        assertEquals(com.ixvadex.pages.paxelBrowser.PaxelBrowserActivity::class.java.name, promo.component!!.className)
        // The feed URL is the backend's base URL with "promo" appended, so the base URL must end
        // in a slash for the path to join correctly.
        assertEquals(AppHost.backend.url() + "promo", promo.getStringExtra("feed_url"))
        // The deep-link loading dialog is matched by its type, not by a tag, and must be gone from
        // Main's fragments.
        waitUntil(what = "the loading dialog to close") { main.supportFragmentManager.fragments.none { it is com.ixvadex.pages.deeplink.InAppDeeplinkDialog } }
    }

    @Test
    fun homeReachesPrepaidCreditAndPostpaidBills() {
        signIn("081255600025")
        val main = follow<MainActivity>(launch(launcherIntent()))
        val entries = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton)
        waitUntil(what = "the home entries") { (entries.adapter?.itemCount ?: 0) > 0 }
        // Each pair maps a home entry's label to the class name of the screen its tap must start.
        for ((entry, screen) in listOf("Pulsa & Data" to "com.ixvadex.ppob.product.DigitalProductActivity", "Tagihan" to "com.ixvadex.ppob.postPaid.PostPaidActivity")) {
            assertTrue(texts(entries.layOut(), false).toString(), entries.rowWith(entry) != null)
            entries.rowWith(entry)!!.performClick()
            // Each tap must start its own screen next, since the loop reads one started intent per
            // entry.
            assertEquals(screen, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun alertAndPromptDialogsShowTheirTextsAndAnswerTheirButtons() {
        val token = signIn("081255600023").token
        // A member without any shipment follows a "last shipment" link: Main says so in an alert, whose button closes it.
        val main = openLink("courier://lastshipment")
        // Waits for the dialog's view, not just the fragment, because its texts are read next.
        waitUntil(what = "the alert") { main.supportFragmentManager.findFragmentByTag("AlertDialog")?.view != null }
        val alert = main.supportFragmentManager.findFragmentByTag("AlertDialog") as androidx.fragment.app.DialogFragment
        // Compared as a set, so the order of title, message and button does not matter.
        assertEquals(setOf(app.getString(R.string.notes), app.getString(R.string.warning_no_quick), app.getString(R.string.okay)), texts(alert.requireView()).toSet())
        alert.requireView().findViewById<View>(R.id.button).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("AlertDialog") == null)
        // The account tab asks before logging out; its cancel button keeps the member signed in.
        main.findViewById<View>(com.ixvadex.main.R.id.menuAccount).performClick()
        idle()
        main.supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer)!!.requireView().findViewById<View>(com.ixvadex.main.R.id.logoutBtn).performClick()
        idle()
        val prompt = main.supportFragmentManager.findFragmentByTag("PromptDialog") as androidx.fragment.app.DialogFragment
        assertEquals(app.getString(R.string.settings_logout_prompt_body), prompt.requireView().findViewById<TextView>(R.id.message).text.toString())
        assertEquals(app.getString(R.string.settings_logout_prompt_negative_button), prompt.requireView().findViewById<TextView>(R.id.cancelButton).text.toString())
        prompt.requireView().findViewById<View>(R.id.cancelButton).performClick()
        // The longer idle gives a logout time to start if the cancel button did not stop it,
        // before the checks below.
        idle(1000)
        assertTrue(main.supportFragmentManager.findFragmentByTag("PromptDialog") == null)
        assertTrue(callsOf(token).none { it.get("path").asString == "v1/logout" })
        // The stored API token is still present, which shows the member stayed signed in.
        assertTrue(Prefs(app).apiToken.isNotEmpty())
    }

    @Test
    fun aClickToBuyLinkWithoutAProductClosesItsLoadingDialog() {
        signIn("081255600026")
        val main = openLink("courier://click2buy")
        // The link names no product, and the test passes only when the deep-link dialog is
        // dismissed.
        waitUntil(what = "the loading dialog to close") { main.supportFragmentManager.fragments.none { it is com.ixvadex.pages.deeplink.InAppDeeplinkDialog } }
    }
}
