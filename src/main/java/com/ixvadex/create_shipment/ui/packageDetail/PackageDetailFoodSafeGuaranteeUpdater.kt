package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/**
 * Sets the food safe guarantee flag on an [OrderConsultPackageDetail].
 */
internal class PackageDetailFoodSafeGuaranteeUpdater(
    private val isChecked: Boolean
) : Function1<OrderConsultPackageDetail, Unit> {

    override fun invoke(detail: OrderConsultPackageDetail) {
        // Changes the passed detail in place; nothing is returned.
        detail.foodSafeGuarantee = isChecked
    }
}
