/*
 * Click handler for the time-slot row. When the view model's useLocker is 0 it navigates to the
 * estimate-time screen. Any other value keeps the user on this screen, opens the time picker with
 * argument 1 and sets up the arrival time slot.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.view.View

import androidx.navigation.fragment.findNavController

internal class SlideUpTimeSlotClickListener(private val fragment: CreateShipmentFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.viewModel.useLocker == 0) {
            val direction =
                CreateShipmentFragmentDirections.actionCreateShipmentFragmentToEstimateTimeFragment()

            fragment.findNavController().navigate(direction)
        } else {
            fragment.prepareTimePicker(1)
            fragment.setupTimeSlotForArrival()
        }
    }
}
