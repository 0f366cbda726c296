/*
 * Copies a chosen parcel size into a consult package detail for document shipments and records the
 * parcel price on the fragment.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ParcelSize

/** Update consult for document shipments. */
private class DocumentShipmentConsultUpdater(private val fragment: PackageDetailFragment,
                                             private val parcel: ParcelSize
) : (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        // For the service type "PAXEL AMPLOP" the size is fixed to "SML"; any other service type
        // takes the parcel's own value.
        detail.size = if (fragment.viewModel.shipmentServiceType == "PAXEL AMPLOP") {
            "SML"
        } else {
            parcel.value
        }
        detail.dimension = parcel.dimension
        // A weight string that is not a whole number, such as "1.5", becomes null.
        detail.weight = parcel.weight.toIntOrNull()
        detail.volume = parcel.volume
        // The price is written to the fragment, not to the detail.
        fragment.itemPrice = parcel.price
    }
}
