/*
 * Plain holder for one locker rental: location, duration and unit, start and end, grace period, id
 * and status, all non-null.
 */
package com.ixvadex.data.model.shipment

data class RentLockerNotification (

        val locker_address: String,
        val locker_name: String,
        val rent_duration: Int,
        val rent_duration_unit: String,
        val rent_end: String,
        val rent_grace_period: Int,
        val rent_id: String,
        val rent_start: String,
        val rent_status: String
)
