package com.ixvadex.create_shipment.ui.createShipment

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import com.ixvadex.DialogUtils
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.dialog.dropshipper.DropshipperDialog
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiver
import com.ixvadex.data.model.shipment.request.RatesMultiDropReceiverPackageDetail
import com.ixvadex.data.model.shipment.request.RatesMultiDropSender
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class CreateShipmentFragment : BaseFragment() {

    // Requests multi-drop rates (or zipcode coverage for multi-service) once package size and item types are known,
    // then refreshes the cost and payment sections.
    private fun initUiLambda42(it: Unit) {
        // Rates are requested only once per service choice: a non-null currentRatesMultiDrop skips
        // this, and both package size and item types must be set.
        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType
            && viewModel.currentRatesMultiDrop == null
            && viewModel.packageSize != null
            && viewModel.selectedItemTypes != null) {
            // Only the first receiver takes the package size and item types from the view model.
            // Other receivers keep their own values.
            viewModel.currentMultiDestinationLocation.firstOrNull()?.let { locationReceiver ->
                locationReceiver.packageSize = viewModel.packageSize
                // Null item types become an empty list, so that receiver's package detail gets an
                // empty type string.
                locationReceiver.selectedItemTypes = viewModel.selectedItemTypes?.types ?: listOf()

                viewModel.currentMultiDestinationLocation[0] = locationReceiver

            }
            val locationPickup = viewModel.currentPickupLocation
            val multiTypeReceivers = viewModel.currentMultiDestinationLocation.toMutableList()
                .map {
                    // Item type names are joined with "|", so types named A and B give "A|B". A
                    // null name adds an empty segment.
                    RatesMultiDropReceiverPackageDetail(
                        it.selectedItemTypes.joinToString(separator = "|", transform = { itemType -> itemType.name.orEmpty() }),
                        it.itemName,
                        it.packageSize?.dimension
                    ) to it
                }
                .mapIndexed { index, (packageDetail, receiver) ->
                   if (receiver.latitude != "0" && receiver.longitude != "0" )
                        // Sequence comes from the position before filtering. If the second of
                        // three receivers has a "0" coordinate, the rest are sent as 1 and 3.
                        RatesMultiDropReceiver(
                            sequence = index + 1,
                            latitude = receiver.latitude,
                            longitude = receiver.longitude,
                            zipCode = receiver.zipCode,
                            packageDetail = packageDetail
                        )
                    else null
                }
                .filterNotNull()

            // If no receiver has both coordinates, no request is sent.
            if (multiTypeReceivers.isNotEmpty())
            {
                if  (locationPickup.longitude == "0" || locationPickup.latitude == "0"){

                }else {
                    // A sender is built only when neither pickup coordinate is "0".
                    val sender = RatesMultiDropSender(
                        locationPickup.latitude,
                        locationPickup.longitude,
                        locationPickup.zipCode
                        )
                    val payload = RatesMultiDropPayload(
                        language = viewModel.language,
                        sender = sender,
                        receivers = multiTypeReceivers
                    )

                    if (viewModel.multiService)
                    {
                        val senderLatitude = sender.zipCode ?: ""
                        val senderLongitude = multiTypeReceivers.firstOrNull()?.zipCode ?: ""
                        val originZipcode = sender.longitude ?: ""
                        val originLatitude = sender.latitude ?: ""
                        val destinationZipcode = multiTypeReceivers.firstOrNull()?.longitude ?: ""
                        val destinationLatitude = multiTypeReceivers.firstOrNull()?.latitude ?: ""
                        val serviceName = viewModel.shipmentServiceType
                        val insuranceValue =
                            if (viewModel.shipmentServiceType == "PAXEL BIG") {
                                viewModel.packageSize?.weight?.toInt() ?: 6
                            }else {
                                0
                            }

                        val rateByZipcodePayload = RatesByZipcodePayload(senderLatitude,
                            senderLongitude,
                            originZipcode, originLatitude,
                            destinationZipcode, destinationLatitude,
                            serviceName, insuranceValue)
                        // The multi-drop payload is passed along with the zipcode payload.
                        viewModel.requestCoverageByZipcode(rateByZipcodePayload, payload)

                    }
                    else {
                        viewModel.requestRatesMultiDrop(payload)
                    }



                }

            }
        }
        // The total cost and payment method are reset and every section is redrawn, whether or not
        // a request was sent.
        viewModel.costTotal=0
        selectedPaymentMethod = "CRD"
        updateWasteType()
        updateBagRecycle()
        updatePackageDetail()
        updateExtraPackaging()
        updateDonation()
        updatePaymentDetail()

    }

    private fun initUiLambda45(view: View) {
        // The dialog opens only when a dropshipper is set.
        viewModel.dropshipper?.let { dropshipper ->
            DialogUtils.showDialog(
                dialog = DropshipperDialog.newInstance(
                    name = dropshipper.name,
                    phone = dropshipper.phone,
                ),
                cancelable = true,
                fragmentManager = childFragmentManager
            )
        }

    }

    private fun initUiLambda46(value: Boolean) {
        if(value) {
            val location = Location()
            viewModel.currentDestinationLocation = location
            viewModel.currentPickupLocation = Location()
            viewModel.bankWaste = null
            // Returns the estimate-time switcher to its first child.
            if (requireView().findViewById<ViewSwitcher>(R.id.createShipmentEstimateTimeSwitcer).displayedChild==1) {
                requireView().findViewById<ViewSwitcher>(R.id.createShipmentEstimateTimeSwitcer).showPrevious()
            }
            requireView().findViewById<TextView>(R.id.textPickupAddress).gone()
            requireView().findViewById<TextView>(R.id.textPickupName).gone()
            requireView().findViewById<TextView>(R.id.textPickupEmpty).visible()
            requireView().findViewById<TextView>(R.id.textDestinationAddress).gone()
            requireView().findViewById<TextView>(R.id.textDestinationName).gone()
            requireView().findViewById<TextView>(R.id.textDestinationEmpty).visible()
            // The button state is recomputed after the locations are cleared, so the empty form's
            // validation applies.
            requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipment).setText(setButtonTextBasedOnFormValidation())
            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled = formValidation()
            requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(setButtonTextBasedOnFormValidation())
        }
    }

    /**
     * "CRD" is the default and is set again after each rates refresh.
     */
    private var selectedPaymentMethod = "CRD"

    companion object {
    }
}
