package com.ixvadex.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.R
import com.ixvadex.account.R as AccountR
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.main.account.AccountFragment
import com.ixvadex.pages.splash.SplashActivity
import com.ixvadex.callsOf
import com.ixvadex.idle
import com.ixvadex.layOut
import com.ixvadex.promptOk
import com.ixvadex.screen
import com.ixvadex.signIn
import com.ixvadex.token
import com.ixvadex.typePin
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsProfileTest : AppTest() {
    /** The member's record as the backend stand-in holds it. */
    private fun held(phone: String) = AppHost.backend.store().account(phone)!!.user

    /** Starts from the launcher, follows Splash to the main screen and opens the Account tab. */
    private fun accountTab(): MainActivity {
        val main = follow<MainActivity>(launch(launcherIntent()))
        main.findViewById<View>(com.ixvadex.main.R.id.menuAccount).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(com.ixvadex.main.R.id.fragmentContainer) is AccountFragment)
        return main
    }

    /** Taps the Account tab's entry [id] and starts the screen it opens. */
    private fun <T : Activity> MainActivity.open(id: Int): T {
        shadowOf(this).clearNextStartedActivities()
        findViewById<View>(id).performClick()
        return follow(this)
    }

    /** Taps [this] as a person can: it is shown, enabled and has an area to tap. */
    private fun View.press() {
        assertTrue(resources.getResourceEntryName(id), isShown && isEnabled && width > 0 && height > 0)
        performClick()
        idle()
    }

    private fun FragmentActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(AccountR.id.container)

    private fun FragmentActivity.tap(id: Int) {
        shown()!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    /** Calls the backend stand-in as another client would (the wallet's side, a second device, the server's own side). */
    private fun api(method: String, path: String, token: String = "", json: String = ""): java.net.HttpURLConnection {
        val c = java.net.URL(AppHost.backend.url().trimEnd('/') + "/" + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = method
        if (token.isNotEmpty()) c.setRequestProperty("Authorization", "Bearer $token")
        if (json.isNotEmpty()) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        c.responseCode
        return c
    }

    /** The next screen [from] starts for a result (plain starts, which Robolectric lists there too, are passed over). */
    private fun startedForResult(from: Activity, what: String): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var next: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil(what = what) { next = shadowOf(from).nextStartedActivityForResult; (next?.requestCode ?: -1) >= 0 }
        return next!!
    }

    /** The wallet's sign-in page that [settings] opened for result: the member approves there, and it sends them back to [returnUrl]. */
    private fun approveOnWalletPage(settings: SettingsActivity, wallet: String, returnUrl: (com.google.gson.JsonObject) -> String) {
        val request = startedForResult(settings, "the $wallet page")
        val browser = launch<com.ixvadex.pages.inAppBrowser.InAppBrowserActivity>(request.intent)
        val link = AppHost.backend.store().payments().last { it.get("kind").asString == "wallet-link" && it.get("ref").asString == wallet }
        assertEquals(link.get("payment_url").asString, request.intent.getStringExtra("feed_url"))
        AppHost.backend.store().markPaid(link.get("id").asString)
        browser.onPageStarted(returnUrl(link), null)
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(browser).resultIntent)
    }

    @Test
    fun settingsShowNotificationsChangeLanguageAndLogOut() {
        val user = signIn("081266600007")
        val main = accountTab()
        val settings = main.open<SettingsActivity>(com.ixvadex.main.R.id.SettingContainer)
        assertTrue(settings.shown() is MainSettingsFragment)

        // Notifications open on their own page, and back returns to the settings list.
        settings.tap(AccountR.id.notificationSettingsContainer)
        assertTrue(settings.shown() is SettingNotificationFragment)
        assertTrue(listOf(AccountR.id.newsSwitch, AccountR.id.trackingSwitch, AccountR.id.otherSwitch).all { settings.findViewById<View>(it).isShown })
        settings.supportFragmentManager.popBackStackImmediate()
        assertTrue(settings.shown() is MainSettingsFragment)

        // Picking the other language asks first, then saves it and restarts the app through Splash.
        settings.tap(AccountR.id.changeLanguangeSettingsContainer)
        val rows = settings.shown()!!.requireView().findViewById<RecyclerView>(AccountR.id.languageRv).layOut()
        val other = if ((Prefs(app).language ?: "en") == "en") 1 to "id" else 0 to "en"
        rows.findViewHolderForAdapterPosition(other.first)!!.itemView.performClick()
        idle()
        settings.promptOk()
        waitUntil(what = "the restart") { shadowOf(settings).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        val put = AppHost.backend.store().requests().last { it.get("path").asString == "v1/me/language" }
        assertEquals(listOf("PUT", "Bearer " + user.token, other.second), listOf(put.get("method").asString, put.get("authorization").asString, put.getAsJsonObject("body").get("language").asString))
        assertEquals(other.second, held("081266600007").get("language").asString)

        // Log out from Manage account: after the prompt the server ends the session and the login screen opens.
        val again = main.open<SettingsActivity>(com.ixvadex.main.R.id.SettingContainer)
        again.tap(AccountR.id.manageAccountsContainer)
        again.tap(AccountR.id.logoutContainer)
        again.promptOk()
        waitUntil(what = "the login screen") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals("com.ixvadex.auth.login.LoginActivity", shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(callsOf(user.token).toString(), "POST v1/logout" in callsOf(user.token))
        assertTrue(again.isFinishing)
    }

    @Test
    fun editProfileSavesTheFieldsAvatarAndReferralCode() {
        val referrer = AppHost.backend.store().createUser("081266600016", "123456", "Referring Friend")
        val user = signIn("081266600006", "Ana Lama")
        // The member's e-mail is verified (its link was opened); no gender or birth date is on record.
        held("081266600006").apply { addProperty("email", "ana.lama@example.com"); addProperty("is_email_verified", true) }
        val main = accountTab()
        waitUntil(what = "the member's record") { Prefs(app).user?.contains("ana.lama@example.com") == true }
        val first = main.open<com.ixvadex.profile.EditProfileActivity>(com.ixvadex.main.R.id.editProfileBtn)
        waitUntil(what = "the profile") { first.findViewById<TextView>(AccountR.id.fullNameEditText).text.toString() == "Ana Lama" }

        // A friend's referral code is added on its own button: a wrong one is refused under the field in the user's language,
        // the code the friend shares (the username the app shows as the code) is taken.
        waitUntil(what = "the referral section") { first.findViewById<View>(AccountR.id.referralSection).isShown }
        val section = first.findViewById<com.google.android.material.textfield.TextInputLayout>(AccountR.id.referralSection)
        first.findViewById<TextView>(AccountR.id.referralText).text = "NOSUCHCODE"
        first.findViewById<View>(AccountR.id.referralBtn).press()
        waitUntil(what = "the wrong code's error") { section.error?.toString() == "Kode referral tidak valid" }
        first.findViewById<TextView>(AccountR.id.referralText).text = referrer.get("username").asString
        first.findViewById<View>(AccountR.id.referralBtn).press()
        waitUntil(what = "the referral") { held("081266600006").get("refer_by")?.asString == referrer.get("username").asString }
        waitUntil(what = "the referral section to hide") { !first.findViewById<View>(AccountR.id.referralSection).isShown }

        // A new e-mail asks for the PIN (Change), which opens the profile again with the e-mail to edit.
        shadowOf(first).clearNextStartedActivities()
        first.findViewById<View>(AccountR.id.dBtnVerifyChange).press()
        val pin = follow<Activity>(first)
        assertEquals("changeEmailAddress", pin.intent.getStringExtra("type"))
        typePin(pin, "123456")
        val screen = org.robolectric.Robolectric.buildActivity(com.ixvadex.profile.EditProfileActivity::class.java,
            com.ixvadex.waitFor("the profile again") { shadowOf(pin).nextStartedActivity }).setup()
        val edit = screen.get()
        val field = { id: Int -> edit.findViewById<TextView>(id) }
        waitUntil(what = "the profile") { field(AccountR.id.emailEditText).text.toString() == "ana.lama@example.com" }
        // Save sits in the toolbar at the top of the screen.
        assertTrue(edit.findViewById<View>(R.id.rightTextBtn).getGlobalVisibleRect(android.graphics.Rect()))

        field(AccountR.id.fullNameEditText).text = "Ana Baru Sekali"
        field(AccountR.id.userNameEditText).text = "anabaru77"
        field(AccountR.id.emailEditText).text = "ana.baru@example.com"
        // Gender and birth date come from their pickers, opened from the fields (empty, they show what to pick).
        field(AccountR.id.genderTextView).press()
        val genders = (edit.supportFragmentManager.findFragmentByTag("selectionDialog") as DialogFragment).requireView()
            .findViewById<RecyclerView>(R.id.selectionRv).layOut()
        genders.findViewHolderForAdapterPosition(1)!!.itemView.press()
        assertEquals(edit.getString(R.string.edit_profile_gender_female), field(AccountR.id.genderTextView).text.toString())
        field(AccountR.id.birthDateTextView).press()
        val dates = (edit.supportFragmentManager.findFragmentByTag("dateDialog") as DialogFragment).requireView()
        dates.findViewById<android.widget.DatePicker>(AccountR.id.datePicker).updateDate(1990, 4, 17)
        dates.findViewById<View>(AccountR.id.selectBtn).press()
        val dob = field(AccountR.id.birthDateTextView).text.toString()
        assertTrue(dob, dob.contains("1990"))

        // A new photo from the picker (here the camera's answer) goes up with the save.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES)
        edit.findViewById<View>(AccountR.id.changeProfilePictureBtn).press()
        val picker = startedForResult(edit, "the picker")
        // The picker covers the screen; back on it, what the member typed and picked is still there.
        val checks = { calls().count { it == "POST v1/me/add-referall" } }
        val before = checks()
        screen.pause().stop().restart().start()
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
            android.content.Intent().putExtra("data", android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)))
        screen.resume()
        waitUntil(what = "the reload on return") { checks() >= before + 2 }
        idle()
        assertEquals(listOf("Ana Baru Sekali", "anabaru77", "ana.baru@example.com", edit.getString(R.string.edit_profile_gender_female), dob),
            listOf(AccountR.id.fullNameEditText, AccountR.id.userNameEditText, AccountR.id.emailEditText, AccountR.id.genderTextView, AccountR.id.birthDateTextView).map { field(it).text.toString() })

        edit.findViewById<View>(R.id.rightTextBtn).press()
        waitUntil(what = "the save") { "PUT v2/me" in callsOf(user.token) }
        idle()
        val held = held("081266600006")
        assertEquals(listOf("Ana Baru Sekali", "anabaru77", "ana.baru@example.com", "f", dob),
            listOf("full_name", "username", "email", "gender", "dob").map { held.get(it).asString })
        assertTrue(callsOf(user.token).toString(), "PUT v1/me/avatar" in callsOf(user.token))
        assertTrue(held.get("avatar").asString.isNotEmpty())
        assertTrue(edit.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true })
        assertEquals(listOf(edit.getString(R.string.edit_profile_gender_female), dob),
            listOf(AccountR.id.genderTextView, AccountR.id.birthDateTextView).map { field(it).text.toString() })

        // The new e-mail is not verified yet: Verify sends the link and opens the page that says where it went.
        shadowOf(edit).clearNextStartedActivities()
        edit.findViewById<View>(AccountR.id.dBtnVerifyChange).press()
        val verify = follow<Activity>(edit)
        assertTrue(verify is com.ixvadex.verifyEmailSSO.VerifyEmailActivity)
        assertTrue(callsOf(user.token).toString(), "POST v1/me/email-token" in callsOf(user.token))
        assertTrue(screen(verify).toString(), screen(verify).any { it.contains("@example.com") && it.contains("*") })
    }

    @Test
    fun verifyingASecondEmailOpensOnePageForIt() {
        signIn("081266600019")
        held("081266600019").apply { addProperty("email", "first.mail@example.com"); addProperty("is_email_verified", false) }
        val main = accountTab()
        waitUntil(what = "the member's record") { Prefs(app).user?.contains("first.mail@example.com") == true }
        val edit = main.open<com.ixvadex.profile.EditProfileActivity>(com.ixvadex.main.R.id.editProfileBtn)
        val email = edit.findViewById<TextView>(AccountR.id.emailEditText)
        waitUntil(what = "the e-mail") { email.text.toString() == "first.mail@example.com" }
        edit.findViewById<View>(AccountR.id.dBtnVerifyChange).press()
        follow<Activity>(edit)
        // Another address, verified again: one page opens, for the new address.
        email.text = "second.mail@example.com"
        edit.findViewById<View>(AccountR.id.dBtnVerifyChange).press()
        waitUntil(what = "the link sent") { held("081266600019").get("email").asString == "second.mail@example.com" }
        idle()
        val opened = generateSequence { shadowOf(edit).nextStartedActivity }.map { it.getStringExtra("successorEmailForResend") }.toList()
        assertEquals(listOf("second.mail@example.com"), opened)
    }

    @Test
    fun linkAndUnlinkWallets() {
        val token = signIn("081266600008").token
        val settings = accountTab().open<SettingsActivity>(com.ixvadex.main.R.id.SettingContainer)
        settings.tap(AccountR.id.paymentSettingsContainer)
        assertTrue(settings.shown() is SettingPaymentFragment)
        val desc = { id: Int -> settings.shown()!!.requireView().findViewById<TextView>(id).text.toString() }
        val switch = { id: Int -> settings.shown()!!.requireView().findViewById<android.widget.CompoundButton>(id) }
        waitUntil(what = "the balances") { callsOf(token).containsAll(listOf("GET v1/me/binding/payment/dana/balance", "GET v1/me/account-link/payment/astrapay/balance")) }
        idle()
        assertEquals(settings.getString(R.string.dana_disconnected), desc(AccountR.id.danaDesc))
        assertEquals(settings.getString(R.string.astrapay_disconnected), desc(AccountR.id.astraPayDesc))

        // DANA: its page hands back an auth code, which the app trades for the wallet's token.
        switch(AccountR.id.danaSwitch).performClick()
        approveOnWalletPage(settings, "dana") { "https://courier.example/dpl/payment/dana-binding-success?auth_code=" + it.get("auth_code").asString }
        waitUntil(what = "DANA linked") { desc(AccountR.id.danaDesc) == settings.getString(R.string.dana_connected) }
        assertTrue(switch(AccountR.id.danaSwitch).isChecked)
        assertTrue(callsOf(token).toString(), "POST v1/me/binding/payment/dana/token" in callsOf(token))
        assertEquals(200, api("GET", "v1/me/binding/payment/dana/balance", token).responseCode)

        // AstraPay: its page ends on the link-success path, and the app reads the new wallet's balance.
        switch(AccountR.id.astraPaySwitch).performClick()
        approveOnWalletPage(settings, "astrapay") { "https://wallet.example/merchant-service/link/validation/success" }
        waitUntil(what = "the AstraPay balance") { callsOf(token).count { it == "GET v1/me/account-link/payment/astrapay/balance" } == 2 }
        assertEquals(200, api("GET", "v1/me/account-link/payment/astrapay/balance", token).responseCode)
        // Back on the page, both wallets show as linked.
        settings.supportFragmentManager.popBackStackImmediate()
        settings.tap(AccountR.id.paymentSettingsContainer)
        waitUntil(what = "AstraPay linked") { desc(AccountR.id.astraPayDesc) == settings.getString(R.string.astrapay_connected) }
        assertEquals(settings.getString(R.string.dana_connected), desc(AccountR.id.danaDesc))

        // Switching DANA off unlinks it on the server.
        switch(AccountR.id.danaSwitch).performClick()
        waitUntil(what = "DANA unlinked") { desc(AccountR.id.danaDesc) == settings.getString(R.string.dana_disconnected) }
        assertTrue(callsOf(token).toString(), "DELETE v1/me/binding/payment/dana/token" in callsOf(token))
        assertEquals(404, api("GET", "v1/me/binding/payment/dana/balance", token).responseCode)
        assertTrue(switch(AccountR.id.astraPaySwitch).isChecked)
    }

    @Test
    fun deleteMyAccount() {
        val token = signIn("081266600009").token
        val account = AppHost.backend.store().account("081266600009")!!
        val place = """"address":"Gambir, Jakarta Pusat","latitude":-6.175392,"longitude":106.827153,"zip_code":"10110""""
        val booked = api("POST", "v3/me/shipment", token, """{"service_type":"SAMEDAY","cost_type":"COP","package_detail":[{"size":"S","weight":1}],
            "pickup":{"name":"Ana Sender","phone":"081200000000",$place},"delivery":{"name":"Budi Receiver","phone":"081299900007",$place}}""")
        val shipment = Regex("\"shipment_code\":\"(\\w+)\"").find(booked.inputStream.bufferedReader().readText())!!.groupValues[1]
        val settings = accountTab().open<SettingsActivity>(com.ixvadex.main.R.id.SettingContainer)
        settings.tap(AccountR.id.manageAccountsContainer)

        // While a shipment is under way the account can't go: a sheet says so, in the member's language (the server's texts).
        settings.tap(AccountR.id.deleteContainer)
        waitUntil(what = "the refusal") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val refusal = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Akun kamu belum bisa dihapus", refusal.findViewById<TextView>(R.id.dtvTitleDeleteBtmSheet).text.toString())
        assertTrue(refusal.findViewById<TextView>(R.id.dtvDescDeleteBtmSheet).text.startsWith("Kamu masih punya transaksi"))
        refusal.findViewById<View>(R.id.btnOkayBtmSheet).performClick()
        assertTrue(settings.shown() is SettingManageAccountFragment)

        api("POST", "_admin/shipments/$shipment/status", json = """{"status":"delivered"}""")
        settings.tap(AccountR.id.deleteContainer)
        waitUntil(what = "the transaction check") { settings.shown() is com.ixvadex.settings.deleteAccount.DeleteAccountFragmentAttention }
        assertTrue(callsOf(token).toString(), "GET v1/me/delete-account/check-availability-transaction/id" in callsOf(token))
        settings.tap(R.id.btnContinue)

        // The reasons come from the server's settings; picking one lets the member go on.
        val reasons = settings.shown()!!.requireView().findViewById<android.widget.RadioGroup>(AccountR.id.reasonGroup)
        waitUntil(what = "the reasons") { reasons.childCount == 3 }
        assertEquals("Lainnya", (reasons.getChildAt(2) as TextView).text.toString())
        (0 until reasons.childCount).map { reasons.getChildAt(it) }.first { it.tag == "wrong_address" }.performClick()
        settings.tap(AccountR.id.btnContinue)

        // The selfie: the app asks its camera screen for one; no camera runs here, so the picture's path comes back as that screen returns it.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES)
        val selfie = settings.shown()!!
        assertTrue(selfie is com.ixvadex.settings.deleteAccount.FragmentSelfieIDVerification)
        settings.tap(AccountR.id.btnTakeSelfie)
        val camera = startedForResult(settings, "the camera")
        assertEquals(com.ixvadex.settings.deleteAccount.DeleteAccountCameraActivity::class.java.name, camera.intent.component!!.className)
        val picture = java.io.File(app.cacheDir, "selfie.jpg").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, android.content.Intent().putExtra("path", picture.path))
        idle()
        assertTrue(selfie.requireView().findViewById<View>(AccountR.id.btnContinue).isEnabled)
        shadowOf(settings).clearNextStartedActivities()
        settings.tap(AccountR.id.btnContinue)

        // The PIN confirms the request, which goes out with the reason and the selfie.
        val pin = follow<Activity>(settings)
        assertEquals("deleteAccountRequest", pin.intent.getStringExtra("type"))
        typePin(pin, "123456")
        val confirm = follow<Activity>(pin)
        assertTrue(confirm is com.ixvadex.settings.deleteAccount.DeleteAccountConfirmLoggingOutActivity)
        val request = AppHost.backend.store().requests().last { it.get("path").asString == "v1/me/delete-account" }
        assertEquals("Wrong address", request.getAsJsonObject("body").get("reason").asString)
        assertTrue(request.toString(), request.getAsJsonObject("files").has("identity_image"))
        assertEquals("deleted", account.user.get("status").asString)
        assertEquals(null, AppHost.backend.store().account("081266600009"))

        // Confirming logs the member out and starts the app over at the main screen.
        confirm.findViewById<View>(AccountR.id.btnOk).performClick()
        waitUntil(what = "the main screen") { shadowOf(confirm).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        assertTrue(callsOf(token).toString(), "POST v1/logout" in callsOf(token))
        assertTrue(confirm.isFinishing)
    }
}
