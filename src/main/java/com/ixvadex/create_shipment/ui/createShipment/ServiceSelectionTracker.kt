/*
 * Records two analytics events when a service is chosen, building both from one map.
 */
package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.Analytics
import com.ixvadex.extension.translateShipmentType

internal class ServiceSelectionTracker(
    private val fragment: CreateShipmentFragment
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        HashMap<String, Any>().run {
            // A useLocker of zero picks the locker label. Otherwise an empty shipmentServiceType
            // falls back to SAMEDAY.
            this["Service Type"] = if (fragment.viewModel.useLocker.compareTo(0) == 0) "LEW@TBOX"
            else if (fragment.viewModel.shipmentServiceType.isEmpty()) {
                "SAMEDAY"
            } else fragment.viewModel.shipmentServiceType
            this["App Version"] = Analytics.getUserAppVersion()
            Analytics.recordEvent(
                fragment.requireActivity().applicationContext,
                "Select Service On Create Shipment Page",
                this
            )

            // These keys are added only after the first recordEvent call, so they are put in the
            // map for the second event. They carry the pair's first value as Value, with IDR as
            // the currency.
            this["Shipment Creation Type"] =
                fragment.viewModel.shipmentType.translateShipmentType()
            this["Value"] = result.first
            this["Currency"] = "IDR"
            this["Login Status"] = fragment.viewModel.isSignIn

            Analytics.recordEvent(
                fragment.requireActivity().applicationContext,
                "Service Selection On Shipment Creation",
                this

            )
        }
    }
}
