/*
 * Maps English weekday names, in any letter case, to 1 (Sunday) through 7 (Saturday); any
 * unrecognised name also maps to 1.
 */
@file:JvmName("AvailableDayKt")

package com.ixvadex.data.model.shipment

fun List<String>.convertIntoDayWeek(): List<Int> {
    // The output has the same length and order as the input.
    return map { day ->
        when (day.lowercase()) {
            "sunday" -> 1
            "monday" -> 2
            "tuesday" -> 3
            "wednesday" -> 4
            "thursday" -> 5
            "friday" -> 6
            "saturday" -> 7
            else -> 1
        }
    }
}
