/*
 * Labels an item type as "value-cost". The cost comes from getRealAdditionalCostToInt, using the
 * shipment code and the delivery's package size.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.extension.getRealAdditionalCostToInt

internal class ItemTypeCostLabel(
  private val payload: CreateShipmentRequest,
  private val delivery: Location
) : Function1<ItemTypes, CharSequence> {

  /**
   * A missing package detail or size is passed on as an empty string.
   */
  override fun invoke(it: ItemTypes) = "${it.value}-${
  it.getRealAdditionalCostToInt(
      payload.shipmentCode,
      delivery.packageDetail?.size ?: ""
  )
  }"

}
