package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Enable extra packaging for an order consult package. */
class ExtraPackagingOn : Function1<OrderConsultPackageDetail, Unit> {
    /**
     * Changes the passed detail in place and returns nothing.
     */
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.extraPackaging = true
    }
}
