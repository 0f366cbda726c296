package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.ui.deliveryInstruction.SelectedDeliveryInstruction
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.filterPhone
import com.ixvadex.extension.showAlertDialog

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {


    private var binding: FragmentLocationDetailBinding? = null

    private val currentLocation: Location = Location()

    private var routeType: Int = 0

    private var currentLocker: LockerDetail? = null
    private var deliveryInstruction: SelectedDeliveryInstruction? = null



    // Saves the contact details entered on this screen into the view model.
    private fun setContactDetail() {
        // Pending values replace the current ones only when set; a null keeps what is already
        // there.
        viewModel.dummyShipmentServiceType?.let {
            viewModel.shipmentServiceType = it
        }

        // item is the same object as currentLocation, not a copy, so the pickup or destination
        // stored below shares every later edit made to currentLocation.
        val item = currentLocation
        item.name = binding?.textName?.text.toString()
        // A blank phone field leaves the previously stored phone in place instead of clearing it.
        if (binding?.textPhone?.text.toString().trim().isNotEmpty()) {
            item.phone =
                binding?.phoneCodeText?.text.toString().filterPhone() + binding?.textPhone?.text.toString().trim()
        }
        item.note = binding?.textLocationNote?.text.toString()
        item.email = binding?.textEmail?.text.toString()
        item.estimatedTimeMinimum = null
        item.estimatedTimeMaximum = null
        if (routeType == 0) {
            viewModel.currentPickupLocation = item
            currentLocker?.let {
                viewModel.currentPickupLocker = it
                // listOfNotNull drops slot sizes this locker lacks, so the list can be empty. The
                // order runs from small to extra large, then seliBox.
                val slotList = listOfNotNull(
                    it.smallMouth,
                    it.smallFoodMouth,
                    it.mediumMouth,
                    it.mediumFoodMouth,
                    it.largeMouth,
                    it.largeFoodMouth,
                    it.extraLargeMouth,
                    it.extraLargeFoodMouth,
                    it.seliBoxMouth
                )
                viewModel._slotList.value = slotList
            }
        } else {
            // The recycle service never overwrites the stored destination from this screen.
            if (viewModel.shipmentServiceType != "PAXEL RECYCLE"){
                viewModel.currentDestinationLocation = item
            }
            viewModel.selectedDeliveryInstruction = deliveryInstruction

            // Only the instant services keep earlier drops; every other service starts from an
            // empty list, so the append below leaves exactly one entry at sequence 0.
            if (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                viewModel.shipmentServiceType != "INSTANT MULTIDROP"){
                viewModel.currentMultiDestinationLocation.clear()
            }
            val sequence = viewModel.currentSequence
            // A sequence inside the list replaces that drop in place. Anything else, including -1
            // or a list just cleared, appends a new drop and points currentSequence at it. For
            // example, with 2 drops and sequence 5, the drop is added at index 2.
            if (sequence >= 0 && viewModel.currentMultiDestinationLocation.size > sequence) {
                viewModel.currentMultiDestinationLocation[sequence] = currentLocation.copy().apply {
                    this.packageSize = viewModel.packageSize
                    this.selectedItemTypes =
                        viewModel.selectedItemTypes?.types?.toMutableList().orEmpty()
                    this.selectedDonation =
                        viewModel.selectedDonation?.items?.toMutableList().orEmpty()
                    this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                        DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                    }
                    this.itemName = viewModel.itemName
                    this.fragile = viewModel.isFragile
                    this.foodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                    this.selectedInsurance = viewModel.selectedInsurance
                    this.selectedItemPrice = viewModel.selectedItemPrice
                }
            } else {
                viewModel.currentMultiDestinationLocation.add(
                        currentLocation.copy().apply {
                            this.packageSize = viewModel.packageSize
                            this.selectedItemTypes =
                                viewModel.selectedItemTypes?.types?.toMutableList().orEmpty()
                            this.selectedDonation =
                                viewModel.selectedDonation?.items?.toMutableList().orEmpty()
                            this.selectedDeliveryInstruction = viewModel.selectedDeliveryInstruction?.let {
                                DeliveryInstruction(it.value, it.en, it.id, it.name, it.phone, it.note)
                            }
                            this.itemName = viewModel.itemName
                            this.fragile = viewModel.isFragile
                            this.foodSafeGuaranteed = viewModel.isFoodSafeGuaranteed
                            this.selectedInsurance = viewModel.selectedInsurance
                            this.selectedItemPrice = viewModel.selectedItemPrice
                        }
                )
                viewModel.currentSequence = viewModel.currentMultiDestinationLocation.size - 1
            }
        }
        viewModel.newMultiCoverage?.let {
            viewModel.multiCoverage = it
        }
        viewModel.newRates?.let {
            viewModel.currentRates = it
        }

        viewModel.newRatesMultiDrop?.let {
            viewModel.currentRatesMultiDrop = it
        }

        // Changing the address after a service was chosen, unless that choice was the first or a
        // forced one, drops every service-dependent selection so it has to be picked again against
        // the new rates.
        if (viewModel.currentServiceType != null && (!viewModel.isFirstSelectedService && !viewModel.isFirstForceService)) {
            viewModel.currentServiceType = null
            viewModel.paymentSummaryPayload = null
            viewModel.getParcelSize()
            viewModel.itemTypeList = null
            viewModel.getItemTypes()
            viewModel.itemName = ""
            viewModel.packageSize = null
            viewModel.selectedItemTypes = null
            if (!viewModel.extraType.isNullOrEmpty()) {
                viewModel.getItemTypes()
            }
            viewModel.isFragile = false
            viewModel.isFoodSafeGuaranteed = false
            viewModel.selectedInsurance = 0
            viewModel.selectedItemPrice = 0
            viewModel.selectedExtraPackaging = null
            viewModel.selectedDonation = null
            viewModel.donations = ArrayList()
            // Asks for the first page of 10 donations, in ascending order_field order, with no
            // search text.
            val filterPayload = FilterPayload()
            filterPayload.let {
                it.sort_type = "asc"
                it.sort_by = "order_field"
                it.page = 1
                it.limit = 10
                it.search_param = ""
            }
            viewModel.getDonation(filterPayload)
            // The drop list collapses to one entry built from currentDestinationLocation, with its
            // item details reset to match the cleared selections.
            if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
                viewModel.currentMultiDestinationLocation.clear()
                viewModel.currentMultiDestinationLocation.add(viewModel.currentDestinationLocation.copy().apply {
                    this.itemName = ""
                    this.packageSize = null
                    this.selectedItemTypes = emptyList()
                    this.fragile = false
                    this.foodSafeGuaranteed = false
                    this.selectedInsurance = 0
                    this.selectedItemPrice = 0
                    this.donation_data = null
                })
            }
            viewModel.showAllService = false
            viewModel.currentPickupLocation.estimatedDate = "0000-00-00"
            viewModel.currentDestinationLocation.estimatedDate = "0000-00-00"
            viewModel.setRatesByZipcodeFromDummy()
        } else {
            viewModel.currentServiceType = null
            viewModel.setRatesByZipcodeFromDummy()
        }
    }

    fun noWasteBankAddressFound() {
        val userData = viewModel.userData
        // With no user data the language falls back to "id". Any language but "en" shows
        // descriptionBahasa, and a missing entry shows an empty message.
        val language = userData?.language ?: "id"
        val contentText = viewModel.contentText?.filter { it.name == "waste_bank_not_available" }?.firstOrNull()
        showAlertDialog(
                this,
                getString(R.string.attention),
                if (language == "en") contentText?.description ?: "" else contentText?.descriptionBahasa ?: "",
                getString(R.string.close),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                        // The OOC recycle event is recorded only after the user closes the dialog.
                        recordOOCRecycle()
                    }
                }
        )
    }

}
