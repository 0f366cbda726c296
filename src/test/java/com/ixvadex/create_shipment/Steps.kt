package com.ixvadex.create_shipment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.api
import com.ixvadex.googleMap
import com.ixvadex.item
import com.ixvadex.main.MainActivity
import com.ixvadex.rowWith
import com.ixvadex.screen
import com.ixvadex.signIn
import com.ixvadex.token
import com.ixvadex.waitFor
import com.ixvadex.waitUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// The create-shipment tests' steps through the app's screens.

/** The user has already allowed the location, which the create-shipment screens ask for. */
internal fun AppTest.allowLocation() =
    org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)

/** [signIn] as Sari Sender, with the location allowed; gives the token. */
internal fun AppTest.signInSender(phone: String): String = signIn(phone, "Sari Sender").also { allowLocation() }.token

/** From the launcher through Splash to Main. */
internal fun AppTest.home(): MainActivity = follow(launch(launcherIntent()))

/** Home's first service button, which opens create shipment. */
internal fun AppTest.openFromHome(main: MainActivity = home()): CreateShipmentActivity {
    val buttons = main.findViewById<RecyclerView>(com.ixvadex.main.R.id.recycleViewHomeButton)
    waitUntil(what = "the service buttons") { (buttons.adapter?.itemCount ?: 0) > 0 }
    item(buttons, 0)!!.performClick()
    return follow(main)
}

/** The shown view [id] of [a], once it is there. */
internal fun <T : View> find(a: Activity, id: Int): T {
    waitUntil(10, "view " + a.resources.getResourceEntryName(id)) { a.findViewById<View>(id)?.isShown == true }
    return a.findViewById(id)
}

/** Lets the app run for [seconds]. */
internal fun idle(seconds: Int = 1) = runCatching { waitUntil(seconds) { false } }

/** [v] and every view under it. */
internal fun views(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The row of this list that shows [text], once the list shows it. */
internal fun RecyclerView.row(text: String): View = waitFor("a row '$text'") { rowWith(text) }

/** Taps the row of this list that shows [text] (its button of that text, if it has one), once the list shows it. */
internal fun RecyclerView.clickRow(text: String) = row(text).let { row -> views(row).firstOrNull { (it as? android.widget.Button)?.text == text } ?: row }.performClick()

/** The body of the last request the backend received on [path]. */
internal fun sent(path: String) = AppHost.backend.store().requests().last { it.get("path").asString == path }.getAsJsonObject("body")

/** The user's shipments as the backend lists them to the app (My transactions; unpaid orders under [path] shipment-request/pending). */
internal fun myShipments(token: String, path: String = "v1/me/shipment") = api("GET", path, token).toString()

/** Opens the address search from the location details, searches [place] and picks it. */
internal fun searchAddress(activity: Activity, place: String) {
    find<View>(activity, R.id.layoutLocationAddress).performClick()
    val field = find<EditText>(activity, R.id.textInputSearch)
    field.setText(place)
    val list = find<RecyclerView>(activity, R.id.listLocation)
    // A person who sees no result yet types the name again.
    if (runCatching { waitUntil(20) { list.rowWith(place) != null } }.isFailure) { field.setText(""); idle(); field.setText(place) }
    list.clickRow(place)
    waitUntil(what = "the address") { activity.findViewById<TextView>(R.id.textLocationName)?.text == place }
}

/** The user as the sender, through the name field's "add me as sender". */
internal fun addMe(activity: Activity) {
    find<View>(activity, R.id.textName).performClick()
    idle()
    ShadowDialog.getLatestDialog().findViewById<View>(com.ixvadex.R.id.suggestion).performClick()
}

/** The sender: the user at Monas. */
internal fun pickup(activity: Activity) {
    find<View>(activity, R.id.pickupSection).performClick()
    searchAddress(activity, "Monumen Nasional")
    addMe(activity)
    find<View>(activity, R.id.buttonDone).performClick()
    waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Detail tujuan" }
}

/** The recipient Rina at Blok M Square, named in the name field's sheet. */
internal fun recipient(activity: Activity) {
    searchAddress(activity, "Blok M Square")
    find<View>(activity, R.id.textName).performClick()
    idle()
    ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText("Rina Recipient"); dismiss() }
}

/** The sender (the user, at Monas) and the recipient (Rina, at Blok M Square, with a phone number). */
internal fun addresses(activity: Activity) {
    pickup(activity)
    recipient(activity)
    find<EditText>(activity, R.id.textPhone).setText("81299990001")
    idle(2)
    find<View>(activity, R.id.buttonDone).performClick()
}

/** The pickup slot [slot] (the one offered first when null), swiped to a row at a time on the time sheet that [opener] opens; returns on the summary. */
internal fun pickupSlot(activity: Activity, slot: String? = null, opener: Int = R.id.createShipmentLayoutPickup) {
    find<View>(activity, opener).performClick()
    idle()
    val picker = find<com.ixvadex.component.NumberPickerView>(activity, R.id.timePicker)
    val row = 40 * picker.resources.displayMetrics.density
    if (slot != null) repeat(picker.displayedValues.size) {
        if (picker.displayedValues[picker.pickedIndexRelativeToMin] != slot)
            for ((action, y) in listOf(android.view.MotionEvent.ACTION_DOWN to 200f, android.view.MotionEvent.ACTION_UP to 200f - row))
                picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10f, y, 0))
    }
    find<View>(activity, R.id.buttonSelectTimeSlot).performClick()
    idle(3)
}

/** Picks the service shown as [service], then a small parcel of general goods, then the first pickup slot; returns on the summary. */
internal fun serviceAndPackage(activity: Activity, service: String = "Sehari Sampai") {
    find<RecyclerView>(activity, R.id.serviceList).clickRow(service)
    find<View>(activity, R.id.nextBtn).performClick()
    find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("SMALL")
    find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
    idle()
    find<View>(activity, R.id.buttonSave).performClick()
    pickupSlot(activity)
}

/** Same day, then a medium parcel of general goods, fragile and insured (its value Rp 4.000.000), as the package screen prices it. */
internal fun fragileInsuredMedium(activity: Activity) {
    find<RecyclerView>(activity, R.id.serviceList).clickRow("Sehari Sampai")
    find<View>(activity, R.id.nextBtn).performClick()
    find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("MEDIUM")
    find<RecyclerView>(activity, R.id.listQuickItemType).clickRow("Barang umum")
    idle()
    find<View>(activity, R.id.fragileBtn).performClick()
    find<View>(activity, R.id.insuranceBtn).performClick()
    idle()
    find<EditText>(activity, R.id.insuranceItemPrice).setText("4000000")
    // The Rp 15.000 shipping with the Rp 8.000 insurance premium and the Rp 2.000 fragile fee.
    waitUntil(what = "the package's fees") { screen(activity).containsAll(listOf("Rp. 8.000", "Rp. 25.000")) }
}

/** Lewat Box (the home menu's drop-box entry): the pickup is Locker Stasiun Gambir, picked on the locker search; gives the create-shipment screen and the locker search. */
internal fun AppTest.dropAtLocker(): Pair<CreateShipmentActivity, Activity> {
    googleMap()
    val main = home()
    main.handleMenuNavigation("lew@tbox")
    val activity = follow<CreateShipmentActivity>(main)
    find<View>(activity, R.id.pickupSection).performClick()
    idle()
    val request = shadowOf(activity).peekNextStartedActivityForResult().intent
    val lockers = follow<Activity>(activity)
    lockers.findViewById<EditText>(com.ixvadex.locker.R.id.textAddress).setText("Stasiun Gambir")
    lockers.findViewById<RecyclerView>(com.ixvadex.locker.R.id.listLocation).clickRow("Stasiun Gambir")
    // The only drop-box locker near the station opens its detail by itself; its button returns it.
    waitUntil(what = "the locker detail") { lockers.findViewById<TextView>(com.ixvadex.locker.R.id.lockerTitle).let { it.isShown && it.text == "Locker Stasiun Gambir" } }
    lockers.findViewById<View>(com.ixvadex.locker.R.id.buttonSave).performClick()
    waitUntil(what = "the picked locker") { lockers.isFinishing }
    shadowOf(activity).receiveResult(request, shadowOf(lockers).resultCode, shadowOf(lockers).resultIntent)
    return activity to lockers
}

/** Agrees to the disclaimer and taps pay now. */
internal fun payNow(activity: Activity) {
    // The bottom bar the screen shows: the floating one (with the service) or the plain one.
    val (pay, box) = waitFor("pay now") { listOf(R.id.buttonCreateShipmentFloating to R.id.disclaimer_floating_checkbox, R.id.buttonCreateShipment to R.id.disclaimer_checkbox)
        .firstOrNull { activity.findViewById<TextView>(it.first)?.let { b -> b.isShown && b.text == "Pay now" } == true } }
    // A guest has no disclaimer to agree to.
    activity.findViewById<android.widget.CheckBox>(box).takeIf { it.isShown }?.isChecked = true
    activity.findViewById<View>(pay).performClick()
}

/** [payNow]; gives the payment screen. */
internal fun AppTest.toPayment(activity: Activity): Activity = payNow(activity).let { follow(activity) }

/** Pays cash on pickup on [payment]; gives the screen that follows. */
internal fun AppTest.payCash(payment: Activity): Activity {
    find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Cash on pickup")
    idle()
    find<View>(payment, R.id.payBtn).performClick()
    return follow(payment)
}

/** Saves the shipment as a draft from the toolbar and leaves it; Drafts (the home menu's draft entry) reopens it on [main]. */
internal fun AppTest.saveAndResumeDraft(main: MainActivity, activity: Activity): Activity {
    find<View>(activity, com.ixvadex.R.id.rightTextBtn).performClick()
    idle()
    activity.finish()
    main.handleMenuNavigation("draft")
    val draftsIntent = shadowOf(main).peekNextStartedActivityForResult().intent
    val drafts = follow<Activity>(main)
    val list = find<RecyclerView>(drafts, com.ixvadex.main.R.id.drafts)
    waitUntil(what = "the draft") { (list.adapter?.itemCount ?: 0) > 0 }
    list.clickRow("Create shipment")
    shadowOf(main).receiveResult(draftsIntent, Activity.RESULT_OK, shadowOf(drafts).resultIntent)
    return follow(main)
}
