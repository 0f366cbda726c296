/*
 * Bundles sender details, mouth type, rent time and unit, amount, an optional location and an
 * optional donation list for a locker rental, with donation_data defaulting to null.
 */
package com.ixvadex.data.model.locker

import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.shipment.Location

data class RentLockerPayload(
    val lockerId: String,
    val mouthType: String,
    val senderName: String,
    val senderContact: String,
    val payOfAmount: Int,
    val rentTime: Int,
    val rentTimeUnit: String,
    val location: Location?,
    val donation_data: List<DonationRequest>? = null
)
