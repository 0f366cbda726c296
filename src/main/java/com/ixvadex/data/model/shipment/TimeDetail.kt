/*
 * Holds one pickup or delivery time slot and turns it into display text, hour bounds and slot
 * choices based on the device's current clock. Slot times are colon-separated strings, and the
 * helpers mostly read only the part before the first colon as an hour. The display text joins
 * displayDate and displayTime, picking fields by the PICKUP or ARRIVAL code. The list helpers pick
 * an upcoming or current slot by pickup start hour, and fall back to the first element when none
 * matches.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Parcelize
data class TimeDetail(
    @SerializedName("service_day")
    val serviceDay: Int?,
    @SerializedName("time_delivery_end")
    val timeDeliveryEnd: String?,
    @SerializedName("time_delivery_start")
    var timeDeliveryStart: String?,
    @SerializedName("time_id")
    val timeId: Int?,
    @SerializedName("time_pickup_end")
    val timePickupEnd: String?,
    @SerializedName("time_pickup_start")
    var timePickupStart: String?,
    @SerializedName("available_day")
    var availableDay: AvailableDay? = null,
    // Whether the slot can still be chosen; absent (null) counts as not enabled.
    val enabled: Boolean? = null
) : Parcelable

// @formatter:off
const val ACCOUNT  = 2
const val ARRIVAL  = 1
const val ARRIVAL_ACCOUNT  = 13
const val ARRIVAL_MAP  = 11
const val ARRIVAL_NEW_CONTACT  = 15
const val ARRIVAL_SEARCH_LOCATION  = 17
const val NEW_CONTACT  = 3
const val PAXEL_BOX  = 4
/**
 * Only PICKUP and ARRIVAL select fields in displayTime and displayDate. With any other code, both
 * ends of the range show the current hour.
 */
const val PICKUP  = 0
const val PICKUP_ACCOUNT  = 12
const val PICKUP_MAP  = 10
const val PICKUP_NEW_CONTACT  = 14
// @formatter:on
const val PICKUP_SEARCH_LOCATION  = 16


fun TimeDetail.pickupDisplayText(date: Date,locale:String = "en",maxHour:Int = 20): String = displayDate(PICKUP,date, locale, maxHour) +", " + displayTime(PICKUP)

fun TimeDetail.arrivalDisplayText(date: Date,locale:String = "en",maxHour:Int = 20 ) :String = displayDate(ARRIVAL,date, locale, maxHour) +", " +displayTime(ARRIVAL)

/**
 * Copies the current time into two calendars and replaces only the hour of each. Minutes are
 * always printed as ":00", so "08:30" to "12:00" shows as "08:00 - 12:00". A null field leaves
 * that end at the current hour, and a non-numeric hour makes toInt throw.
 */
fun TimeDetail.displayTime(type: Int): String {
    val now = Calendar.getInstance()
    val startCalendar = now.clone() as Calendar
    val endCalendar = now.clone() as Calendar
    val start: String? = when (type) {
        PICKUP -> {
            timePickupStart
        }
        ARRIVAL -> {
            timeDeliveryStart
        }
        else -> null
    }?.split(":")?.get(0)
    val end: String? = when (type) {
        PICKUP -> {
            timePickupEnd

        }
        ARRIVAL -> {
            timeDeliveryEnd

        }
        else -> null
    }?.split(":")?.get(0)
    start?.let {
        startCalendar[Calendar.HOUR_OF_DAY] = it.toInt()
    }
    end?.let {
        endCalendar[Calendar.HOUR_OF_DAY] = it.toInt()
    }
    val format = SimpleDateFormat("HH", Locale.getDefault())
    return "${format.format(startCalendar.time)}:00 - ${format.format(endCalendar.time)}:00"

}

/**
 * Only for ARRIVAL: when the current hour is strictly past maxHour, the date has today's day of
 * month, and serviceDay is positive, the date moves forward by serviceDay days. For example, at
 * 21:10 with today's date and serviceDay 2, "Jan 5" becomes "Jan 7". At 20:59 with maxHour 20 it
 * stays unchanged.
 */
fun TimeDetail.displayDate(type: Int, date: Date,lang:String = "en",
                           maxHour:Int = 20,dateFormat:String ="MMM d"): String {
    val dateCalendar = Calendar.getInstance().clone() as Calendar
    dateCalendar.time = date
    val now = Calendar.getInstance().clone() as Calendar
    if (type == ARRIVAL) {
        serviceDay?.let {
            if ((now[Calendar.HOUR_OF_DAY]) > maxHour && (dateCalendar[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH]) && it > 0) {
                dateCalendar.add(Calendar.DATE, it)
            }
        }
    }
    return SimpleDateFormat(dateFormat, Locale.getDefault()).format(dateCalendar.time)
}

/**
 * Removes the colons and divides by 100 to get the hour, so "08:30" becomes 830 and then 8.
 */
fun TimeDetail.pickupMinTime(): Int? = timePickupStart?.replace(":", "")?.toInt()?.div(100)
fun TimeDetail.pickupMaxTime(): Int? = timePickupEnd?.replace(":", "")?.toInt()?.div(100)
fun TimeDetail.deliveryMinTime(): Int? = timeDeliveryStart?.replace(":", "")?.toInt()?.div(100)
fun TimeDetail.deliveryMaxTime(): Int? = timeDeliveryEnd?.replace(":", "")?.toInt()?.div(100)


/**
 * Finds the first slot whose pickup start hour is strictly later than the current hour. At 10:15,
 * slots starting at 09, 11 and 13 give the 11 slot. If none matches, first() is used, which throws
 * on an empty list.
 */
fun List<TimeDetail>.getEstimatedTime(): TimeDetail {
    val now = Calendar.getInstance()
    val hour = now.get(Calendar.HOUR_OF_DAY)
    var time = this.find { it.timePickupStart?.split(":")?.get(0)?.run { this.toInt() > hour }?:false  }
    if (time == null)
        time = this.first()
    return time
}

/**
 * Keeps slots whose pickup start hour is later than a reference hour, but only while that
 * reference is below maxHour. Slots with a null start are dropped.
 */
fun List<TimeDetail>.getAvailableTimeSlot(timeZoneHour:Int? = null,maxHour: Int = 20): List<TimeDetail> {
    val now = Calendar.getInstance()
    val hour = now[Calendar.HOUR_OF_DAY]
    return this.filter {
        val h = it.timePickupStart?.split(":")?.get(0)


        // A given timeZoneHour replaces the device hour. For example, 21 with maxHour 20 returns
        // an empty list.
        timeZoneHour?.let {tzhour->
                if (h != null) {
                   return@filter tzhour < maxHour && h.toInt() > tzhour
                }
        }


        if (h != null) {
            return@filter timeZoneHour == null && hour < maxHour && h.toInt() > hour
        }
        return@filter false
   }.toMutableList()

}


/**
 * Reads availableDay from the first slot only. An empty list or a null availableDay gives an empty
 * list.
 */
fun List<TimeDetail>.getAvailableDay(): List<DayDetails> {
    return this.firstOrNull()?.availableDay?.dayDetails ?: emptyList()
}


fun List<TimeDetail>.getCurrentTimeSlot(): TimeDetail {
    val now = Calendar.getInstance()
    val hour = now[Calendar.HOUR_OF_DAY]
    var time =
        this.find {
            val startHour = it.timePickupStart?.split(":")?.get(0)
            val endHour = it.timePickupEnd?.split(":")?.get(0)
            if (startHour != null && endHour != null) {
                // Both ends are inclusive on the hour, so at 12:45 a 09:00–12:00 slot still counts
                // as current.
                return@find hour >= startHour.toInt() && hour <= endHour.toInt()
            }
            return@find false
        }
    // Falls back to the first slot, which throws on an empty list.
    if (time == null)
        time = this.first()
    return time
}
