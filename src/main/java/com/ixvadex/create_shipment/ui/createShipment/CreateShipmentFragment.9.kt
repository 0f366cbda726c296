package com.ixvadex.create_shipment.ui.createShipment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class CreateShipmentFragment : BaseFragment() {

    /**
     * Shares its selection with multiServiceAdapter, and onCurrentServiceTypeChanged updates both
     * so the dialog and the inline list agree.
     */
    private var multiServiceInDialogAdapter: MultiServiceAdapter = MultiServiceAdapter {
        viewModel.selectMultiServiceType(it)
        viewModel.updateSelectServiceBehaviorState(5)
        requireView().findViewById<View>(IdResources.disableLayoutCollapseModal).visible()
    }

    private var multiServiceAdapter: MultiServiceAdapter = MultiServiceAdapter {
        viewModel.updateSelectServiceBehaviorState(5)
        viewModel.selectMultiServiceType(it)
        requireView().findViewById<View>(IdResources.disableLayoutCollapseModal).visible()
    }

    private var multiDestinationAdapter: MultiDestinationAdapter = MultiDestinationAdapter()

    companion object


    // Recalculates the price for the chosen service and opens the package detail screen.
    private fun onPackageDetailServiceSelected(serviceType: String?) {
        // A null service type is requested as an empty string. The callback writes every price
        // component onto currentDestinationLocation.
        viewModel.totalPriceByServiceType(serviceType ?: "") {
            viewModel.currentDestinationLocation.fastTrackPrice = it.fastTrack
            viewModel.currentDestinationLocation.alvaboard = it.alvaboard
            viewModel.currentDestinationLocation.insurance = it.insurance
            viewModel.currentDestinationLocation.alvarack = it.alvaracks
            viewModel.currentDestinationLocation.totalPrice = it.total_price
            viewModel.currentDestinationLocation.basePrice = it.basePrice.toInt()
            viewModel.currentDestinationLocation.paidTollRoad = it.priceTollRoad.toInt()
            viewModel.currentDestinationLocation.priceSortTimeDelivery =
                it.priceSortTimeDelivery.toInt()
            viewModel.currentDestinationLocation.kapasPrice = it.priceKapas.toInt()
            viewModel.currentDestinationLocation.totalDiscountFreeKapas =
                it.priceDiscountKapas.toInt()
            viewModel.currentDestinationLocation.eCod = it.priceEcod.toInt()
            viewModel.currentDestinationLocation.insuranceFragile = it.insuranceFragile.toInt()
            viewModel.currentDestinationLocation.shippingPrice = it.shipping_price

        }

        viewModel.updateSelectServiceBehaviorState(5)
        viewModel.getItemTypeAlvaboard()
        viewModel.getExtraPackagingData()
        viewModel.getItemTypes()
        findNavController().navigate(CreateShipmentFragmentDirections.actionCreateShipmentFragmentToPackageDetailFragment())
    }

    // Switches to another service type and resets all package data entered so far.
    private fun onCurrentServiceTypeChanged(currentServiceType: String) {

        // Dropped because it was built for the previous service type. It is rebuilt from the new
        // selection.
        viewModel.paymentSummaryPayload = null
        viewModel.lastSelectionServiceType = currentServiceType
        viewModel.shipmentServiceType = currentServiceType

        multiServiceAdapter.changeSelectedType(viewModel.shipmentServiceType)
        multiServiceInDialogAdapter.changeSelectedType(viewModel.shipmentServiceType)

        // copy() is shallow, so any field not reassigned in this block stays shared with the first
        // multi-destination entry.
        if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
            viewModel.currentDestinationLocation =
                viewModel.currentMultiDestinationLocation.first()
                    .copy().apply {
                        itemName = ""
                        packageSize = null
                        selectedItemTypes = emptyList()
                        fragile = false
                        foodSafeGuaranteed = false
                        selectedInsurance = 0
                        selectedItemPrice = 0
                        donation_data = null
                    }
        }

        setupLayout()
        setupPackageDetailAction()
        setupSlideUpTimeSlot()
        setupECOD()
        updateDestinationUI()
        viewModel.getParcelSize()
        // The list is cleared first so the following load is the only source of item types for the
        // new service.
        viewModel.itemTypeList = null
        viewModel.getItemTypes()
        viewModel.itemName = ""
        viewModel.packageSize = null
        viewModel.selectedItemTypes = null
        // With an extra type set, the item types are requested a second time.
        if (viewModel.extraType?.isNotEmpty() == true) {
            viewModel.getItemTypes()
        }
        viewModel.fragile = false
        viewModel.foodSafeGuaranteed = false
        viewModel.selectedInsurance = 0
        viewModel.selectedItemPrice = 0
        viewModel.selectedExtraPackaging = null
        viewModel.selectedDonation = null
        // Donations start empty and reload from the first page, 10 entries sorted ascending by
        // order_field.
        viewModel.donations = ArrayList()
        viewModel.getDonation(
            FilterPayload().apply {
                sort_type = "asc"
                sort_by = "order_field"
                page = 1
                limit = 10
                search_param = ""
            }
        )
        // An existing multi-destination list shrinks to a single entry built from the first
        // destination with its package fields cleared. An empty list stays empty.
        if (viewModel.currentMultiDestinationLocation.isNotEmpty()) {
            viewModel.currentMultiDestinationLocation.clear()
            viewModel.currentMultiDestinationLocation.add(
                viewModel.currentDestinationLocation.copy().apply {
                    itemName = ""
                    packageSize = null
                    selectedItemTypes = emptyList()
                    fragile = false
                    foodSafeGuaranteed = false
                    selectedInsurance = 0
                    selectedItemPrice = 0
                    donation_data = null
                }
            )
        }

        multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
        viewModel.showAllService = false
        // The same coverage is re-emitted so observers redraw for the new service type.
        viewModel.observableMultiCoverage.value = viewModel.multiCoverage
        viewModel.calculatePriceByServiceType()
    }

    /**
     * The argument is ignored, and the list always redraws from the view model.
     */
    private fun onMultiDestinationChanged(changed: Boolean?) {
        multiDestinationAdapter.notifyDataSetChanged(viewModel.currentMultiDestinationLocation)
    }

    // Picks the waste bank matching the current destination and stores it as the destination.
    private fun onWasteBankListMatched(
        destinationLocation: Ref.ObjectRef<Location>,
        wasteBankList: List<JsonObject>
    ) {
        // Matches on an exact name. The first match wins, and with no match the destination and
        // bankWaste are left untouched.
        val wasteBank = wasteBankList.filter {
            return@filter it.getString("waste_bank_name") == viewModel.currentDestinationLocation.name
        }
        if (wasteBank.isNotEmpty()) {
            viewModel.bankWaste = wasteBank[0]
            viewModel.currentDestinationLocation.phCode = wasteBank[0].getString("ph_code")
            destinationLocation.element = viewModel.currentDestinationLocation
        }
    }

    // With a single possible destination the destination section can't be changed.
    private fun onDestinationChoicesLoaded(list: List<*>) {
        // Only an exact single choice locks the section. Any other count leaves its current state
        // alone and never re-enables it.
        if (list.size == 1) {
            view!!.findViewById<TextView>(IdResources.textDestinationName).apply {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.subDesc))
            }
            view!!.findViewById<TextView>(IdResources.textDestinationAddress).apply {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.subDesc))
            }
            view!!.findViewById<LinearLayout>(IdResources.destinationSection).apply {
                isEnabled = false
            }
        }
    }

    // Fills the destination from the waste bank list and requests the rates for it.
    private fun onWasteBankListLoaded(
        destinationLocation: Ref.ObjectRef<Location>,
        wasteBanks: List<JsonObject>
    ) {

        when {
            wasteBanks.size == 1 -> {
                destinationLocation.element.name = wasteBanks[0].getString("waste_bank_name")
                destinationLocation.element.displayAddress =
                    wasteBanks[0].getString("waste_bank_name")
                destinationLocation.element.address = wasteBanks[0].getString("address")
                // The coordinates array holds longitude first and latitude second, as in GeoJSON,
                // so index 1 is latitude and index 0 is longitude. Gson's toString() writes the
                // element as JSON, so a string element keeps its quotes.
                destinationLocation.element.latitude =
                    wasteBanks[0].getAsJsonArray("coordinates").get(1).toString()
                destinationLocation.element.longitude =
                    wasteBanks[0].getAsJsonArray("coordinates").get(0).toString()
                destinationLocation.element.zipCode = wasteBanks[0].getString("zip_code")
                destinationLocation.element.phCode = wasteBanks[0].getString("ph_code")
                destinationLocation.element.phone = wasteBanks[0].getString("receiver_phone")
                destinationLocation.element.province = wasteBanks[0].getString("province")
                destinationLocation.element.regency = wasteBanks[0].getString("regency")
                viewModel.currentDestinationLocation = destinationLocation.element
                view!!.findViewById<LinearLayout>(IdResources.destinationSection)
                    .isEnabled = false
                viewModel.getTimeZonePickupRecycle(viewModel.currentPickupLocation)
                val calendar: Calendar = Calendar.getInstance()
                // Falls back to the current time when there is no time zone detail, when
                // currenttime is empty, or when parsing yields null.
                var sendAt: Date? = viewModel.timeZoneDetail?.currenttime?.let {
                    if(it.isEmpty().not())
                        DateUtils().stringToDateTime(it)
                    else
                        Date()
                }

                if (sendAt == null)
                    sendAt = Date()

                // A missing zip code or coordinate is sent as "0" instead of failing the request.
                viewModel.requestRatesByZipcode(
                    RatesByZipcodePayload(
                        from_pos_code = viewModel.currentPickupLocation.zipCode ?: "0",
                        to_pos_code = viewModel.currentDestinationLocation.zipCode ?: "0",
                        origin_lng = viewModel.currentPickupLocation.longitude ?: "0",
                        origin_lat = viewModel.currentPickupLocation.latitude ?: "0",
                        destination_lng = viewModel.currentDestinationLocation.longitude ?: "0",
                        destination_lat = viewModel.currentDestinationLocation.latitude ?: "0",
                        serviceType = viewModel.shipmentServiceType,
                        package_value = if (viewModel.shipmentServiceType == "PAXEL BIG")
                            viewModel.packageSize?.weight?.toInt() ?: 6
                        else 0
                    )
                )
            }
            // With several banks the destination stays empty and the user is prompted to choose
            // one. An empty list changes nothing.
            wasteBanks.size > 1 -> {
                view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).visible()
                view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()
            }
        }
        // The summary shows only when both name and placeDetailAddress are set. The single-bank
        // branch fills name but not placeDetailAddress, so this also depends on what the
        // destination already held.
        if (destinationLocation.element.name.isNotEmpty() && destinationLocation.element.placeDetailAddress.isNotEmpty()) {
            view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()
            view!!.findViewById<TextView>(IdResources.textDestinationName).text =
                destinationLocation.element.name
            view!!
                .findViewById<TextView>(IdResources.textDestinationAddress).text =
                destinationLocation.element.placeDetailAddress
            view!!.findViewById<TextView>(IdResources.textDestinationName).visible()
            view!!.findViewById<TextView>(IdResources.textDestinationAddress)
                .visible()
            view!!.findViewById<TextView>(IdResources.textDestinationName).apply {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.subDesc))
            }
            view!!.findViewById<TextView>(IdResources.textDestinationAddress).apply {
                setTextColor(ContextCompat.getColor(requireContext(), R.color.subDesc))
            }
            if (viewModel.currentDestinationLocation.address.isNotEmpty()
                && viewModel.currentPickupLocation.address.isNotEmpty()
            ) {
                // Advances only from child 0, so calling this again does not flip the switcher
                // back.
                if (view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).displayedChild == 0)
                    view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer)
                        .showNext()

                if (viewModel.useLocker == 0)
                    view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
                        getString(R.string.drop)
                // A counter location labels the action as drop off, and anything else as pickup.
                if (viewModel.currentPickupLocation.counterLocation != null) {
                    view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
                        getString(R.string.drop_off)
                } else view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
                    getString(R.string.pickup)
            }
        }
    }

    fun updatePickupUI() {
        val pickupLocation = viewModel.currentPickupLocation
        view!!.findViewById<TextView>(IdResources.textPickupName).text =
            pickupLocation.name
        view!!.findViewById<TextView>(IdResources.textPickupAddress).text =
            pickupLocation.placeDetailAddress

        if (pickupLocation.name.isNotEmpty() && pickupLocation.placeDetailAddress.isNotEmpty()) {
            view!!.findViewById<View>(IdResources.shimmerPickupName).gone()
            view!!.findViewById<TextView>(IdResources.textPickupName).visible()
            view!!.findViewById<View>(IdResources.shimmerPickupAddress).gone()
            view!!.findViewById<TextView>(IdResources.textPickupAddress).visibleAnimate()

            view!!.findViewById<TextView>(IdResources.textPickupEmpty).gone()
            // For PAXEL RECYCLE the destination can be picked only once the pickup has both a name
            // and an address.
            if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                view!!.findViewById<LinearLayout>(IdResources.destinationSection).apply {
                    isEnabled = true
                }
            }
        } else {
            if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                // The waste bank list is emptied whenever the pickup is incomplete, and the
                // destination stays locked until a full pickup is set.
                viewModel.wasteBannkList.clear()
                view!!.findViewById<LinearLayout>(IdResources.destinationSection).apply {
                    isEnabled = false
                }
            }
            // The shimmers are hidden in both branches, so an incomplete pickup shows the empty
            // label instead of loading placeholders.
            view!!.findViewById<View>(IdResources.shimmerPickupName).gone()
            view!!.findViewById<View>(IdResources.shimmerPickupAddress).gone()
            view!!.findViewById<TextView>(IdResources.textPickupEmpty).visible()
        }
    }
}
