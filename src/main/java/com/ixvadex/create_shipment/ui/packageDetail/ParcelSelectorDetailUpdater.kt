/*
 * Copies a parcel's size, dimension, weight and volume into a consult package detail.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ParcelSize

/** Detail updater. */
internal class ParcelSelectorDetailUpdater(private val parcel: ParcelSize) :
        (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.size = parcel.value
        detail.dimension = parcel.dimension
        // Unlike ParcelSelectorConsultUpdater, which falls back to 0, a weight string that is not
        // an integer leaves weight null here.
        detail.weight = parcel.weight.toIntOrNull()
        detail.volume = parcel.volume
    }
}
