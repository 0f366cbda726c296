package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Updates consult model weight for the given fragment. */
private class WeightSelectedConsultUpdater(private val fragment: PackageDetailFragment) :
        (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        // Reads weightSelected when invoked, not when this updater is built.
        detail.weight = fragment.viewModel.weightSelected
    }
}
