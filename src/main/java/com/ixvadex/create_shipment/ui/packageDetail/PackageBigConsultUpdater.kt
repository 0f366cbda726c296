/*
 * Copies a parcel's size, dimension, weight and volume into a consult package detail and leaves
 * the other fields untouched.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ParcelSize

/** Updates consult model for the given parcel. */
private class PackageBigConsultUpdater(private val parcel: ParcelSize) :
        (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.size = parcel.value
        detail.dimension = parcel.dimension
        // Weight is parsed as an integer, so text like "2.5" or an empty string yields null.
        detail.weight = parcel.weight.toIntOrNull()
        detail.volume = parcel.volume
    }
}
