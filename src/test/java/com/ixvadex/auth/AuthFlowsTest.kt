/*
 * Walks the app's account flows end to end under Robolectric. It covers setting up a PIN for a
 * member who has none, registering through Google sign-in, resetting a forgotten PIN, and changing
 * PIN, phone and e-mail. It also checks that the login and register buttons turn off again once an
 * input is shortened. Each test seeds members in the backend store reached through AppHost and
 * moves from screen to screen with follow. The helpers share that store: typeOtp reads the code
 * the backend issued and pinOf reads a member's saved PIN by reflection, so assertions check both
 * the store and the recorded calls.
 */
package com.ixvadex.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.auth.dialog.SetupPinDialog
import com.ixvadex.open
import com.ixvadex.typePin
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest : AppTest() {
    /** The user has already allowed the phone-state permissions the OTP screens ask for. */
    @Before
    fun phonePermissions() {
        // Runs before every test, so no flow stops on a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG)
    }

    /** Types the OTP the backend sent to [phone] into the verification screen, one digit a field. */
    private fun typeOtp(verify: Activity, phone: String) {
        // The OTP exists only after the app has asked the backend for it, so the test waits before
        // reading it.
        waitUntil(what = "the OTP") { AppHost.backend.store().otp(phone) != null }
        val fields = intArrayOf(R.id.token1, R.id.token2, R.id.token3, R.id.token4, R.id.token5, R.id.token6)
        // Each character of the code goes to the field at the same index, e.g. the third character
        // into token3.
        AppHost.backend.store().otp(phone).forEachIndexed { i, c -> verify.findViewById<TextView>(fields[i]).text = c.toString() }
    }

    /** The stored PIN of the backend's member [phone]. */
    private fun pinOf(phone: String): Any? = AppHost.backend.store().account(phone).let { a -> a.javaClass.getDeclaredField("pin").apply { isAccessible = true }.get(a) }

    /** The login screen with [phone] typed and its button pressed. */
    private fun loginWith(phone: String): Activity {
        val login = open<Activity>("com.ixvadex.auth.login.LoginActivity")
        login.findViewById<TextView>(R.id.etLoginPhone).text = phone
        // Clicking waits until the phone check has enabled the button.
        waitUntil(what = "the phone check") { login.findViewById<View>(R.id.loginBtn).isEnabled }
        login.findViewById<View>(R.id.loginBtn).performClick()
        return login
    }

    @Test
    fun setUpPinForOldAccount() {
        // The empty PIN makes this a member without a PIN, which the test expects to lead login to
        // the set-up PIN dialog.
        AppHost.backend.store().createUser("081200009101", "", "Old Member")
        val login = loginWith("081200009101")
        // The dialog is added to the fragment manager asynchronously, so the test waits for it
        // before taking the first match.
        val dialog = (login as FragmentActivity).supportFragmentManager.let { fm ->
            waitUntil(what = "the set-up PIN dialog") { fm.fragments.any { it is SetupPinDialog } }
            fm.fragments.first { it is SetupPinDialog } as SetupPinDialog
        }
        // The set-up button waits for the consent box.
        assertFalse(dialog.requireView().findViewById<View>(R.id.buttonSetUpPin).isEnabled)
        dialog.requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = true
        // The click is expected to ask the backend for a phone token and then start the OTP
        // screen.
        dialog.requireView().findViewById<View>(R.id.buttonSetUpPin).performClick()
        val verify = follow<Activity>(login)
        assertTrue(calls().contains("POST v1/me/phone-token"))
        typeOtp(verify, "081200009101")
        val pinScreen = follow<Activity>(verify)
        // The PIN is typed twice, once to enter it and once to confirm it.
        typePin(pinScreen, "246810")
        typePin(pinScreen, "246810")
        val success = follow<Activity>(pinScreen)
        assertEquals("com.ixvadex.pages.success.SuccessActivity", success.javaClass.name)
        assertTrue(calls().contains("PUT v1/me/forgot-pin"))
        // The store holding the new PIN shows the forgot-pin request reached the backend and was
        // applied.
        assertEquals("246810", pinOf("081200009101"))
    }

    /** [phone], a backend member, signed in through the app's PIN screen, up to the moment it starts the main screen. */
    private fun signedIn(phone: String, pin: String) {
        val pinScreen = open<Activity>("com.ixvadex.auth.pin.EnterPinActivity") { putExtra("phone", "62" + phone.substring(1)) }
        typePin(pinScreen, pin)
        // Peeking leaves the start queued, and the next line removes it so later checks on this
        // screen see only newer starts.
        waitUntil(what = "Main") { shadowOf(pinScreen).peekNextStartedActivity() != null }
        shadowOf(pinScreen).nextStartedActivity
    }

    /** Taps Google on the sign-up sheet and answers the sign-in screen as Google's account picker does, with one account. */
    private fun pickGoogleAccount(register: Activity) {
        register.findViewById<View>(R.id.btmSheetSignUpCaller).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.googleBtn).performClick()
        // The start is read off both the for-result queue and the plain queue, so neither keeps
        // it.
        val picker = shadowOf(register).nextStartedActivityForResult.also { shadowOf(register).nextStartedActivity }
        // The account is built from JSON through the library's zaa factory. Its given and family
        // names, New and Member, later fill the full-name field as New Member.
        val account = com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(
            """{"id":"g-9202","email":"member9202@example.com","givenName":"New","familyName":"Member","expirationTime":"0","obfuscatedIdentifier":"g-9202","grantedScopes":["email"]}""")
        // The account goes back under the key googleSignInAccount, answering the intent the screen
        // started.
        shadowOf(register).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
    }

    @Test
    fun registerNewAccount() {
        // The referrer's code comes from the store, so the form gets a code the backend knows.
        val referrer = AppHost.backend.store().createUser("081200009201", "123456", "Referring Member").get("referral_code").asString
        val register = open<Activity>("com.ixvadex.auth.register.RegisterActivity")
        // Facebook on the sign-up sheet hands over to Facebook's sign-in screen (whose server is not had here).
        register.findViewById<View>(R.id.btmSheetSignUpCaller).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.facebookBtn).performClick()
        // Only the started intent is checked; the next line removes the same start from the plain
        // queue.
        assertEquals("com.facebook.FacebookActivity", shadowOf(register).nextStartedActivityForResult.intent.component!!.className)
        shadowOf(register).nextStartedActivity
        pickGoogleAccount(register)
        // The Google result triggers a v1/register call, and the form is checked only after it.
        waitUntil(what = "the social sign-in check") { calls().contains("POST v1/register") }
        assertEquals("New Member", register.findViewById<TextView>(R.id.etFullNameSignUp).text.toString())
        register.findViewById<TextView>(R.id.etUserNameSignUp).text = "newmember9202"
        waitUntil(what = "the username check") { calls().contains("POST v1/check-username") }
        register.findViewById<TextView>(R.id.etPhone).text = "081200009202"
        register.findViewById<TextView>(R.id.etReferralCodeSignUp).text = referrer
        register.findViewById<CheckBox>(R.id.checkboxConcent).isChecked = true
        // The register button enables only once the form checks pass; the calls asserted next were
        // made along the way.
        waitUntil(what = "the form checks") { register.findViewById<View>(R.id.registerBtn).isEnabled }
        assertTrue(calls().containsAll(listOf("POST v1/guest/phone-number/check-validate", "POST v1/guest/check-referral")))
        register.findViewById<View>(R.id.registerBtn).performClick()
        val verify = follow<Activity>(register)
        typeOtp(verify, "081200009202")
        val pinScreen = follow<Activity>(verify)
        typePin(pinScreen, "135790")
        typePin(pinScreen, "135790")
        val dialog = (pinScreen as FragmentActivity).supportFragmentManager.let { fm ->
            waitUntil(what = "the success dialog") { fm.fragments.any { it is com.ixvadex.auth.dialog.SuccessRegisterDialog } }
            fm.fragments.first { it is com.ixvadex.auth.dialog.SuccessRegisterDialog } as androidx.fragment.app.DialogFragment
        }
        // The last v3/register request recorded by the store holds the body the app sent.
        val body = AppHost.backend.store().requests().last { it.get("path").asString == "v3/register" }.getAsJsonObject("body")
        assertEquals("newmember9202", body.get("username").asString)
        // The app sends the referral code lowercased, so the expected value is lowercased too.
        assertEquals(referrer.lowercase(), body.get("refer_by").asString)
        // gmail is the social type sent for a Google sign-up.
        assertEquals("gmail", body.get("social_media_type").asString)
        val member = AppHost.backend.store().account("081200009202")
        assertEquals("New Member", member.user.get("full_name").asString)
        assertEquals("135790", pinOf("081200009202"))
        // The dialog's start button is expected to open the main screen.
        dialog.requireView().findViewById<View>(R.id.startBtn).performClick()
        assertEquals("com.ixvadex.main.MainActivity", shadowOf(pinScreen).nextStartedActivity.component!!.className)
        // the same Google account now signs the member in
        val again = open<Activity>("com.ixvadex.auth.register.RegisterActivity")
        pickGoogleAccount(again)
        // This time no form is shown, and the screen starts Main directly.
        waitUntil(what = "Main") { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals("com.ixvadex.main.MainActivity", shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgotPin() {
        // The member starts with PIN 111111, which the flow replaces with 222222.
        AppHost.backend.store().createUser("081200009301", "111111", "Forgetful Member")
        // loginWith returns the login screen, and follow gives the PIN screen it started.
        val pinScreen = follow<Activity>(loginWith("081200009301"))
        pinScreen.findViewById<View>(R.id.buttonForgot).performClick()
        val forgot = follow<Activity>(pinScreen)
        forgot.findViewById<TextView>(R.id.phone).text = "081200009301"
        forgot.findViewById<View>(R.id.requestBtn).performClick()
        val verify = follow<Activity>(forgot)
        typeOtp(verify, "081200009301")
        val newPin = follow<Activity>(verify)
        typePin(newPin, "222222")
        typePin(newPin, "222222")
        val success = follow<Activity>(newPin)
        assertEquals("com.ixvadex.pages.success.SuccessActivity", success.javaClass.name)
        assertTrue(calls().contains("PUT v1/me/forgot-pin"))
        assertEquals("222222", pinOf("081200009301"))
    }

    @Test
    fun changePinPhoneAndEmail() {
        AppHost.backend.store().createUser("081200009401", "123123", "Profile Member")
        // The e-mail is marked verified, which the test expects to make the screen ask for the PIN
        // before editing.
        AppHost.backend.store().account("081200009401").user.run { addProperty("email", "member9401@example.com"); addProperty("is_email_verified", true) }
        // e-mail: the PIN is asked before the verified address can be edited
        signedIn("081200009401", "123123")
        var profile = open<Activity>("com.ixvadex.profile.EditProfileActivity")
        profile.findViewById<View>(com.ixvadex.account.R.id.dBtnVerifyChange).performClick()
        var pinScreen = follow<Activity>(profile)
        typePin(pinScreen, "123123")
        val editable = follow<Activity>(pinScreen)
        // The validate-pin call and the extra on the started screen together show the PIN was
        // checked.
        assertTrue(calls().contains("POST v1/me/validate-pin"))
        assertEquals("verified", editable.intent.getStringExtra("isPinVerified"))
        // PIN: the current one, then the new one twice; the member signs out and in with the new one
        profile = open("com.ixvadex.profile.EditProfileActivity")
        profile.findViewById<View>(com.ixvadex.account.R.id.changePinTextView).performClick()
        pinScreen = follow(profile)
        typePin(pinScreen, "123123")
        val title = pinScreen.findViewById<TextView>(R.id.textTitle)
        // The new PIN is typed only after the title changes, so it is not taken as the current
        // PIN.
        waitUntil(what = "the PIN check") { title.text == app.getString(com.ixvadex.R.string.enter_new_pin) }
        typePin(pinScreen, "456456")
        typePin(pinScreen, "456456")
        assertEquals("com.ixvadex.pages.success.SuccessActivity", follow<Activity>(pinScreen).javaClass.name)
        // Changing the PIN signs the member out, so the member signs in again below with the new
        // PIN.
        waitUntil(what = "the logout") { calls().contains("POST v1/logout") }
        assertEquals("456456", pinOf("081200009401"))
        signedIn("081200009401", "456456")
        // phone: PIN, new number, OTP sent to it
        profile = open("com.ixvadex.profile.EditProfileActivity")
        profile.findViewById<View>(com.ixvadex.account.R.id.changePhoneNumberBtn).performClick()
        pinScreen = follow(profile)
        typePin(pinScreen, "456456")
        val newPhone = follow<Activity>(pinScreen)
        newPhone.findViewById<TextView>(R.id.phone).text = "081200009402"
        newPhone.findViewById<View>(R.id.requestBtn).performClick()
        val verify = follow<Activity>(newPhone)
        typeOtp(verify, "081200009402")
        assertEquals("com.ixvadex.pages.success.SuccessActivity", follow<Activity>(verify).javaClass.name)
        // The store now finds the member under the new number, so the change was applied on the
        // backend.
        assertEquals("081200009402", AppHost.backend.store().account("081200009402").user.get("phone").asString)
    }

    @Test
    fun shortenedPhoneDisablesLogin() {
        val login = open<Activity>("com.ixvadex.auth.login.LoginActivity")
        login.findViewById<TextView>(R.id.etLoginPhone).text = "081200009501"
        waitUntil(what = "the phone check") { login.findViewById<View>(R.id.loginBtn).isEnabled }
        // The button, enabled by the full number, must turn off again once the number is cut to
        // 08120000.
        login.findViewById<TextView>(R.id.etLoginPhone).text = "08120000"
        assertFalse(login.findViewById<View>(R.id.loginBtn).isEnabled)
    }

    @Test
    fun shortenedUsernameDisablesRegister() {
        val register = open<Activity>("com.ixvadex.auth.register.RegisterActivity")
        register.findViewById<TextView>(R.id.etFullNameSignUp).text = "New Member"
        register.findViewById<TextView>(R.id.etUserNameSignUp).text = "newmember9601"
        waitUntil(what = "the username check") { calls().contains("POST v1/check-username") }
        register.findViewById<TextView>(R.id.etPhone).text = "081200009601"
        register.findViewById<CheckBox>(R.id.checkboxConcent).isChecked = true
        waitUntil(what = "the form checks") { register.findViewById<View>(R.id.registerBtn).isEnabled }
        // Once the username is cut to abc, the register button must turn off again.
        register.findViewById<TextView>(R.id.etUserNameSignUp).text = "abc"
        assertFalse(register.findViewById<View>(R.id.registerBtn).isEnabled)
    }
}
