/*
 * Payload for rescheduling a pickup, carrying phone and address alongside the date, time bounds
 * and user language; no field is nullable or defaulted.
 */
package com.ixvadex.data.model.shipment.request

data class ReschedulePickupTimePayload(
    val phone: String,
    val address: String,
    val estimated_date: String,
    val delivery_estimated_time_minimum :Int,
    val estimated_time_minimum:Int,
    val estimated_time_maximum:Int,
    val user_language: String
)
