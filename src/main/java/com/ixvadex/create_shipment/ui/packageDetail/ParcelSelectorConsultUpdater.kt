package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ParcelSize

/** Updates the consult model with the given parcel size as the selected parcel. */
internal class ParcelSelectorConsultUpdater(private val parcelSize: ParcelSize) :
        (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.size = parcelSize.value
        detail.dimension = parcelSize.dimension
        // Unlike the other parcel updaters, an unparsable weight becomes 0 rather than null, e.g.
        // "2.5" gives 0.
        detail.weight = parcelSize.weight.toIntOrNull() ?: 0
        detail.volume = parcelSize.volume
    }
}
