package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Set extra packaging to a specific boolean value. */
class ExtraPackagingSet(private val isChecked: Boolean) : Function1<OrderConsultPackageDetail, Unit> {
    /**
     * The value is fixed when constructed, so a new state needs a new instance.
     */
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.extraPackaging = isChecked
    }
}
