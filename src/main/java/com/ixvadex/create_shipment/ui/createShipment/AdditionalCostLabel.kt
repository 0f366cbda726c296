/*
 * Builds a label for an item type: its value, a hyphen, then the additional cost that
 * getRealAdditionalCostToInt works out from the shipment code and the delivery package size.
 */
package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.extension.getRealAdditionalCostToInt

internal class AdditionalCostLabel(
    private val payload: CreateShipmentRequest,
    private val delivery: Location
) : Function1<ItemTypes, CharSequence> {
    override fun invoke(itemTypes: ItemTypes): CharSequence {
        return "${itemTypes.value}-${
            itemTypes.getRealAdditionalCostToInt(
                payload.shipmentCode,
                delivery.packageDetail?.size ?: ""
            )
        }"
    }

}
