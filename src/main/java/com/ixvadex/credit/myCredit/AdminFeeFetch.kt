package com.ixvadex.credit.myCredit

import com.ixvadex.data.Resource
import com.ixvadex.data.model.shipment.AdminFee

/**
 * Passes the payload unchanged to the shipment repository.
 */
suspend fun MyCreditViewModel.fetchAdminFee(payload: Map<String, Any>): Resource<AdminFee> {
    return shipmentRepository.getAdminFee(payload)
}
