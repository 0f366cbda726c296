/*
 * Robolectric tests drive the promo, voucher, rewards, referral, feed, help, complaint and
 * recycling screens against the backend behind AppHost.backend, checking both what the screens
 * show and which requests and stored values reach the backend. Each test first signs in with its
 * own phone number through the private startSignedIn, which keeps the session token in a field.
 * bookedShipment needs that token to authorize its raw HTTP calls, so a test must sign in before
 * it books a shipment. Screens are opened by class name and followed with follow, and await
 * predicates over calls() or bound adapter rows hold each test until asynchronous loads finish and
 * before it taps.
 */
package com.ixvadex.promo

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.await
import com.ixvadex.item
import com.ixvadex.open
import com.ixvadex.rowWith
import com.ixvadex.startSignedIn
import com.ixvadex.texts
import com.ixvadex.token
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PromoRewardsHelpTest : AppTest() {
    /**
     * Bearer token from the latest sign-in; it stays empty until startSignedIn runs, so an
     * authorized post made before that sends an empty token.
     */
    private var token = ""

    /** Signs in and starts the app until the main screen opens. */
    private fun startSignedIn(phone: String): String {
        // The two-argument call resolves to the imported top-level startSignedIn, so this overload
        // does not call itself; every test signs in as the same display name, and the help
        // greeting test relies on that name.
        token = startSignedIn(phone, "Promo User").token
        return phone
    }

    /** A shipment booked for [phone] through the backend's own API (as the create-shipment screens send it), then moved to [status]. */
    private fun bookedShipment(phone: String, status: String, extra: String = ""): String {
        // Local helper that posts raw JSON to the backend URL plus path and adds the bearer header
        // unless auth is false; any reply other than 200 fails through check with the error body
        // as the message, and the reply body is parsed as a JSON object.
        fun post(path: String, body: String, auth: Boolean = true): com.google.gson.JsonObject {
            val c = java.net.URL(AppHost.backend.url() + path).openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"; c.doOutput = true; c.setRequestProperty("Content-Type", "application/json")
            if (auth) c.setRequestProperty("Authorization", "Bearer $token")
            c.outputStream.use { it.write(body.toByteArray()) }
            check(c.responseCode == 200) { c.errorStream.bufferedReader().readText() }
            return com.google.gson.JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        }
        // extra is spliced in after the delivery object, inside the outer braces, so it must start
        // with a comma and hold whole JSON members; treeCollectionHistory uses it to add waste
        // items and a second delivery member.
        val made = post("v3/me/shipment", """{"cost_type":"COP","pickup":{"address":"Monumen Nasional","latitude":"-6.175392","longitude":"106.827153","name":"Me","phone":"$phone"},
            "delivery":{"address":"Stasiun Gambir","latitude":"-6.176684","longitude":"106.830653","name":"Friend","phone":"081299999999"}$extra}""")
        // The shipment code is read from a data wrapper when the reply has one, otherwise from the
        // top level of the reply.
        val code = (made.getAsJsonObject("data") ?: made).get("shipment_code").asString
        // The status change goes to an admin path and is sent without the Authorization header.
        post("_admin/shipments/$code/status", """{"status":"$status"}""", auth = false)
        return code
    }

    @Test
    fun redeemAPromoCodeIntoBalance() {
        // The phone number is kept so that the account's balance can be read from the store after
        // the redeem.
        val phone = startSignedIn("081200012001")
        val redeem = open<Activity>("com.ixvadex.enterPromoCode.EnterPromoCodeActivity")
        redeem.findViewById<TextView>(com.ixvadex.account.R.id.fullNameEditText).setText("welcome10")
        redeem.findViewById<View>(com.ixvadex.account.R.id.enterPromoCodeBtn).performClick()
        val success = follow<Activity>(redeem)
        // Both promo calls must have happened, the redeem check and the balance top-up; the
        // assertion message prints the recorded call list.
        assertTrue(calls().toString(), calls().containsAll(listOf("POST v1/promocode/validation-promo-check-reedem", "POST v1/promocode/validation-promo-topup-balance")))
        // Redeeming the code is expected to credit exactly 10000 to the account balance in the
        // store.
        assertEquals(10000, AppHost.backend.store().account(phone).balance())
        assertTrue(texts(success.window.decorView, false).toString(), texts(success.window.decorView, false).any { it.contains("WELCOME10") })
    }

    @Test
    fun chooseAndApplyAVoucherForAShipment() {
        startSignedIn("081200013001")
        // PaymentMethodActivity opens the voucher list for a result with the shipment's details.
        val promo = open<Activity>("com.ixvadex.promoCode.PromoCodeActivity", android.os.Bundle().apply {
            putString("origin", "Jakarta Pusat"); putString("destination", "Bandung"); putString("paymentMethod", "CRD")
            putInt("costShipping", 30000); putString("serviceType", "SAMEDAY"); putString("shipmentType", "single"); putBoolean("isLogin", true)
        })
        val list = promo.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.promoList)
        // item returns null until a row is bound, so the wait needs both the list request and a
        // first row before anything is tapped.
        await("the voucher list") { calls().any { it.endsWith("get-list-promocode") } && item(list, 0) != null }
        item(list, 0)!!.findViewById<View>(R.id.mainLayout).performClick()
        promo.findViewById<View>(R.id.buttonUse).performClick()
        // The screen finishing is the sign that it has set its result, so the result code and
        // extras are read only after this.
        await("the applied voucher") { promo.isFinishing }
        assertTrue(calls().toString(), calls().any { it.endsWith("promocode/validation-promo-shipment") })
        assertEquals(Activity.RESULT_OK, shadowOf(promo).resultCode)
        assertEquals("HEMAT20", shadowOf(promo).resultIntent.getStringExtra("promoCode"))
        // promoData is checked as a JSON string that holds a discount_price of 6000 for the 30000
        // shipping cost passed in the extras.
        assertTrue(shadowOf(promo).resultIntent.getStringExtra("promoData")!!.contains("\"discount_price\":6000"))
    }

    @Test
    fun pickAnotherVoucherThanTheBestInTheOrderConsultList() {
        startSignedIn("081200013201")
        // PackageDetailFragment opens the voucher list this way when order consult is on.
        val promo = open<Activity>("com.ixvadex.promoCode.PromoCodeActivity", android.os.Bundle().apply {
            putBoolean("use_order_consult", true); putString("paymentMethod", "CRD"); putInt("costShipping", 30000); putString("serviceType", "SAMEDAY")
        })
        val list = promo.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_voucher)
        // rowWith finds the row by its text, so a voucher other than the first one in the list is
        // picked.
        await("the voucher list") { list.rowWith("ONGKIR5K") != null }
        list.rowWith("ONGKIR5K")!!.performClick()
        // Lets the selection settle before Done is tapped.
        com.ixvadex.idle()
        promo.findViewById<View>(R.id.btn_done).performClick()
        await("the applied voucher") { promo.isFinishing }
        assertEquals("ONGKIR5K", shadowOf(promo).resultIntent.getStringExtra("promoCode"))
    }

    @Test
    fun rewardsListEarnScratchAndRedeem() {
        val phone = startSignedIn("081200014001")
        val rewards = open<Activity>("com.ixvadex.reward.RewardActivity")
        val grid = rewards.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listReward)
        // The empty placeholder shows until the answer arrives; wait for a reward row.
        await("my rewards") { grid.adapter?.getItemViewType(0) == 1 && item(grid, 0) != null }
        // The earn list request must also have finished before the reward row is tapped.
        await("ways to earn") { calls().contains("GET v1/me/earn-reward") }
        item(grid, 0)!!.performClick()
        val scratch = follow<Activity>(rewards)
        assertEquals("com.ixvadex.scratchReward.ScratchRewardActivity", scratch.javaClass.name)
        // Scratch the card from corner to corner.
        val card = scratch.findViewById<View>(R.id.scratchView)
        // Sends ACTION_MOVE events on a 20-pixel grid across the card's whole width and height; a
        // 100 by 60 card, for example, gets 6 by 4 = 24 events.
        for (y in 0..card.height step 20) for (x in 0..card.width step 20)
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, x.toFloat(), y.toFloat(), 0))
        val detail = follow<Activity>(scratch)
        assertEquals("com.ixvadex.rewardDetail.RewardDetailActivity", detail.javaClass.name)
        detail.findViewById<View>(R.id.buttonDone).performClick()
        // Two calls to the reward-action path are expected, and the last one must contain redeem.
        await("the redeem") { AppHost.backend.store().requests().count { it.get("path").asString == "v1/me/my-reward-action" } == 2 }
        assertTrue(AppHost.backend.store().requests().last { it.get("path").asString == "v1/me/my-reward-action" }.toString().contains("redeem"))
        // The welcome credit is promo credit: it reaches the balance and the screen goes on to My Credit.
        await("my credit") { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals("com.ixvadex.credit.myCredit.MyCreditActivity", shadowOf(detail).nextStartedActivity.component!!.className)
        // The reward is expected to add 5000 to the balance.
        assertEquals(5000, AppHost.backend.store().account(phone).balance())
    }

    @Test
    fun voucherListOpensWithoutAnError() {
        startSignedIn("081200013101")
        val promo = open<Activity>("com.ixvadex.promoCode.PromoCodeActivity", android.os.Bundle().apply { putString("origin", "Jakarta Pusat"); putInt("costShipping", 30000) })
        await("the voucher list") { calls().any { it.endsWith("get-list-promocode") } }
        // idle(1500) gives delayed work time to run before the test checks that no activity was
        // started.
        com.ixvadex.idle(1500)
        // Nothing typed or picked yet: no validation, no error screen.
        assertEquals(null, shadowOf(promo).peekNextStartedActivity())
    }

    @Test
    fun promoVoucherRewardsFromPayment() {
        startSignedIn("081200014101")
        // PaymentMethodActivity opens the rewards with is_reward_type_group to list only promo vouchers.
        open<Activity>("com.ixvadex.reward.RewardActivity", android.os.Bundle().apply { putBoolean("is_reward_type_group", true) })
        await("my rewards") { calls().contains("GET v1/me/my-reward") }
        // The query of the last request to my-reward must name promo_reward.
        val asked = AppHost.backend.store().requests().last { it.get("path").asString == "v1/me/my-reward" }
        assertTrue(asked.toString(), asked.get("query").toString().contains("promo_reward"))
    }

    @Test
    fun earnChallengeWithoutEndDate() {
        startSignedIn("081200014201")
        val store = AppHost.backend.store()
        // Reflection reads the store's private catalog field and its earn_rewards array; the test
        // changes that array in place, so the finally block removes the added entry.
        val earn = (store.javaClass.getDeclaredField("catalog").apply { isAccessible = true }.get(store) as com.google.gson.JsonObject).getAsJsonArray("earn_rewards")
        // deepCopy leaves the first entry untouched while its copy loses end_date and gets its own
        // id.
        val open = earn[0].asJsonObject.deepCopy().apply { remove("end_date"); addProperty("id", "chl-open") }
        earn.add(open)
        try {
            val rewards = open<Activity>("com.ixvadex.reward.RewardActivity")
            val list = rewards.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.earnList)
            // Row 1 has to be bound before the enabled state of its Lets go button is read.
            await("ways to earn") { calls().contains("GET v1/me/earn-reward") && item(list, 1) != null }
            assertTrue(item(list, 1)!!.findViewById<View>(R.id.btnLetsgo).isEnabled)
        } finally { earn.remove(open) }
    }

    @Test
    fun referralShowsAndSharesTheMembersCode() {
        startSignedIn("081200005111")
        // The member's username, read from the store record, is what the screen is expected to
        // show as the referral code.
        val username = AppHost.backend.store().account("081200005111")!!.user.get("username").asString
        val referral = open<Activity>("com.ixvadex.referral.ReferralActivity")
        val code = referral.findViewById<TextView>(com.ixvadex.account.R.id.referralCodeTexview)
        await("the member's code") { code.text.toString() == username }
        // Share: the share sheet carries the configured invitation with the code (the user's language is Indonesian).
        referral.findViewById<View>(com.ixvadex.account.R.id.shareBtn).performClick()
        await("the share sheet") { shadowOf(referral).peekNextStartedActivity() != null }
        // The share goes through a chooser, so the invitation text sits in the wrapped
        // EXTRA_INTENT and not in the started intent itself.
        val text = shadowOf(referral).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Hai! Promo mengajak kamu") && "kode referral $username" in text)
    }

    @Test
    fun promoAndArticleFeed() {
        startSignedIn("081200015001")
        val feed = open<Activity>("com.ixvadex.promo.PromoActivity")
        val list = feed.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listPromo)
        // Loading rows show until the answer arrives; wait for an article row.
        await("the promo articles") { list.adapter?.getItemViewType(0) == 1 && item(list, 0) != null }
        item(list, 0)!!.performClick()
        val article = shadowOf(feed).nextStartedActivity
        // The article row opens a screen whose feed_url points to an article detail path.
        assertTrue(article.getStringExtra("feed_url"), article.getStringExtra("feed_url")!!.contains("news-and-promos/detail/"))
    }

    @Test
    fun helpSupportFaqAndContactUs() {
        startSignedIn("081200016001")
        val help = open<Activity>("com.ixvadex.helpSupport.HelpSupportActivity")
        val topics = help.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvadex.account.R.id.helpSupportRecyclerView)
        item(topics, 0)!!.performClick()
        val questions = follow<Activity>(help)
        item(questions.findViewById(com.ixvadex.account.R.id.helpQuestionRv), 0)!!.performClick()
        val answer = follow<Activity>(questions)
        // The answer title must equal the first entry of the shipment_tracking_list string array.
        assertEquals(app.resources.getStringArray(com.ixvadex.R.array.shipment_tracking_list)[0],
            answer.findViewById<TextView>(com.ixvadex.account.R.id.titleText).text.toString())
        assertTrue(answer.findViewById<TextView>(com.ixvadex.account.R.id.subtitle).text.isNotEmpty())
        // Contact us: WhatsApp (SMS when WhatsApp is missing) and e-mail.
        item(topics, 5)!!.performClick()
        val contact = follow<Activity>(help)
        contact.findViewById<View>(com.ixvadex.account.R.id.whatsappBtn).performClick()
        assertEquals("smsto:+6281100000000", shadowOf(contact).nextStartedActivity.data.toString())
        contact.findViewById<View>(com.ixvadex.account.R.id.emailBtn).performClick()
        assertEquals("mailto:cs@example.com", shadowOf(contact).nextStartedActivity.data.toString())
    }

    @Test
    fun helpSupportStillGreetsTheMemberAfterARotation() {
        startSignedIn("081200016101")
        // The screen is built through a controller rather than open, so that the test can recreate
        // it.
        val help = org.robolectric.Robolectric.buildActivity(Class.forName("com.ixvadex.helpSupport.HelpSupportActivity") as Class<Activity>).setup()
        // The expected greeting is the placeholder string formatted with the name used at sign-in.
        val hi = app.getString(com.ixvadex.R.string.help_support_username_placeholder, "Promo User")
        await("the greeting") { help.get().findViewById<TextView>(com.ixvadex.account.R.id.helpSupportUsernameTextView).text.toString() == hi }
        // A rotation: the screen is made again while its view model stays.
        help.recreate()
        // After recreate, idle lets the new screen bind before the greeting is read again.
        com.ixvadex.idle()
        assertEquals(hi, help.get().findViewById<TextView>(com.ixvadex.account.R.id.helpSupportUsernameTextView).text.toString())
    }

    @Test
    fun complaintAboutAShipment() {
        val phone = startSignedIn("081200018001")
        // The shipment is moved to DSP before the complaint flow opens the shipment list.
        val code = bookedShipment(phone, "DSP")
        val help = open<Activity>("com.ixvadex.helpSupport.HelpSupportActivity")
        // Topic row 4 opens the screen for picking a shipment to complain about.
        item(help.findViewById(com.ixvadex.account.R.id.helpSupportRecyclerView), 4)!!.performClick()
        val pick = follow<Activity>(help)
        val shipments = pick.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvadex.account.R.id.claimRv)
        // The wait ends only when the first row shows Friend, the delivery name that
        // bookedShipment sends.
        await("my shipments") { calls().contains("GET v1/me/shipment") && item(shipments, 0)?.let { texts(it, false).contains("Friend") } == true }
        item(shipments, 0)!!.performClick()
        val form = follow<Activity>(pick)
        form.findViewById<TextView>(com.ixvadex.account.R.id.email).text = "me@example.com"
        form.findViewById<TextView>(com.ixvadex.account.R.id.detail).text = "The parcel arrived damaged"
        form.findViewById<View>(com.ixvadex.account.R.id.submitBtn).performClick()
        await("the complaint") { calls().contains("POST v1/me/shipment/$code/complain") }
        // The last request the store recorded must carry the complaint text.
        assertTrue(AppHost.backend.store().requests().last().toString().contains("The parcel arrived damaged"))
    }

    @Test
    fun treeCollectionHistory() {
        val phone = startSignedIn("081200020001")
        // 10 kg of plastic and 10 kg of cardboard, as the recycle screens send them, delivered to a waste bank.
        bookedShipment(phone, "DSP", ""","waste_type_item":[{"name":"plastic","total":10,"unit":"kg"},{"name":"cardboard","total":10,"unit":"kg"}],
            "delivery":{"address":"Jl. Kramat Raya 5","latitude":"-6.185","longitude":"106.845","name":"Bank Sampah Kramat","phone":"081200000002","waste_bank_detail":{"bank_name":"Bank Sampah Kramat"}}""")
        val trees = open<Activity>("com.ixvadex.treeCollection.TreeCollectionActivity")
        val list = trees.findViewById<androidx.recyclerview.widget.RecyclerView>(com.ixvadex.account.R.id.treeCollectionList)
        await("the recycle history") { calls().any { it.startsWith("GET v1/paxel-recycle/history") } && item(list, 0) != null }
        // The one booked shipment must give exactly one history row.
        assertEquals(1, list.adapter!!.itemCount)
        // The row shows the waste bank and the CO2 saved (10 x 1.5 + 10 x 0.9 kg); the total counts the trees it makes up.
        assertTrue(texts(item(list, 0)!!).toString(), texts(item(list, 0)!!).containsAll(listOf("Bank Sampah Kramat", "24.0kg CO2")))
        // The total is expected to read as the value_trees string formatted with 1 for the 24.0 kg
        // saved.
        await("the trees") { trees.findViewById<TextView>(com.ixvadex.account.R.id.totalTreeText).text.toString() == trees.getString(com.ixvadex.R.string.value_trees, 1) }
    }
}
