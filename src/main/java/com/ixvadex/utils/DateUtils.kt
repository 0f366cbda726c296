package com.ixvadex.utils

import android.content.Context
import com.ixvadex.data.source.Prefs
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every method builds a new SimpleDateFormat on each call, using the locale from getLocale, so no
 * formatter instance is kept between calls. Output is in the device time zone unless the method
 * sets UTC on its formatter.
 */
class DateUtils (private val context: Context? = null) {

    private val SHIPMENT_FORMAT = "EEEE, MMM d HH:mm"
    val SHIPMENT_FORMAT_WITHOUT_TIME = "EEEE, MMM d"
    private val SHIPMENT_FORMAT_FOR_SHARE = "EEEE, MMM d yyyy"
    val TIMESTAMPFORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    val TIMESTAMPSHIPMENTLOGFORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    val TIMESTAMPVOUCHERFORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    val SIMPLE_FORMAT = "yyyy-MM-dd"
    private val DMY_FORMAT = "dd/MM/yyyy"
    val DMMMMY_FORMAT = "d MMMM yyyy"

    val MD_FORMAT = "MMM d"

    private val MDY_FORMAT = "MMM d, yyyy"
    private val Y_FORMAT = "yyyy"
    private val DM_FORMAT = "dd MMM"
    private val HM_FORMAT = "HH:mm"
    val HMS_FORMAT = "HH:mm:ss"
    val EDMY = "EEEE d MMM yyyy"
    /**
     * kk is the 1–24 hour, so midnight is written and read as 24, where HH uses 00; stringToTime
     * and stringTimeToHA rely on this pattern.
     */
    private val kMS_FORMAT = "kk:mm:ss"
    private val km_FORMAT = "HH:mm"
    private val EDMYHM_FORMAT = "EEEE, d MMM yyyy HH:mm"
    val DDMMYY_FORMAT = "dd-MM-yy"
    val YMDHS_FULL_FORMAT_WITH_SPACE = "yyyy-MM-dd HH:mm:ss"

    val DMYHM_FORMAT = "d MMM yyyy, HH:mm"
    val E_FORMAT = "EEEE"
    /**
     * The fields are unpadded, so 9:05 formats as "9:5".
     */
    val HM_SINGLE_FORMAT = "H:m"
    val HMA_FORMAT = "HH:mm a"
    val HA_FORMAT = "HH a"
    val YMD_FULL_FORMAT = "yyyyMMdd"
    val HMS_FULL_FORMAT = "HHmmss"
    val YMDHMS_FULL_FORMAT = "yyyyMMddHHmmss"
    val dMMMM_HH_mm = "d MMMM, HH:mm"
    val ORDER_DATE = "dd/MM/yyyy - HH:mm"

    private val EHM_FORMAT = "EEE, HH:mm"
    val EDMHM_FORMAT = "EEE, d MMM HH:mm"
    private val DMH_FORMAT = "d MMM HH:mm a"
    /**
     * KK is the 0–11 hour, paired with the am/pm marker from "a", so 13:05 formats as "01:05 PM"
     * under localeEn.
     */
    private val LOG_FORMAT = "MMM d | KK:mm a"
    private val LOG_FORMAT_24 = "MMM d | HH:mm"
    private val STATUS_FORMAT = "d MMM | HH:mm"
    private val STATUS_FORMAT_PPOB = "d MMM yyyy | HH:mm"
    private val STATUS_FORMAT_CLAIM = "d-MM-yy | HH:mm"

    private val SIMPLEDATEFORMAT = "dd-MM-yyyy'T'HH:mm:ss"


    private val localeId = Locale("id", "rID")
    private val localeEn = Locale("en", "US")

   /**
    * Month and day names in every method come from here. With a context, the stored language is
    * read on each call: "id" selects localeId, and any other value selects localeEn, including a
    * missing one, which becomes "en". Without a context, localeId is always used.
    */
   private  fun getLocale() : Locale {
       context?.let {
           val language = Prefs(context).language ?: "en"
           return when (language) {
               "id" -> localeId
               else -> localeEn
           }
       }
       return localeId
    }

    /**
     * The ordinal suffix always comes from the English rules in getDayOfMonthSuffix, whatever the
     * locale. It is placed between the day and the time, so day 22 gives "<weekday>, <month> 22nd
     * 14:05".
     */
    fun toDateShipmentFormat(calendar: Calendar): String {

        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfMonthSuffix = getDayOfMonthSuffix(day)
        val simpleDateFormat = SimpleDateFormat(SHIPMENT_FORMAT_WITHOUT_TIME, getLocale())

       return  simpleDateFormat.format(calendar.time) + dayOfMonthSuffix + " " + SimpleDateFormat(HM_FORMAT, getLocale()).format(calendar.time)

    }

    /**
     * Input must start with text matching TIMESTAMPFORMAT and is read in the device zone; parse
     * throws ParseException when it does not. For the tail, withTime wins, so the year is added
     * only when withTime is false and forShare is true. For example, day 3 with withSuffix=true,
     * withTime=false and forShare=true gives "<weekday>, <month> 3rd <year>".
     */
    fun toDateShipmentFormat(stringDate : String, withSuffix : Boolean = false, withTime : Boolean = true, forShare : Boolean = false): String {

        if(stringDate.isEmpty()) return ""

        val c = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat(TIMESTAMPFORMAT, getLocale())

        c.time = simpleDateFormat.parse(stringDate)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dayOfMonthSuffix = if(withSuffix) getDayOfMonthSuffix(day) else ""

        val sdf = SimpleDateFormat(SHIPMENT_FORMAT_WITHOUT_TIME, getLocale())
        val tail = if (withTime) " " + SimpleDateFormat(HM_FORMAT, getLocale()).format(c.time) else if (forShare) " " + SimpleDateFormat(Y_FORMAT, getLocale()).format(c.time) else ""
        val formattedResult = sdf.format(c.time)


        return formattedResult + dayOfMonthSuffix + tail
    }



    /**
     * Parses like toDateShipmentFormat and returns "d MMM | HH:mm" in the device zone; any suffix
     * is added at the very end of the string.
     */
    fun createdAtToStatusDateFormat(stringDate: String, withSuffix: Boolean = false): String {
        if(stringDate.isEmpty()) return ""
        val c = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat(TIMESTAMPFORMAT, getLocale())

        c.time = simpleDateFormat.parse(stringDate)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dayOfMonthSuffix = if (withSuffix) getDayOfMonthSuffix(day) else ""

        val sdf = SimpleDateFormat(STATUS_FORMAT, getLocale())
        val formattedResult = sdf.format(c.time)

        return formattedResult + dayOfMonthSuffix
    }


    /**
     * isUTC changes only how the text is read, while output still uses the device zone. Input
     * "…T23:00:00" with isUTC=true, viewed at UTC+7, is shown as the next day at 06:00.
     */
    fun createdAtToStatusDateFormatPPOB(stringDate: String, withSuffix: Boolean = false, isUTC: Boolean = false): String {
        if(stringDate.isEmpty()) return ""
        val c = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat(TIMESTAMPFORMAT, getLocale())

        if (isUTC) {
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        }

        c.time = simpleDateFormat.parse(stringDate)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dayOfMonthSuffix = if (withSuffix) getDayOfMonthSuffix(day) else ""

        val sdf = SimpleDateFormat(STATUS_FORMAT_PPOB, getLocale())
        val formattedResult = sdf.format(c.time)

        return formattedResult + dayOfMonthSuffix
    }

    /**
     * Same flow as createdAtToStatusDateFormatPPOB, with the short numeric "d-MM-yy | HH:mm"
     * output.
     */
    fun createdAtToStatusDateFormatClaim(stringDate: String, withSuffix: Boolean = false, isUTC: Boolean = false): String {
        if(stringDate.isEmpty()) return ""

        val c = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat(TIMESTAMPFORMAT, getLocale())

        if (isUTC) {
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        }

        c.time = simpleDateFormat.parse(stringDate)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dayOfMonthSuffix = if (withSuffix) getDayOfMonthSuffix(day) else ""

        val sdf = SimpleDateFormat(STATUS_FORMAT_CLAIM, getLocale())
        val formattedResult = sdf.format(c.time)

        return formattedResult + dayOfMonthSuffix
    }


    fun toSimpleFormat(calendar: Calendar): String {
        return  SimpleDateFormat(SIMPLE_FORMAT, getLocale()).format(calendar.time)
    }

    /**
     * Throws ParseException if the start of stringDate does not match the pattern; any text after
     * a match is ignored.
     */
    fun stringToDate(stringDate: String, into : String = SIMPLE_FORMAT): Date {
        val sdf = SimpleDateFormat(into, getLocale())
        return  sdf.parse(stringDate)
    }


    /**
     * Tries into first, then SIMPLE_FORMAT. The ParsePosition overload returns null instead of
     * throwing, so the first pattern that succeeds decides the result, and an empty or unmatched
     * string yields null. A plain "yyyy-MM-dd" string fails the default TIMESTAMPFORMAT because it
     * lacks 'T', then parses as midnight of that day.
     */
    fun stringToDateTime(stringDate: String, isUTC: Boolean = false, into: String = TIMESTAMPFORMAT): Date? {
        if (stringDate.isEmpty()) return null

        val dateFormats = listOf(into, SIMPLE_FORMAT)

        for (pattern in dateFormats) {
            val sdf = SimpleDateFormat(pattern, getLocale())
            if (isUTC) sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = sdf.parse(stringDate, ParsePosition(0))
            if (date != null) return date
        }

        return null
    }



    /**
     * The day-first pattern is the same one getCurrentTimeAsString writes. When isUTC is false and
     * the locale is unchanged, that output can be parsed back here.
     */
    fun stringToDateAndTime(stringDate: String, isUTC: Boolean = false): Date {
        val sdf = SimpleDateFormat(SIMPLEDATEFORMAT, getLocale())

        if (isUTC) sdf.timeZone = TimeZone.getTimeZone("UTC")

        return sdf.parse(stringDate)
    }

    /**
     * Only time fields are present, so the other fields of the returned Date stay at the epoch
     * day; only the time of day carries meaning.
     */
    @Throws(ParseException::class)
    fun stringToTime(stringDate: String): Date {
        val sdf = SimpleDateFormat(kMS_FORMAT, getLocale())
        return  sdf.parse(stringDate)
    }

    @Throws(ParseException::class)
    fun stringToTimeHMS(stringDate: String): Date {
        val sdf = SimpleDateFormat(HMS_FORMAT, getLocale())
        return  sdf.parse(stringDate)
    }

    /**
     * Reparses a 24-hour string and writes hour plus marker. Because kk is still 24-hour,
     * "15:00:00" becomes "15 PM" under localeEn.
     */
    @Throws(ParseException::class)
    fun stringTimeToHA( stringTime: String): String {
        val sdf1 = SimpleDateFormat("kk:mm:ss", getLocale())
        val sdf2 = SimpleDateFormat("kk a", getLocale())
        return  sdf2.format(sdf1.parse(stringTime))
    }

    fun dateToString(date: Date, into : String = SIMPLE_FORMAT): String {
        val sdf = SimpleDateFormat(into, getLocale())
        return  sdf.format(date)
    }

    fun toDMY(date : Date): String {
        return SimpleDateFormat(DMY_FORMAT, getLocale()).format(date)
    }

    fun toDDMMYY(date : Date): String {
        return SimpleDateFormat(DDMMYY_FORMAT, getLocale()).format(date)
    }

    fun toEDMY(date : Date): String {
        return SimpleDateFormat(EDMY, getLocale()).format(date)
    }

    fun toMD(date: Date): String {
        return SimpleDateFormat(MD_FORMAT, getLocale()).format(date)
    }

    fun toMDY(date: Date): String {
        return SimpleDateFormat(MDY_FORMAT, getLocale()).format(date)
    }

    fun toDMMMMY_FORMAT(date: Date): String {
        return SimpleDateFormat(DMMMMY_FORMAT, getLocale()).format(date)
    }

    fun toDM(date: Date): String {
        return SimpleDateFormat(DM_FORMAT, getLocale()).format(date)
    }

    fun toHM(date: Date): String {
        return SimpleDateFormat(HM_FORMAT, getLocale()).format(date)
    }

    /**
     * Formats in UTC, not the device zone, with the 24-hour HH plus a marker. An instant at 14:00
     * UTC gives "14 PM" under localeEn on any device.
     */
    fun toHA(date: Date): String {
        val sdf = SimpleDateFormat(HA_FORMAT, getLocale())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    fun tokm(date: Date): String {
        return SimpleDateFormat(km_FORMAT, getLocale()).format(date)
    }

    /**
     * Same pattern as toHM, but toHM uses the device zone while this uses UTC.
     */
    fun time(date: Date): String {
        val sdf = SimpleDateFormat(HM_FORMAT, getLocale())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    /**
     * Uses EDMYHM_FORMAT, so the output includes weekday, day, month, year and time.
     */
    fun toEHM(date: Date): String {
        return SimpleDateFormat(EDMYHM_FORMAT, getLocale()).format(date)
    }

    /**
     * Formatted in UTC, like toHA and time.
     */
    fun toDMH(date: Date): String {
        val sdf = SimpleDateFormat(DMH_FORMAT, getLocale())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    fun toLogFormat(date: Date?): String {
        return SimpleDateFormat(LOG_FORMAT, getLocale()).format(date)
    }

    fun toLogFormat24(date: Date?): String {
        return SimpleDateFormat(LOG_FORMAT_24, getLocale()).format(date)
    }

    /**
     * Produces the same text as createdAtToStatusDateFormat without a suffix, but starts from a
     * Date.
     */
    fun toLogFormatDayMonth(date: Date?): String {
        return SimpleDateFormat(STATUS_FORMAT, getLocale()).format(date)
    }

    /**
     * The branch order matters: today also falls in the current week and year, so it must be
     * tested first to get the bare time. Later branches add weekday, then day and month, then year
     * as the date moves further from now.
     */
    fun toInboxFormat(date: Date): String {
        // the closer the date is to now, the shorter the format
        return if (android.text.format.DateUtils.isToday(date.time)) SimpleDateFormat(HM_FORMAT, getLocale()).format(date)
               else if (isDateInCurrentWeek(date)) SimpleDateFormat(EHM_FORMAT, getLocale()).format(date)
                    else if (isDateInCurrentYear(date)) SimpleDateFormat(EDMHM_FORMAT, getLocale()).format(date)
                    else SimpleDateFormat(EDMYHM_FORMAT, getLocale()).format(date)
    }

    /**
     * Output is the MD_FORMAT text alone, for example "<month> 5".
     */
    fun toMDWithSuffix(date: Date?): String {
        val c = Calendar.getInstance()
        c.time = date
        val day = c.get(Calendar.DAY_OF_MONTH)

        return SimpleDateFormat(MD_FORMAT, getLocale()).format(c.time) + ""
    }

    /**
     * Week numbers come from Calendar.getInstance, so they follow the default locale's first day
     * of the week. Both week and year must match.
     */
    private fun isDateInCurrentWeek(date: Date): Boolean {
        val currentCalendar = Calendar.getInstance()
        val week = currentCalendar.get(Calendar.WEEK_OF_YEAR)
        val year = currentCalendar.get(Calendar.YEAR)
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = date
        val targetWeek = targetCalendar.get(Calendar.WEEK_OF_YEAR)
        val targetYear = targetCalendar.get(Calendar.YEAR)
        return week == targetWeek && year == targetYear
    }

    /**
     * Compares MONTH and YEAR, so the same month in another year returns false.
     */
    private fun isDateInCurrentMonth(date: Date): Boolean {
        val currentCalendar = Calendar.getInstance()
        val month = currentCalendar.get(Calendar.MONTH)
        val year = currentCalendar.get(Calendar.YEAR)
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = date
        val targetMonth = targetCalendar.get(Calendar.MONTH)
        val targetYear = targetCalendar.get(Calendar.YEAR)
        return month == targetMonth && year == targetYear
    }

    private fun isDateInCurrentYear(date: Date): Boolean {
        val currentCalendar = Calendar.getInstance()
        val year = currentCalendar.get(Calendar.YEAR)
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = date
        val targetYear = targetCalendar.get(Calendar.YEAR)
        return year == targetYear
    }

    /**
     * The 11..13 check comes first so that 11, 12 and 13 get "th"; the last digit then decides.
     * For example, 21 gives "st", 12 gives "th" and 22 gives "nd".
     */
    private fun getDayOfMonthSuffix(n: Int): String {
        if (n in 11..13) {
            return "th"
        }
        return when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /**
     * Writes the current instant in the device zone, in the form stringToDateAndTime reads.
     */
    fun getCurrentTimeAsString(): String {
            val simpleDateFormat = SimpleDateFormat(SIMPLEDATEFORMAT, getLocale())
            return simpleDateFormat.format(Date())
    }

}
