/*
 * Bundles one chosen delivery instruction with the recipient details and note; every field is
 * nullable.
 */
package com.ixvadex.create_shipment.ui.deliveryInstruction

data class SelectedDeliveryInstruction(
    val value: String?,
    val name : String?,
    val phone : String?,
    val note : String?,
    val id: String?,
    val en: String?
)
