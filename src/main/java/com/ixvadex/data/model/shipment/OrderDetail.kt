/*
 * Read-only record of an order's box, slot, parcel, status and timing fields, all nullable so
 * missing values stay null rather than defaulted.
 */
package com.ixvadex.data.model.shipment

data class OrderDetail(
    val barcode: DropOffLockerBarcode?,
    val box_address: String?,
    val box_name: String?,
    val create_time: Double?,
    val express_number: String?,
    val express_type: String?,
    val order_id: String?,
    val order_type: String?,
    val slot_number: Int?,
    val slot_size: String?,
    val status: String?,
    val store_time: Double?,
    val take_time: Double?,
    val take_user_phone_number: String?
)
