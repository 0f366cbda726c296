/*
 * Drives the create-shipment address steps end to end under Robolectric and checks both the
 * screens and the request bodies the test backend recorded. One test takes a drop-off locker as
 * the pickup, a counter near the destination, and a recipient picked from the address book. The
 * nested provider serves as that address book and has to be registered before the contact picker
 * is opened. The other tests check that the sender form asks for a missing name and sends the
 * dropshipper's details, and that going back from the services keeps the recipient.
 */
package com.ixvadex.create_shipment

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppTest
import com.ixvadex.texts
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressPickTest : AppTest() {
    /** The phone's address book: one contact, answered for the picked phone entry. */
    class Contacts : ContentProvider() {
        /**
         * Returning true reports the provider as loaded, so Robolectric's setup can attach it to
         * the contacts authority.
         */
        override fun onCreate() = true
        /**
         * Only a URI whose last segment is "7" gets a row; any other id gets an empty cursor with
         * the same four columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { if (uri.lastPathSegment == "7") addRow(arrayOf("7", "Rina (Kantor)", "1", "+62 812-9999-0002")) }
        /**
         * The provider is read-only: writes change nothing and report no row or URI.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun picksADropOffLockerACounterAndTheRecipientFromContacts() {
        signInSender("081200002031")
        // The locker screen is returned too, because its result intent carries the locker that the
        // app then shows.
        val (activity, lockers) = dropAtLocker()
        // The locker's address fills the pickup, located by the zipcode lookup at the locker's own coordinates.
        val locker = shadowOf(lockers).resultIntent.getParcelableExtra<com.ixvadex.data.model.locker.LockerDetail>("locker")!!
        waitUntil(what = "the locker address") { activity.findViewById<TextView>(R.id.textLockerAddress)?.text == locker.address }
        assertTrue(calls().containsAll(listOf("GET v1/box/near", "POST v1/zipcode-by-address")))
        // The body's "addresses" array is read; its first entry is the locker's coordinate pair.
        val lookup = sent("v1/zipcode-by-address").getAsJsonArray("addresses")[0].asJsonObject
        // The lookup's "y" must equal the locker's latitude within 1e-6.
        assertEquals(locker.latitude, lookup.get("y").asDouble, 1e-6)
        addMe(activity)
        // Done: the recipient's address is searched at once, then its details open.
        find<View>(activity, R.id.buttonDone).performClick()
        find<EditText>(activity, R.id.textInputSearch).setText("Kota Tua")
        find<RecyclerView>(activity, R.id.listLocation).clickRow("Kota Tua")
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Detail tujuan" }
        // The lookup found counters near Kota Tua: the counter list is offered, and the picked one becomes the recipient's address.
        waitUntil(what = "the counter list") { activity.supportFragmentManager.findFragmentByTag("CounterListDialog")?.view != null }
        // requireView is safe here because the wait above has already seen the dialog's view.
        val counters = activity.supportFragmentManager.findFragmentByTag("CounterListDialog")!!.requireView()
        // The counter picked in the dialog becomes the recipient's location once btnDone confirms
        // it.
        counters.findViewById<RecyclerView>(R.id.selectionRv).clickRow("Paxel Counter Pinangsia")
        counters.findViewById<View>(R.id.btnDone).performClick()
        idle()
        assertEquals("Paxel Counter Pinangsia", find<TextView>(activity, R.id.textLocationCounter).text.toString())
        assertEquals("Jl. Pintu Besar Selatan No. 12, Tamansari, Jakarta Barat", activity.findViewById<TextView>(R.id.textLocationAddress).text.toString())
        // The recipient, picked from the phone's contacts once the contacts permission is granted.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        find<View>(activity, R.id.pickContact).performClick()
        idle()
        // Robolectric only records the permission request, so the test grants it and calls the
        // callback itself with the same request code.
        val ask = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), ask.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // Peeking leaves the intent queued; receiveResult then answers that same request.
        val pick = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The returned URI ends in "7", which is the one id the provider answers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")))
        idle()
        // The expected texts show the contact's stored values reformatted: "Rina (Kantor)" without
        // its parentheses, and "+62 812-9999-0002" without its country code and separators.
        assertEquals("Rina Kantor", activity.findViewById<TextView>(R.id.textName).text.toString())
        assertEquals("81299990002", activity.findViewById<TextView>(R.id.textPhone).text.toString())
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        idle(2)
        // Both addresses are accepted: the services of the locker-to-recipient route are offered.
        assertTrue("Sehari Sampai" in texts(find<RecyclerView>(activity, R.id.serviceList)))
        // The route is priced to the counter's own point.
        val coverage = sent("v2/get-coverages-by-zipcode")
        // -6.1391 is the latitude the coverage request is expected to carry for the picked
        // counter.
        assertEquals(-6.1391, coverage.get("latitude_destination").asDouble, 1e-6)
    }

    @Test
    fun theSenderFormNamesItsMissingFieldAndItsDropshipperGoesWithTheOrder() {
        signInSender("081200002032")
        val activity = openFromHome()
        find<View>(activity, R.id.pickupSection).performClick()
        searchAddress(activity, "Monumen Nasional")
        // A phone but no name: Done names the missing name.
        find<EditText>(activity, R.id.textPhone).setText("81200002032")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        waitUntil(what = "the name's message") { activity.supportFragmentManager.findFragmentByTag("PromptDialog")?.view != null }
        // The prompt's text is read from the dialog's own view.
        assertTrue("Please input pickup name" in texts((activity.supportFragmentManager.findFragmentByTag("PromptDialog") as androidx.fragment.app.DialogFragment).requireView()))
        (activity.supportFragmentManager.findFragmentByTag("PromptDialog") as androidx.fragment.app.DialogFragment).dismiss()
        // The user as the sender, for Dina who drops the parcel in her own name.
        addMe(activity)
        // Opens the dropshipper fields, whose name and phone are sent apart from the pickup
        // contact.
        find<View>(activity, R.id.dropshipperBtn).performClick()
        find<EditText>(activity, R.id.fullName).setText("Dina Dropship")
        find<EditText>(activity, R.id.phoneNumber).setText("81277770001")
        find<View>(activity, R.id.buttonDone).performClick()
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Detail tujuan" }
        recipient(activity)
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        serviceAndPackage(activity)
        payCash(toPayment(activity))
        val body = sent("v2/me/shipment")
        assertTrue(body.get("is_drop_shipper").asBoolean)
        // The dropshipper goes in a separate "drop_shipper" object, with the flag set alongside
        // it.
        assertEquals(listOf("Dina Dropship", "81277770001"), listOf("name", "phone").map { body.getAsJsonObject("drop_shipper").get(it).asString })
        // The pickup keeps the signed-in user's name, which addMe filled, not the dropshipper's.
        assertEquals("Sari Sender", body.getAsJsonObject("pickup").get("name").asString)
    }

    @Test
    fun theRecipientStaysWhenTheUserGoesBackFromTheServicesToTheSender() {
        signInSender("081200002033")
        val activity = openFromHome()
        addresses(activity)
        // Back from the services through the recipient's details, which still show Blok M Square, to the sender's; Done there goes on.
        find<RecyclerView>(activity, R.id.serviceList)
        activity.onBackPressed()
        // The first back lands on the recipient's details, which must still hold the destination.
        waitUntil(what = "the recipient's details") { activity.findViewById<TextView>(R.id.textLocationName)?.text == "Blok M Square" }
        activity.onBackPressed()
        waitUntil(what = "the sender's details") { activity.findViewById<TextView>(R.id.textLocationName)?.text == "Monumen Nasional" }
        find<View>(activity, R.id.buttonDone).performClick()
        serviceAndPackage(activity)
        payCash(toPayment(activity))
        val delivery = sent("v2/me/shipment").getAsJsonObject("delivery")
        // The recipient's name and zip code survive the round trip back to the sender and forward
        // again.
        assertEquals(listOf("Rina Recipient", "12160"), listOf("name", "zip_code").map { delivery.get(it).asString })
    }
}
