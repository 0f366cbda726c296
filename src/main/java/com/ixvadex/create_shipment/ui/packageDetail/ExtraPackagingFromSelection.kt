/*
 * Package-detail updater that turns extra packaging on exactly when the fragment has a selected
 * extra packaging, and off when that selection is null.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Sets extra packaging based on fragment.selectedExtraPackaging availability. */
class ExtraPackagingFromSelection(private val fragment: PackageDetailFragment) : Function1<OrderConsultPackageDetail, Unit> {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.extraPackaging = fragment.selectedExtraPackaging != null
    }
}
