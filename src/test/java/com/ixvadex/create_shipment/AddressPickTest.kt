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
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressPickTest : AppTest() {
    /** The phone's address book: one contact, answered for the picked phone entry. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { if (uri.lastPathSegment == "7") addRow(arrayOf("7", "Rina (Kantor)", "1", "+62 812-9999-0002")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** Registers [phone] and leaves it signed in as the app's login does (the User JSON with its api_token in Prefs, first run over). */
    private fun signIn(phone: String) {
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Sender")
        Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** The texts shown under [v]. */
    private fun texts(v: View): List<String> = if (!v.isShown) emptyList() else
        listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the first row of this list whose texts hold [text], once the list shows it. */
    private fun RecyclerView.clickRow(text: String) {
        waitUntil(what = "a row '$text'") {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
            texts(this).any { text in it }
        }
        (0 until childCount).map { getChildAt(it) }.first { row -> texts(row).any { text in it } }.performClick()
    }

    /** The shown view [id] of [a], once it is there. */
    private fun <T : View> find(a: Activity, id: Int): T {
        waitUntil(10, "view " + a.resources.getResourceEntryName(id)) { a.findViewById<View>(id)?.isShown == true }
        return a.findViewById(id)
    }

    /** Play services' map factories (no Play services here): stand-ins whose methods answer nothing, so screens can make their pins. */
    private fun mapFactories() {
        fun stub(type: Class<*>): Any = java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            when {
                m.name == "toString" -> "map stand-in"
                m.returnType == java.lang.Boolean.TYPE -> false
                m.returnType == java.lang.Float.TYPE -> 0f
                m.returnType == Integer.TYPE -> 0
                m.returnType.isInterface -> stub(m.returnType)
                else -> null
            }
        }
        val bitmaps = Class.forName("com.google.android.gms.internal.maps.zze")
        com.google.android.gms.maps.model.BitmapDescriptorFactory::class.java.getMethod("zza", bitmaps).invoke(null, stub(bitmaps))
        val camera = com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate::class.java
        com.google.android.gms.maps.CameraUpdateFactory::class.java.getMethod("zza", camera).invoke(null, stub(camera))
    }

    private fun idle(seconds: Int = 1) = runCatching { waitUntil(seconds) { false } }

    @Test
    fun picksADropOffLockerACounterAndTheRecipientFromContacts() {
        signIn("081200002031")
        mapFactories()
        val main = follow<MainActivity>(launch(launcherIntent()))
        // Lewat Box (the home menu's drop-box entry): the pickup is a locker, picked on the locker search.
        main.handleMenuNavigation("lew@tbox")
        val activity = follow<CreateShipmentActivity>(main)
        find<View>(activity, R.id.pickupSection).performClick()
        idle()
        val request = shadowOf(activity).peekNextStartedActivityForResult().intent
        val lockers = follow<Activity>(activity)
        lockers.findViewById<EditText>(com.ixvadex.locker.R.id.textAddress).setText("Stasiun Gambir")
        lockers.findViewById<RecyclerView>(com.ixvadex.locker.R.id.listLocation).clickRow("Stasiun Gambir")
        lockers.findViewById<RecyclerView>(com.ixvadex.locker.R.id.resultRv).clickRow("Locker Stasiun Gambir")
        waitUntil(what = "the picked locker") { lockers.isFinishing }
        shadowOf(activity).receiveResult(request, shadowOf(lockers).resultCode, shadowOf(lockers).resultIntent)
        // The locker's address fills the pickup, located by the zipcode lookup at the locker's own coordinates.
        val locker = shadowOf(lockers).resultIntent.getParcelableExtra<com.ixvadex.data.model.locker.LockerDetail>("locker")!!
        waitUntil(what = "the locker address") { activity.findViewById<TextView>(R.id.textLockerAddress)?.text == locker.address }
        assertTrue(calls().containsAll(listOf("GET v1/box/near", "POST v1/zipcode-by-address")))
        val lookup = AppHost.backend.store().requests().last { it.get("path").asString == "v1/zipcode-by-address" }.getAsJsonObject("body").getAsJsonArray("addresses")[0].asJsonObject
        assertEquals(locker.latitude, lookup.get("y").asDouble, 1e-6)
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.suggestion).performClick()
        // Done: the recipient's address is searched at once, then its details open.
        find<View>(activity, R.id.buttonDone).performClick()
        find<EditText>(activity, R.id.textInputSearch).setText("Kota Tua")
        find<RecyclerView>(activity, R.id.listLocation).clickRow("Kota Tua")
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Destination details" }
        // The lookup found counters near Kota Tua: the counter list is offered, and the picked one becomes the recipient's address.
        waitUntil(what = "the counter list") { activity.supportFragmentManager.findFragmentByTag("CounterListDialog")?.view != null }
        val counters = activity.supportFragmentManager.findFragmentByTag("CounterListDialog")!!.requireView()
        counters.findViewById<RecyclerView>(R.id.selectionRv).clickRow("Paxel Counter Pinangsia")
        counters.findViewById<View>(R.id.btnDone).performClick()
        idle()
        assertEquals("Paxel Counter Pinangsia", find<TextView>(activity, R.id.textLocationCounter).text.toString())
        assertEquals("Jl. Pintu Besar Selatan No. 12, Tamansari, Jakarta Barat", activity.findViewById<TextView>(R.id.textLocationAddress).text.toString())
        // The recipient, picked from the phone's contacts once the contacts permission is granted.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        find<View>(activity, R.id.pickContact).performClick()
        idle()
        val ask = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), ask.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val pick = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")))
        idle()
        assertEquals("Rina Kantor", activity.findViewById<TextView>(R.id.textName).text.toString())
        assertEquals("81299990002", activity.findViewById<TextView>(R.id.textPhone).text.toString())
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        idle(2)
        // Both addresses are accepted: the services of the locker-to-recipient route are offered.
        assertTrue("Sehari Sampai" in texts(find<RecyclerView>(activity, R.id.serviceList)))
        // The route is priced to the counter's own point.
        val coverage = AppHost.backend.store().requests().last { it.get("path").asString == "v2/get-coverages-by-zipcode" }.getAsJsonObject("body")
        assertEquals(-6.1391, coverage.get("latitude_destination").asDouble, 1e-6)
    }
}
