/*
 * Payload for rescheduling an arrival: a date, minimum and maximum times as Ints, and the user's
 * language; no field is nullable.
 */
package com.ixvadex.data.model.shipment.request

data class RescheduleArrivalTimePayload(
    val estimated_date: String,
    val estimated_time_minimum: Int,
    val estimated_time_maximum: Int,
    val user_language: String
)
