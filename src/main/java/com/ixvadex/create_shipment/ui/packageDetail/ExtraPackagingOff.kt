package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Disable extra packaging for an order consult package. */
class ExtraPackagingOff : Function1<OrderConsultPackageDetail, Unit> {
    /**
     * Sets the flag unconditionally, so repeated calls leave it false.
     */
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.extraPackaging = false
    }
}
