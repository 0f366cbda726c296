/*
 * Implements the order repository by passing quote calls straight to OrderConsultCloudDataSource,
 * while submit calls first save the payload's addresses as recent ones through
 * ShipmentCloudDataSource. On submit, each present address has contactName overwritten with its
 * name and is stored under a pickup or delivery key. After that, only the orderToken and the guest
 * flag reach the cloud submit call.
 */
package com.ixvadex.data.repository.orderConsultRepository

import com.google.gson.JsonElement
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.consult.OrderConsultRequest
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.repository.shipmentRepository.ShipmentCloudDataSource
import com.ixvadex.data.source.Result

class OrderConsultRepositoryImpl(
    private val cloud: OrderConsultCloudDataSource,
    private val cloudShipment: ShipmentCloudDataSource
) : OrderConsultRepository {
    override suspend fun orderConsult(payload: OrderConsultRequest, asGuest: Boolean): Result<OrderConsult> {
        return cloud.orderConsult(payload, asGuest)
    }

    override suspend fun orderConsultMultiDrop(payload: OrderConsultRequest): Result<OrderConsult> {
        return cloud.orderConsultMultiDrop(payload)
    }

    override suspend fun orderSubmit(
        payload: CreateShipmentRequest,
        orderToken: String,
        asGuest: Boolean
    ): Result<JsonElement> {

        // A null pickup or delivery is skipped, and setting contactName changes the caller's
        // payload object in place.
        payload.pickup?.let {
            it.contactName = it.name
            cloudShipment.addRecentAddress(it, "recent_used_pickup")
        }
        payload.delivery?.let {
            it.contactName = it.name
            cloudShipment.addRecentAddress(it, "recent_used_delivery")
        }
        return cloud.orderSubmit(orderToken, asGuest)
    }

    override suspend fun orderSubmitMultiDrop(
        payload: CreateShipmentRequest,
        orderToken: String
    ): Result<JsonElement> {
        payload.pickup?.let {
            it.contactName = it.name
            cloudShipment.addRecentAddress(it, "recent_used_pickup")
        }
        // Every drop is saved under the same delivery key in list order, and a null list saves
        // none.
        payload.multiDelivery?.forEach {
            it.contactName = it.name
            cloudShipment.addRecentAddress(it, "recent_used_delivery")
        }

        return cloud.orderSubmitMultiDrop(orderToken)
    }
}
