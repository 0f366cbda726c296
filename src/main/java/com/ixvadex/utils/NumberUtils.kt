/*
 * Formats numbers as German-style strings for rupiah prices and distances, and strips those
 * formats back into numbers.
 */
package com.ixvadex.utils

import java.text.NumberFormat
import java.util.Locale

object NumberUtils {

    /**
     * Builds a character class: every listed character is removed, not the words "IDR" or "Rp".
     * "extra" is inserted as is, so a "]" or "-" in it changes the pattern. For example, "Rp.
     * 150.000" becomes "150000".
     */
    fun regex(extra: String) = "[IDRp,. $extra]"

    fun toGermanFormat(number: Number?): String {
        // A null number is formatted as "0".
        return if (number == null) NumberFormat.getNumberInstance(Locale.GERMAN).format(0)
        else NumberFormat.getNumberInstance(Locale.GERMAN).format(number)
    }

    fun toIDR(number: Number) = "Rp. ${toGermanFormat(number)}"

    /** Like toIDR, with the thousands separated: 150000 gives "Rp. 150.000". */
    fun toIDRSeparated(number: Number) = toIDR(number)

    fun cleanFormat(price: String, extra: String = ""): String = price.replace(regex(extra).toRegex(), "")

    fun parseNumber(price: String): Double? {
        val cleanString = cleanFormat(price)
        return try {
            cleanString.toDouble()
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Distances above 1000 are rounded to two decimals and shown in km. 1234 gives "1,23 km",
     * while exactly 1000 stays "1.000 m". toLong drops any fraction before the comparison.
     */
    fun toKM(number: Number) = if (number.toLong() > 1000) toGermanFormat(String.format(
        Locale.US,
        "%.2f",
        (number.toLong() / 1000.0).toFloat()
    ).toDouble()) + " km"
    else toGermanFormat(number) + " m"
}
