/*
 * Refreshes the view model's shipment detail in two stages, optionally wrapped in the loading
 * flag. If an orderId exists, the market order is fetched and its shipping cost, id and order are
 * copied into shipmentDetail. If a shipment code exists, the shipment is fetched and replaces
 * shipmentDetail, keeping the earlier order fields. It may then request rates.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShipmentDetailViewModel.loadShipmentDetail(showLoading: Boolean = true) {
    // With showLoading false, isLoading is left untouched at both start and end.
    if (showLoading) isLoading.value = true
    loadOrderStatusList()

    if (shipmentDetail.orderId != null) {
        val requireDetail = withContext(Dispatchers.IO) {
            // The elvis only satisfies the compiler, since orderId is a mutable property and
            // cannot be smart-cast; it was checked non-null above.
            marketRepository.getOrderDetail(shipmentDetail.orderId ?: "")
        }
        when (requireDetail) {
            is Result.Success -> {
                val temp = requireDetail.data.toShipmentDetail()
                shipmentDetail.fixShippingCost = temp.fixShippingCost
                shipmentDetail.orderId = temp.orderId
                shipmentDetail.order = temp.order
                // Published before the shipment request, so observers see the order data even if
                // that request fails.
                observableShipmentDetail.value = shipmentDetail
            }
            is Result.Error -> handleGenericError(requireDetail.exception, userRepository, settingRepository)
            else -> {}
        }
    }

    val shipmentCode = shipmentDetail.shipmentCode
    if (shipmentCode != null) {
        val shipmentDetailRequired = withContext(Dispatchers.IO) {
            shipmentRepository.getShipmentDetails(shipmentCode)
        }

        when (shipmentDetailRequired) {
            is Result.Success -> {
                val shipmentDetailResult = shipmentDetailRequired.data
                shipmentDetailResult.viewType = shipmentDetail.viewType

                // Keep the order data loaded from the market order
                if (!shipmentDetail.orderId.isNullOrEmpty()) {
                    shipmentDetailResult.fixShippingCost = shipmentDetail.fixShippingCost
                    shipmentDetailResult.orderId = shipmentDetail.orderId
                    shipmentDetailResult.order = shipmentDetail.order
                }
                // shipmentDetail must be replaced before the zip-code check below, which reads it.
                shipmentDetail = shipmentDetailResult
                observableShipmentDetail.value = shipmentDetailResult

                // Rates are requested only when both zip codes are present, the service is neither
                // instant type and the data did not come from "history"; for example, serviceType
                // "INSTANT MULTIDROP" skips the request.
                if (shipmentDetail.pickupAddress?.zipCode != null &&
                    shipmentDetail.deliveryAddress?.zipCode != null &&
                    shipmentDetail.serviceType != "INSTANT GOSEND" &&
                    shipmentDetail.serviceType != "INSTANT MULTIDROP" &&
                    "history" != dataComingFrom
                ) {
                    requestRatesByZipcode()
                }
            }
            is Result.Error -> handleGenericError(shipmentDetailRequired.exception, userRepository, settingRepository)
            else -> {}
        }
    }
    if (showLoading) isLoading.value = false
}
