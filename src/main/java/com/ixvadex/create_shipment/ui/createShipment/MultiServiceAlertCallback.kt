/*
 * Handles the confirm button of a service-switch alert. It asks the fragment's view model to
 * change to the menu's service type, passing a shipment built from the current form. The block
 * given to changeService then brings the screen in line with the new service.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.app.Dialog

import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.dialog.DialogCallback

class MultiServiceAlertCallback(private val fragment: CreateShipmentFragment, private val menu: MultiServiceMenu) :
    DialogCallback.AlertCallback {
    override fun onButtonClicked(alertDialog: Dialog) {
        fragment.viewModel.changeService(
            menu.serviceType,
            fragment.buildCreateshipment()
        ) {
            // Both service adapters read shipmentServiceType inside the block, after the change,
            // so they mark the new service. selectedPayment is reset to an empty map so that no
            // earlier choice carries over.
            fragment.multiServiceAdapter.changeSelectedType(fragment.viewModel.shipmentServiceType)
            fragment.multiServiceInDialogAdapter.changeSelectedType(fragment.viewModel.shipmentServiceType)
            fragment.setupLayout()
            fragment.setupPackageDetailAction()
            fragment.setupSlideUpTimeSlot()
            fragment.setupECOD()
            fragment.updateDestinationUI()
            fragment.viewModel.selectedPayment = mapOf()
            fragment.multiDestinationAdapter.notifyDataSetChanged(fragment.viewModel.currentMultiDestinationLocation)
        }
        // The dialog is dismissed once changeService returns, whether or not the block above has
        // run yet.
        alertDialog.dismiss()
    }
}
