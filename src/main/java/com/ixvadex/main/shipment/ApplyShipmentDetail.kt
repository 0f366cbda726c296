/*
 * Flattens an opened shipment into one analytics event with fifteen fixed keys, turning each
 * missing field into an empty string. The list fields are joined through the transform objects.
 * The three bag columns all walk packageDetail in the same order with "| " as separator, so the
 * nth entry of dimension, amount and quantity describe the same package. The event is sent only
 * while the fragment still has a context.
 */
package com.ixvadex.main.shipment

import com.ixvadex.Analytics
import com.ixvadex.data.model.shipment.DetailShipment

/**
 * Records the "Check and Track Shipments" event for an opened active shipment, with the package,
 * donation, extra packaging and waste details summarised by the helpers beside this file.
 */
fun DetailShipment.applyShipmentDetail(fragment: ShipmentFragment) {
    val properties = hashMapOf<String, Any>()
    properties["Shipment Code"] = shipmentCode ?: ""
    properties["Service Type"] = serviceType ?: ""
    properties["Pickup Address"] = pickupAddress?.address ?: ""
    properties["Pickup City"] = pickupAddress?.regency ?: ""
    properties["Destination Address"] = deliveryAddress?.address ?: ""
    properties["Destination City"] = deliveryAddress?.regency ?: ""
    // Only the item types of the first package are listed.
    properties["Item Type"] = packageDetail?.firstOrNull()?.itemTypeDetails?.joinToString(", ", transform = ItemTypeSummary) ?: ""
    properties["Bag Dimension"] = packageDetail?.joinToString("| ", transform = PackageBagSizes) ?: ""
    properties["Bag Amount"] = packageDetail?.joinToString("| ", transform = PackageBagPrices) ?: ""
    properties["Bag Quantity"] = packageDetail?.joinToString("| ", transform = PackageBagTotals) ?: ""
    properties["Extra Packaging"] = extraPackagingList?.joinToString(" , ", transform = ExtraPackagingSummary) ?: ""
    properties["Donation"] = donation?.joinToString(" , ", transform = DonationSummary) ?: ""
    properties["Waste Type"] = wasteType?.joinToString(", ", transform = WasteTypeName) ?: ""
    properties["Waste Weight"] = wasteType?.joinToString(", ", transform = WasteTypeAmount) ?: ""
    properties["Check and Track Page"] = "All Active Shipment"
    // A detached fragment has no context, and then the event is dropped without sending.
    fragment.context?.let {
        Analytics.recordEvent(it.applicationContext, "Check and Track Shipments", properties)
    }
}
