/*
 * Builds a map of labelled shipment fields from a JSON object and sends it as one analytics event.
 * Locker details come from the nested mouth object and fall back to an empty string or 0 when a
 * level is missing. The two timestamps are formatted as dates. The page label depends on the
 * activity's toolbar title. The background variant runs the same recording on the default
 * dispatcher.
 */
package com.ixvadex.shipment.history

import android.widget.TextView
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getLong
import com.ixvadex.extension.getString
import com.ixvadex.extension.lockerSizeTransform
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

// Records the analytics event on the default dispatcher.
suspend fun recordShipmentAnalyticsInBackground(shipment: JsonObject, activity: HistoryShipmentActivity) {
    withContext(Dispatchers.Default) {
        recordShipmentAnalytics(shipment, activity)
    }
}

suspend fun recordShipmentAnalytics(shipment: JsonObject, activity: HistoryShipmentActivity) {
    val data = hashMapOf<String, Any>()
    val mouthObj = shipment.getAsJsonObject("mouth")
    // Each ?. step lets a missing mouth or box object fall back to an empty string.
    data["Address"] = mouthObj?.getAsJsonObject("box")?.let { it.getString("address") } ?: ""
    data["PaxelBox Location"] = mouthObj?.getAsJsonObject("box")?.let { it.getString("name") } ?: ""
    // A missing mouth gives slot 0, stored as the text "0" like the other number fields.
    data["Slot Number"] = (mouthObj?.let { it.getInt("number") } ?: 0).toString()
    data["Duration"] = shipment.getInt("rentTime").toString()
    data["Duration Type"] = shipment.getString("rentTimeUnit").toString()
    data["Tenant Name"] = shipment.getString("senderName")
    data["Phone Number"] = shipment.getString("senderContact")
    // The rent cost stays an integer, while most other values are stored as strings.
    data["Rent Cost"] = shipment.getInt("payOfAmount")
    data["Locker Size"] = mouthObj?.getAsJsonObject("mouthType")
        ?.let { it.getString("name") }
        ?.let { it.lockerSizeTransform() } ?: ""
    data["Booking Code"] = shipment.getString("customerStoreNumber")
    data["Payment Method"] = shipment.getString("paymentMethod")
    // Date(long) takes epoch milliseconds, so createTime and overdueTime must be millisecond
    // values; a null formatted result becomes an empty string.
    data["Date & Time Start Rent"] = DateUtils().dateToString(
        Date(shipment.getLong("createTime")),
        DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE
    ) ?: ""
    data["Date & Time End Rent"] = DateUtils().dateToString(
        Date(shipment.getLong("overdueTime")),
        DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE
    ) ?: ""
    // The toolbar title is mapped through selectedType, and only the result "locker" picks the
    // first label.
    data["Check and Track Page"] = if (
        activity.selectedType(
            activity.findViewById<TextView>(
                R.id.toolbarTitle
            ).text.toString()
        ) == "locker"
    ) {
        "Completed PaxelBox Shipment"
    } else {
        "All Completed History"
    }
    // The event is sent with the application context rather than the activity itself.
    Analytics.recordEvent(
        activity.applicationContext,
        "Check and Track Shipments",
        data
    )
}
