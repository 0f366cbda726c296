/*
 * Captures a boolean at construction and, each time it is invoked on a package detail, overwrites
 * that detail's fragile flag with it.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/**
 * Sets the fragile flag on an [OrderConsultPackageDetail].
 */
internal class PackageDetailFragileUpdater(
    private val isChecked: Boolean
) : Function1<OrderConsultPackageDetail, Unit> {

    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.isFragile = isChecked
    }
}
