/*
 * Models a delivery time slot with minimum and maximum times, an optional date and selection
 * flags. Helpers find a slot by its time bounds and label its date as Today, Tomorrow or a short
 * month-day string, followed by displayName.
 */
package com.ixvadex.data.model.settings

import com.ixvadex.data.model.common.SettingCommonValue
import java.util.Date
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class DeliveryTimePreferences(
    val value: String = "",
    val description: String = "") : SettingCommonValue {
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""
    var minTime: Int = 0
    var maxTime: Int = 0
    var date: Date? = null
    var selected: Boolean = false
    var disabled: Boolean = false
}

/**
 * Returns the first slot whose minTime and maxTime both match, or null when none do or the list is
 * empty.
 */
fun List<DeliveryTimePreferences>.findByMinMaxTime(minTime: Int, maxTime: Int): DeliveryTimePreferences? {
    forEach {
        if(it.minTime == minTime && it.maxTime == maxTime){
            return it
        }
    }
    return null
}

fun DeliveryTimePreferences.dateTimeSlotStringFormat(locale: Locale): String{
    return toMonthDayFormat(locale) + ", " + displayName
}

fun DeliveryTimePreferences.toMonthDayFormat(locale: java.util.Locale) : String{
    val deliverDate = Calendar.getInstance()
    // Clones of one Calendar give the slot date and, below, tomorrow's date, so both share the
    // same current instant and time zone.
    val sdf = deliverDate.clone() as Calendar
    sdf.time = date

    val today = deliverDate.clone() as Calendar
    today.add(Calendar.DATE, 1)


    val todayStr = deliverDate.time.toSimpleFormat(locale)
    val tomorrowStr = today.time.toSimpleFormat(locale)
    val deliverDateStr = sdf.time.toSimpleFormat(locale)
    // Days are compared as yyyy-MM-dd strings, so time of day is ignored. For example, a slot
    // dated tomorrow at 09:00 equals tomorrowStr and yields Tomorrow.
    return when(deliverDateStr){
        todayStr -> {
            "Today"
        }
        tomorrowStr -> {
            "Tomorrow"
        }
        else -> {
            sdf.time.toMD(locale)
        }
    }
}


fun Date.toMD(locale: java.util.Locale): String{
    // MMM d gives an abbreviated month and an unpadded day, such as Mar 5 in an English locale.
    val sdf = SimpleDateFormat("MMM d", locale)
    return sdf.format(this)
}

fun Date.toSimpleFormat(locale: java.util.Locale): String{
    val sdf = SimpleDateFormat("yyyy-MM-dd", locale)
    return sdf.format(time)
}
