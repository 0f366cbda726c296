/*
 * Date and calendar helpers hand formatting and parsing to a fresh DateUtils on each call. One
 * helper adds a payment deadline to a millisecond timestamp.
 */
package com.ixvadex.extension

import android.content.Context
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun Date.dateToString(context: Context? = null, into: String = DateUtils().SIMPLE_FORMAT): String {
    return DateUtils(context).dateToString(this, into)
}

fun Calendar.calendarToString(context: Context? = null, into: String = DateUtils().SIMPLE_FORMAT): String {
    return DateUtils(context).dateToString(this.time, into)
}

fun String.toDate(context: Context? = null): Date {
    return DateUtils(context).stringToDate(this)
}

fun String.toDateTime(isUTC: Boolean = false, context: Context? = null): Date? {
    return DateUtils(context).stringToDateTime(this, isUTC)
}

fun Date.toDMY(context: Context? = null): String {
    return DateUtils(context).toDMY(this)
}

fun Date.toMD(context: Context): String {
    return DateUtils(context).toMD(this)
}

/**
 * Adds a countdown by cost type: ten minutes for the first two, three minutes for the next, 90
 * seconds for the next, and 24 hours for any other value. For example, 1_000 with the 90-second
 * type gives 91_000.
 */
fun Long.addTimerPayment(costType: String) = this + when (costType) {
    "GOPAY", "DANA" -> TimeUnit.MINUTES.toMillis(10)
    "SHOPEEPAY" -> TimeUnit.MINUTES.toMillis(3)
    "OVO" -> TimeUnit.MINUTES.toMillis(1) + TimeUnit.SECONDS.toMillis(30)
    else -> TimeUnit.HOURS.toMillis(24)
}
