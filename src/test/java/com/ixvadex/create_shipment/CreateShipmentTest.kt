package com.ixvadex.create_shipment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.data.source.Prefs
import com.ixvadex.main.MainActivity
import com.ixvadex.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateShipmentTest : AppTest() {
    /** Registers [phone] and leaves it signed in as the app's login does (the User JSON with its api_token in Prefs, first run over). */
    private fun signIn(phone: String) {
        val user = AppHost.backend.store().createUser(phone, "123456", "Sari Sender")
        Prefs(app).apply { this.user = user.toString(); isFirstTime = false }
    }

    /** From the launcher through Splash to Main, then Home's first service button, which opens create shipment. */
    private fun openFromHome(): CreateShipmentActivity {
        val main = follow<MainActivity>(launch(launcherIntent()))
        val buttons = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton)
        waitUntil(what = "the service buttons") { (buttons.adapter?.itemCount ?: 0) > 0 }
        buttons.clickItem(0)
        return follow(main)
    }

    /** Opens the address search from the location details, searches [place] and picks it. */
    private fun searchAddress(activity: Activity, place: String) {
        find<View>(activity, R.id.layoutLocationAddress).performClick()
        find<EditText>(activity, R.id.textInputSearch).setText(place)
        find<RecyclerView>(activity, R.id.listLocation).clickRow(place)
        waitUntil(what = "the address") { activity.findViewById<TextView>(R.id.textLocationName)?.text == place }
    }

    /** The texts shown under [v]. */
    private fun texts(v: View): List<String> = if (!v.isShown) emptyList() else
        listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the row of this list that shows [text], once the list shows it. */
    private fun RecyclerView.clickRow(text: String) {
        waitUntil(what = "a row '$text'") { text in texts(this) }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }.performClick()
    }

    private fun RecyclerView.clickItem(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The shown view [id] of [a], once it is there. */
    private fun <T : View> find(a: Activity, id: Int): T {
        waitUntil(10, "view " + a.resources.getResourceEntryName(id)) { a.findViewById<View>(id)?.isShown == true }
        return a.findViewById(id)
    }

    private fun idle(seconds: Int = 1) = runCatching { waitUntil(seconds) { false } }

    private fun dump(a: Activity) {
        println("== " + (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.map { it.javaClass.simpleName })
        fun walk(v: View, d: Int) {
            if (!v.isShown) return
            val id = if (v.id > 0) runCatching { a.resources.getResourceEntryName(v.id) }.getOrDefault("?") else ""
            val t = (v as? TextView)?.text?.toString()?.take(40) ?: ""
            if (id.isNotEmpty() || t.isNotEmpty()) println("  ".repeat(d.coerceAtMost(12)) + v.javaClass.simpleName + " " + id + " '" + t + "'")
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it), d + 1) }
        }
        walk(a.window.decorView, 0)
    }

    @Test
    fun signedInUserCreatesAShipment() {
        signIn("081200001001")
        val activity = openFromHome()
        find<View>(activity, R.id.pickupSection).performClick()
        // The sender is the user at Monas: the name field's sheet offers "add me as sender".
        searchAddress(activity, "Monumen Nasional")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.suggestion).performClick()
        find<View>(activity, R.id.buttonDone).performClick()
        // The recipient at Blok M Square, named in the sheet, with a phone number.
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Destination details" }
        searchAddress(activity, "Blok M Square")
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText("Rina Recipient"); dismiss() }
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        // The service: same day ("Sehari Sampai" in the user's language).
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
        find<View>(activity, R.id.nextBtn).performClick()
        idle(3)
        dump(activity)
        println(calls())
    }
}
