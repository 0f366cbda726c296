/*
 * With no SerializedName, default Gson naming reads each snake_case property from the JSON key of
 * the same name.
 */
package com.ixvadex.data.model.shipment.response

data class ReschedulePickupTimeResponse (

    val is_allowed_to_reschedule : Boolean?,
    val max_delivery_hour : Int?,
    val max_delivery_time : String?,
    val min_delivery_hour : Int?,
    val pickup_hour : Int?,
    val shipment : String?
)
