package com.ixvadex.create_shipment.ui.createShipment

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.R as app
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class CreateShipmentFragment(
) : BaseFragment() {
    private fun handleButtonMultidrop() {
        // Hidden when there is no destination yet or five or more already exist, so this button
        // never adds a sixth.
        if (viewModel.currentMultiDestinationLocation.isEmpty() || viewModel.currentMultiDestinationLocation.size >= 5) {
            requireView().findViewById<ConstraintLayout>(R.id.buttonAddDestination).gone()
        } else {
            if (!viewModel.enabledInstantMultidrop) {
                requireView().findViewById<ConstraintLayout>(R.id.buttonAddDestination).gone()
            } else {
                // With no matching setting the label becomes empty, but the button is still shown.
                val settingsResult = viewModel.contentText?.firstOrNull {
                    it.name == "instant_multidrop_button"
                }
                // Elvis binds tighter than ==, so a null user or language falls back to "id" and
                // shows the Bahasa text.
                if (viewModel.userData?.language ?: "id" == "en") {
                    requireView().findViewById<TextView>(R.id.textNewDestination).text =
                        settingsResult?.description ?: ""
                } else {
                    requireView().findViewById<TextView>(R.id.textNewDestination).text =
                        settingsResult?.descriptionBahasa ?: ""
                }
                requireView().findViewById<ConstraintLayout>(R.id.buttonAddDestination).visible()
            }

        }
    }

    private fun createShipment() {
        // Only this service type goes through the image upload call; every other type creates the
        // shipment directly.
        if ("LEW@TBOX" == viewModel.shipmentServiceType)
            viewModel.uploadShipmentImage(
                buildCreateshipment(),
                getString(app.string.in_the_queue),
                "copcrd"
            )
        else
            viewModel.requestCreateShipment(buildCreateshipment(), getString(app.string.in_the_queue))
    }

}
