/*
 * Captures a weight, the fragment and a mutable reference to a parcel size, then reads the
 * reference and the view model's service type only when invoked, so later changes to either are
 * picked up.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ParcelSize
import kotlin.jvm.internal.Ref

/**
 * Writes weight, dimension, volume and size into an [OrderConsultPackageDetail],
 * depending on the selected shipment service type.
 */
internal class PackageDetailPriceUpdater(
    private val weight: Int,
    private val fragment: PackageDetailFragment,
    private val parcelSize: Ref.ObjectRef<ParcelSize>
) : Function1<OrderConsultPackageDetail, Unit> {

    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.weight = weight
        // For "PAXEL BIG" the dimension becomes an empty string; otherwise it is null when no
        // parcel size is set.
        detail.dimension = if (fragment.viewModel.shipmentServiceType == "PAXEL BIG") "" else parcelSize.element?.dimension
        detail.volume = parcelSize.element?.volume
        // For "PAXEL AMPLOP" the size is "SML" even when parcelSize.element is null.
        detail.size = if (fragment.viewModel.shipmentServiceType == "PAXEL AMPLOP") "SML" else parcelSize.element?.value
    }
}
