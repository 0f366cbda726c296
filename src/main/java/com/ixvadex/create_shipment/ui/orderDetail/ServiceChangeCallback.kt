/*
 * Confirm callback for switching the shipment service. It changes the service on the view model,
 * hides the service sheet and relabels its button, then reloads service-dependent data and
 * navigates to package detail.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.app.Dialog
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Constants
import com.ixvadex.R
import com.ixvadex.dialog.DialogCallback

internal class ServiceChangeCallback(
  private val fragment: OrderDetailFragment
) : DialogCallback.AlertCallback {

  override fun onButtonClicked(dialog: Dialog) {
    // The adapter's selected type is not set here; it goes through the ChangeSelectedServiceType
    // callback handed to changeService.
    fragment.viewModel.changeService(
      fragment.tempServiceSelected,
      fragment.buildCreateshipment(),
      ChangeSelectedServiceType(fragment)
    )
    dialog.dismiss()
    fragment.viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
    // If the fragment has no context, the label begins with the text null.
    fragment.binding.dialogSelectService.btnChangeService.text =
      "${fragment.context?.getString(R.string.select)} ${fragment.viewModel.shipmentServiceType}"
    // Reload the data that depends on the selected service type
    fragment.viewModel.getItemTypeAlvaboard()
    fragment.viewModel.getExtraPackagingData()
    fragment.viewModel.getItemTypes()
    fragment.viewModel.setRatesByZipcodeFromDummy()
    // Order consult is checked again with a newly generated request only when the feature is
    // enabled.
    if (fragment.viewModel.isOrderConsultEnabled) {
      fragment.viewModel.checkOrderConsult(fragment.viewModel.generateOrderConsultRequest())
    }
    fragment.findNavController()
      .navigate(OrderDetailFragmentDirections.actionOrderDetailFragmentToPackageDetailFragment(Constants.INIT_PACKAGE_DETAIL))
  }

}
