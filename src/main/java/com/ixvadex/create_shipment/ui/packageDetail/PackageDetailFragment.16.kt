package com.ixvadex.create_shipment.ui.packageDetail

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageSize.PackageListAdapter
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils
import timber.log.Timber

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    private lateinit var mParcelSizeViewHandler: ParcelSizeViewHandler
    private var selectedItemTypes: SelectedItemTypes? = null
    private var selectedExtraPackaging: SelectedExtraPackaging? = null
    private var itemPrice: Int = 0
    private var insurance: Int = 0
    private var packageListAdapter: PackageListAdapter? = null

    private var packageSize: ParcelSize? = null
    internal var priorityService: List<PriorityService>? = null

    private fun updateItemTypes(itemTypes: SelectedItemTypes) {
        // Instant services get no handling fee, food-safe guarantee or insurance, so the else
        // branch below hides all three.
        if(viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP"){
            if(!priorityService.isNullOrEmpty()){
                val priority = priorityService?.firstOrNull()
                val mandatoryItemType = priority?.itemTypes
                // Only the first selected item type is checked, and only against the first
                // priority service's item types.
                if(mandatoryItemType?.contains(itemTypes.types.firstOrNull()?.name) == true){
                    emergencySetup()
                }else{
                    requireView().findViewById<ConstraintLayout>(R.id.emergency).gone()
                }
            }
            // With no parcel size yet, the fee is evaluated with an empty size value.
            val handlingFee = itemTypes.types.getEvaluatedHandlingFee(
                viewModel.enabledCumulativeHandlingFee,
                viewModel.shipmentServiceType,
               packageSize?.value?:""
            )
            requireView().findViewById<ConstraintLayout>(R.id.textItemTypeItem).apply {
                if (itemTypes.types.any { it.isShowed == true }) {
                    visible()
                    requireView().findViewById<TextView>(R.id.textItemTypeName).text =
                        getString(com.ixvadex.R.string.special_handling_fee)
                    requireView().findViewById<TextView>(R.id.textItemTypeCost).apply {
                        text = NumberUtils.toIDR(handlingFee)
                    }
                } else {
                    gone()
                }
            }
            // A missing or unparsable cost counts as 0, which hides the food-safe guarantee.
            val foodSafeGuaranteeCost =
                itemTypes.types.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
            val foodSafeGuaranteeCharge = NumberUtils.parseNumber(foodSafeGuaranteeCost)?.toInt()
                ?: 0
            if (foodSafeGuaranteeCharge > 0) {
                requireView().findViewById<LinearLayout>(R.id.foodSafeGuaranteeBtn)
                    .visible()
                // The stored pair is (item type value, checked state). It is kept only while the
                // first item type stays the same. A new item type starts again as checked.
                val (itemType, inflated) = viewModel.dummyFoodSafeGuaranteeCheckbox
                    ?: (null to null)
                if (itemType != null && inflated != null) {
                    if (itemType == itemTypes.types.firstOrNull()?.value) {
                        updateFoodSafeGuaranteeLayout(inflated)
                    } else {
                        viewModel.dummyFoodSafeGuaranteeCheckbox =
                            itemTypes.types.firstOrNull()?.value.orEmpty() to true
                        updateFoodSafeGuaranteeLayout(true)
                    }
                } else {
                    viewModel.dummyFoodSafeGuaranteeCheckbox =
                        itemTypes.types.firstOrNull()?.value.orEmpty() to true
                    updateFoodSafeGuaranteeLayout(true)
                }
                // The food-safe guarantee and insurance are never offered together. Insurance is
                // hidden, unchecked and zeroed here and in the view model, so no stale amount is
                // carried into the price.
                requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).gone()

                requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked =
                    false
                requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked =
                    false
                requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout)
                    .gone()

                insurance = 0
                itemPrice = 0
                viewModel.dummyInsurance = insurance
                viewModel.dummyItemPrice = itemPrice

            } else {
                requireView().findViewById<LinearLayout>(R.id.foodSafeGuaranteeBtn)
                    .gone()
                requireView().findViewById<CheckBox>(R.id.foodSafeGuaranteeCheckbox).isChecked =
                    false
                requireView().findViewById<CheckBox>(R.id.foodSafeGuaranteeCheckboxLB).isChecked =
                    false
                // Clearing the pair makes the guarantee start checked the next time an eligible
                // item type is chosen.
                viewModel.dummyFoodSafeGuaranteeCheckbox = null

                requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visible()


            }
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).gone()
            requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
            requireView().findViewById<LinearLayout>(R.id.foodSafeGuaranteeBtn)
                .gone()
        }

        // This replaces the listener on every call, so repeated item type updates do not stack
        // handlers.
        requireView().findViewById<ImageButton>(R.id.closeHandlingBtn).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.handlingLayout).apply {
                gone()
            }
            requireView().findViewById<ImageButton>(R.id.closeHandlingBtn).apply {
                gone()
            }
        }
    }

    override fun onParcelSizeChanged(parcelSize: ParcelSize?) {
        Timber.i("Package Data  Updated $packageSize")


        // A custom size always hides extra packaging, whatever the service.
        if (parcelSize?.name == "custom") {
            requireView().findViewById<ConstraintLayout>(R.id.viewExtraPackaging).visibility =
                View.GONE
        } else {
            if (viewModel.shipmentServiceType == "PAXEL BIG" ||viewModel.shipmentServiceType == "LEW@TBOX"|| viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                requireView().findViewById<ConstraintLayout>(R.id.viewExtraPackaging).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.viewExtraPackaging).visibility =
                    View.VISIBLE
            }
        }
        mParcelSizeViewHandler.parcelSizeList?.let { list ->
            packageListAdapter?.notifyDataSetChanged(list)
            // Auto-select the package size if the current selection is invalid
            if (getPackageSize() == null) {
                val invalidSelection = !mParcelSizeViewHandler.checkValidity()
                if (invalidSelection) {
                    // Only "small", "medium" or "large" is auto-applied. It is matched
                    // case-insensitively against each entry's parcelSize, and nothing happens if
                    // no entry matches.
                    viewModel.autoApplySize.observe(viewLifecycleOwner) { size ->
                        if (size.isNotEmpty()) {
                            if (size.takeIf { it.isNotEmpty() }?.lowercase() in listOf("small", "medium", "large")) {
                                val mPackageSize = list.firstOrNull { it.parcelSize.equals(size, true) }
                                if (mPackageSize != null) {
                                    viewModel.updateParcelSize(mPackageSize)
                                }
                            }
                        }
                    }
                }
            }
            // Scroll to the currently selected parcel size
            val currentSelected = mParcelSizeViewHandler.currentSelectedIndex()
            if (currentSelected != null && currentSelected >= 0) {
                val recyclerView =
                    requireView().findViewById<RecyclerView?>(R.id.recyclerParcelSize)
                // The scroll is posted so it runs after the adapter refresh above has been laid
                // out.
                recyclerView?.post {
                    requireView().findViewById<RecyclerView?>(R.id.recyclerParcelSize)
                        ?.smoothScrollToPosition(currentSelected)
                }
            }
            mParcelSizeViewHandler.currentSelected()?.let { setSizeDetail(it) }
        }
        // Extra packaging depends on the size, so any size change drops the previous choice and
        // unchecks both checkboxes.
        selectedExtraPackaging = null
        //Reset Extra packaging checkbox
        requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
        requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false


        parcelSize?.let { ParcelSize ->
            ParcelSize.apply {
                // The size is stored before the item type updates below, because the handling fee
                // in updateItemTypes reads packageSize.
                setPackageSize(this)
            }
            handleItemTypeWithSelectedSize()

            // Item types are only re-evaluated when at least one is selected.
            getSelectedItemTypes()?.types?.takeIf { it.isNotEmpty() }?.also {
                getSelectedItemTypes()?.let {
                    updateItemTypes(it)
                }
            }
            if (viewModel.shipmentServiceType == "PAXEL BIG") {
                // The dimension is built from the three fields in length x width x height order,
                // e.g. "30x20x10".
                val celoSelectedPackageDimension =
                    "${requireView().findViewById<EditText>(R.id.packageLength).text}x${
                        requireView().findViewById<EditText>(R.id.packageWidth).text
                    }x${
                        requireView().findViewById<EditText>(R.id.packageHeight).text
                    }"
                // A typed weight wins only if it parses as a whole number. Otherwise
                // weightSelected is used.
                val celoSelectedPackageWeightValue =
                    (viewModel.dummyPackageWeight?.toIntOrNull() ?: viewModel.weightSelected)
                        .toInt()

                getPackageSize()?.weight = celoSelectedPackageWeightValue.toString()
                // With a weight of 0 the dimension is cleared rather than sent alongside it.
                if (celoSelectedPackageWeightValue != 0)
                    getPackageSize()?.dimension = celoSelectedPackageDimension
                else
                    getPackageSize()?.dimension = ""
                // Rates are requested only when neither location still holds "0" coordinates. A
                // null coordinate passes this check and is sent as "0" by the payload defaults.
                if (viewModel.currentPickupLocation.latitude != "0" &&
                    viewModel.currentPickupLocation.longitude != "0" &&
                    viewModel.currentDestinationLocation.latitude != "0" &&
                    viewModel.currentDestinationLocation.longitude != "0"

                ) {
                    viewModel.requestRatesByZipcode(


                        payload = RatesByZipcodePayload(
                            originZipCode = viewModel.currentPickupLocation.zipCode ?: "0",
                            destinationZipCode = viewModel.currentDestinationLocation.zipCode ?: "0",
                            originLongitude = viewModel.currentPickupLocation.longitude ?: "0",
                            originLatitude = viewModel.currentPickupLocation.latitude ?: "0",
                            destinationLongitude = viewModel.currentDestinationLocation.longitude ?: "0",
                            destinationLatitude = viewModel.currentDestinationLocation.latitude ?: "0",
                            serviceName = viewModel.shipmentServiceType,
                            packageWeight = celoSelectedPackageWeightValue
                        ),

                        isPriceUpdate = true
                    )
                }

            }
        }
        // Runs after every size change, so the save state reflects the reset extra packaging and
        // any insurance changes.
        isEnableSave()
    }

}
