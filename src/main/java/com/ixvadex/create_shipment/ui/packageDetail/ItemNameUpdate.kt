/*
 * Package-detail updater that copies the item name currently held by the fragment's view model
 * into the detail.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Updates item name inside an OrderConsultPackageDetail. */
class ItemNameUpdate(private val fragment: PackageDetailFragment) : Function1<OrderConsultPackageDetail, Unit> {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.itemName = fragment.viewModel.itemName
    }
}
