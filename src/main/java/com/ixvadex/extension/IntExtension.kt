/*
 * Extension helpers that convert between pixels and density-independent units using the system
 * display density, round numbers to a fixed number of decimals, format a kilogram value with a
 * fitting unit, and map shipment type codes to labels.
 */
package com.ixvadex.extension

import android.content.res.Resources
import java.util.Locale

/**
 * Divides pixels by display density and truncates, so 3 px at density 2.0 gives 1.
 */
val Int.dp: Int get() {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

val Int.px: Int get() {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}


fun Number.roundTo(numFractionDigits: Int): Double {
    val formatted = "%.${numFractionDigits}f".format(Locale.ENGLISH, this)
    return formatted.replace(",", ".").toDouble()
}

fun Number.intoGram(): String {
    var data = toDouble()
    // Scales kilograms to micrograms, so each unit check compares against a power of 1000. For
    // example, 0.0025 becomes 2,500,000, which reaches the gram branch and yields "2.5g".
    data *= 1_000_000_000
    if (data == 0.0) {
        return "${data.toInt()}g"
    }

    //kg
    if (data >= 1_000_000_000) {
        data /= 1_000_000_000
        return "${data.roundTo(2)}kg"
    }

    //g
    if (data >= 1_000_000) {
        data /= 1_000_000
        return "${data.roundTo(2)}g"
    }

    //mg
    if (data >= 1_000) {
        data /= 1_000
        return "${data.roundTo(2)}mg"
    }

    //µg
    return "${data.roundTo(2)}\u00B5g"
}

fun Int?.orEmpty(value: Int = 0): Int = this ?: value

fun Int.translateShipmentType(): String {
    return when (this) {
        0 -> {
            "Last Sent"
        }
        1 -> {
            "Frequent"
        }
        2 -> {
            "Draft"
        }
        3 -> {
            "Frozen"
        }
        else -> {
            "General"
        }
    }
}
