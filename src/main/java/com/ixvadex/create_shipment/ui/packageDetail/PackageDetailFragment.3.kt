package com.ixvadex.create_shipment.ui.packageDetail

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.settings.PriorityService
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible
import kotlin.comparisons.nullsLast
import kotlin.comparisons.naturalOrder

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var inputWeightBehavior: BottomSheetBehavior<NestedScrollView>? = null

    private lateinit var typesAdapter: QuickItemTypeAdapter
    private lateinit var lewatBoxTypesAdapter: QuickItemTypeAdapterForLewatBox

    private var isShimmerOrderConsult: Boolean = false

    lateinit var priorityService: List<PriorityService>

    private var selectedItemTypes: SelectedItemTypes? = null

    private fun updateItemTypes(itemTypes: List<ItemTypes>) {
        // map returns the same objects it mutates, so every entry of itemTypes is reset too, and
        // the selections made below also show up when itemTypes is read later.
        val cleanItemTypes = itemTypes.map { k ->
            k.selected = false
            k
        }

        // Only the instant multidrop and GoSend services fall back to the view model's saved
        // selection when this fragment has none yet.
        if (selectedItemTypes == null && (viewModel.shipmentServiceType == "INSTANT MULTIDROP" ||
                viewModel.shipmentServiceType == "INSTANT GOSEND")
        ) {
            selectedItemTypes = viewModel.selectedItemTypes
        }

        if (selectedItemTypes != null) {
            selectedItemTypes?.let {
                it.types.forEach {
                    val index =
                        cleanItemTypes.indexOfFirst { k -> k.value == it.value }
                    if (index >= 0) {
                        cleanItemTypes[index].selected = true
                    }
                }
                // Previously selected types whose value is no longer in the list are dropped from
                // the selection here.
                setSelectedItemTypes(SelectedItemTypes(cleanItemTypes.filter { k -> k.selected == true }))

                // The emergency section is shown only when the first selected type's name is in
                // the first priority service's item types.
                if (priorityService.firstOrNull()?.itemTypes?.contains(getSelectedItemTypes()?.types?.firstOrNull()?.name) == true) {
                    emergencySetup()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.emergency).gone()
                }
            }
        }

        val newList = mutableListOf<ItemTypes>()

        val takeLimitedItem =
            if (viewModel.shipmentServiceType == "LEW@TBOX") {
                2
            } else {
                4
            }

        // With more than 3 types, LEW@TBOX shows 2 and other services show 4. For example, 6 types
        // on a regular service show the top 4 plus Others. With 3 or fewer, all are shown.
        val take = if (itemTypes.size > 3) {
            takeLimitedItem
        } else {
            itemTypes.size
        }
    // Types without a numeric priority go last
    val sortedItemTypes= itemTypes.sortedWith(compareBy<ItemTypes, Int?>(nullsLast(naturalOrder<Int>())) {
        if (it.priority.isNullOrEmpty()) null else it.priority?.toIntOrNull()
    })
            .subList(0, take)
    sortedItemTypes.forEach { type ->
        newList.add(type)
    }

    val itemTypeOthers = ItemTypes(
        "others",
        Language("Others", "Lainnya"),
        Language("Others", "Lainnya"),
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        1L,
        null, null
    ).apply {
        displayName = "Others"
        // "Others" is selected when a selected type is not among the shown ones
        selected = itemTypes.any {
            // Only the first four shown slots are compared, and Others is not in newList yet.
            // Missing slots give null, so a shorter list still works.
            it.selected && (0..3).all { index -> it.value != newList.getOrNull(index)?.value }
        }
    }

        // Others is added only when there are 3 or more types, even if all of them are already
        // shown.
        if (itemTypes.size > 2) {
            newList.add(itemTypeOthers)
        }

        // This uses the same service check as the take limit, so each adapter gets a list of the
        // length it expects.
        if ("LEW@TBOX" == viewModel.shipmentServiceType) {
            lewatBoxTypesAdapter.notifyDataSetChanged(newList)
        } else {
            typesAdapter.notifyDataSetChanged(newList)
        }

        isEnableSave()
        if (viewModel.isOrderConsultEnabled()) {
            viewModel.updateOrderConsultPackage()
        }
    }

    private fun updatePaymentBehaviorState(expand: Int) {
        paymentDetailBehavior?.state = expand
    }

    private fun updateInputWeightBehaviorState(expand: Int) {
        inputWeightBehavior?.state = expand
    }

    private fun updateShimmerState(shimmer: Boolean?) {
        // A null state counts as not loading.
        isShimmerOrderConsult = shimmer ?: false
        if (isShimmerOrderConsult) {
            requireView().findViewById<TextView>(R.id.sizePriceLabel).gone()
            requireView().findViewById<TextView>(R.id.totalLabel).gone()
            requireView().findViewById<ConstraintLayout>(R.id.buttonPaymentDetails).invisible()
            requireView().findViewById<TextView>(R.id.textItemTypeCost).invisible()
            requireView().findViewById<TextView>(R.id.foodSafeGuaranteePrice).invisible()
            requireView().findViewById<TextView>(R.id.insurancePrice).invisible()
            requireView().findViewById<TextView>(R.id.fragilePrice).invisible()

            // PAXEL BIG never has its size price label or that label's shimmer toggled.
            if ("PAXEL BIG" != viewModel.shipmentServiceType) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.sizePriceLabelShimmer).visible()
            }
            requireView().findViewById<ShimmerFrameLayout>(R.id.totalLabelShimmer).visible()
            requireView().findViewById<ShimmerFrameLayout>(R.id.buttonPaymentDetailsShimmer).visible()
        } else {
            if ("PAXEL BIG" != viewModel.shipmentServiceType) {
                requireView().findViewById<TextView>(R.id.sizePriceLabel).visible()
                requireView().findViewById<ShimmerFrameLayout>(R.id.sizePriceLabelShimmer).gone()
            }
            requireView().findViewById<TextView>(R.id.totalLabel).visible()
            requireView().findViewById<ConstraintLayout>(R.id.buttonPaymentDetails).visible()
            requireView().findViewById<TextView>(R.id.textItemTypeCost).visible()
            requireView().findViewById<TextView>(R.id.foodSafeGuaranteePrice).visible()

            // Insurance counts as on when its button is visible and either the regular or the LB
            // checkbox is checked.
            updateInsuranceLayout(
                (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(
                    R.id.insuranceCheckbox
                ).isChecked)
                        || (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(
                    R.id.insuranceCheckboxLB
                ).isChecked), true)

            // With no order consult pricing, the fragile fee is 0, so the fragile price is not
            // made visible.
            viewModel.fragileFee =
                viewModel.displayOrderConsultEvent.value?.orderPricing?.fragileFee ?: 0
            if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                requireView().findViewById<TextView>(R.id.fragilePrice).gone()
            } else {
                if (viewModel.fragileFee > 0) {
                    requireView().findViewById<TextView>(R.id.fragilePrice).visible()
                }
            }

            requireView().findViewById<ShimmerFrameLayout>(R.id.totalLabelShimmer).gone()
            requireView().findViewById<ShimmerFrameLayout>(R.id.buttonPaymentDetailsShimmer)
                .gone()
        }
        // Payment details and the save state are refreshed after the visibility changes.
        updatePaymentDetail()
        isEnableSave()
    }
}
