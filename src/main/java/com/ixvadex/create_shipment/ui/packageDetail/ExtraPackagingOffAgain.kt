/*
 * Package-detail updater that switches extra packaging off unconditionally, whatever value the
 * detail held before.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Disable extra packaging again (duplicate action). */
class ExtraPackagingOffAgain : Function1<OrderConsultPackageDetail, Unit> {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.extraPackaging = false
    }
}
