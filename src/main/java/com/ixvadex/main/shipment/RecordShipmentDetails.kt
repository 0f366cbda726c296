/*
 * Builds a map of analytics properties from a shipment detail JSON object and records it as a
 * "Check and Track Shipments" event. Locker fields come from the nested mouth and box objects, and
 * missing parts become empty strings or slot "0". The start and end times are formatted from
 * millisecond timestamps. The page label comes from the fragment's toolbar title.
 */
package com.ixvadex.main.shipment

import android.widget.TextView
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getLong
import com.ixvadex.extension.getString
import com.ixvadex.extension.lockerSizeTransform
import com.ixvadex.main.R
import com.ixvadex.utils.DateUtils
import java.util.Date
import java.util.HashMap

fun JsonObject.recordShipmentDetails(
    fragment: ShipmentFragment
) {
    val properties = HashMap<String, Any>().apply {
        val mouth = getAsJsonObject("mouth")
        val box = mouth?.getAsJsonObject("box")
        this["Address"] = box?.getString("address").orEmpty()
        this["PaxelBox Location"] = box?.getString("name").orEmpty()
        // A missing mouth yields slot "0" rather than leaving out the key.
        this["Slot Number"] = (mouth?.getInt("number") ?: 0).toString()
        this["Duration"] = getInt("rentTime").toString()
        this["Duration Type"] = getString("rentTimeUnit")
        this["Tenant Name"] = getString("senderName")
        this["Phone Number"] = getString("senderContact")
        this["Rent Cost"] = getInt("payOfAmount")
        this["Locker Size"] = mouth?.getAsJsonObject("mouthType")?.getString("name")?.lockerSizeTransform().orEmpty()
        this["Booking Code"] = getString("customerStoreNumber")
        this["Payment Method"] = getString("paymentMethod")
        this["Date & Time Start Rent"] = DateUtils().dateToString(Date(getLong("createTime")), DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE).orEmpty()
        this["Date & Time End Rent"] = DateUtils().dateToString(Date(getLong("overdueTime")), DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE).orEmpty()

        // The fragment's view must exist here. The title goes through selectedType, and only
        // "locker" chooses the PaxelBox label.
        this["Check and Track Page"] = fragment.view!!.findViewById<TextView>(R.id.toolbarTitle).text.toString().let { dbType ->
            if (fragment.selectedType(dbType) == "locker") "Active PaxelBox Shipment"
            else "All Active Shipment"
        }
    }
    // The event is recorded only while the fragment still has a context, so a detached fragment
    // sends nothing.
    fragment.context?.let {
        Analytics.recordEvent(it.applicationContext, "Check and Track Shipments", properties)
    }
}
