/*
 * Immutable record of the fields for creating a locker order; every property is required and none
 * has a default.
 */
package com.ixvadex.data.model.locker

/**
 * As a data class it gets equals, hashCode, toString and copy from all seventeen properties.
 */
data class CreateOrderDana(
    val order_id: String,
    val door_number: Int,
    val client: String,
    val name: String,
    val box_id: String,
    val box_name: String,
    val size: String,
    val localization: String,
    val duration: Int,
    val price: Int,
    val currency: String,
    val phone_number: String,
    val payment_type: String,
    val success_url: String,
    val failed_ur: String,
    val cancel_url: String,
    val locker_order_type: String,
)
