package com.ixvadex.create_shipment.ui.packageDetail

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.FontUtils

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    var selectedItemTypes: SelectedItemTypes? = null
    private var selectedHvsCriteria: SelectedHvsCriteria? = null
    /**
     * A non-zero value means insurance is selected; generateHvsCriteria reads it to set the
     * insurance checkbox.
     */
    var insurance: Int = 0
    private var isHighValueShipment = false

    private fun handleItemTypes() {
        viewModel.itemTypeEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // A new item type invalidates earlier add-ons, so the order-consult package drops
                // insurance, food guarantee, HVS goods value and extra packaging before the UI is
                // reset below.
                if (viewModel.isOrderConsultEnabled()) {
                    viewModel.updateOrderConsultInsurance()
                    viewModel.updateOrderConsultPackage({
                        itemTypes = it.types.joinToString(",") { type -> type.en }
                        insurance = false
                        foodSafeGuarantee = false
                        hvsGoodsValue = null
                        extraPackaging = false
                    })
                    viewModel.setExtraPackage(false)
                }
                hideKeyboard()
                activity?.currentFocus?.clearFocus()
                // Must be assigned before generateHvsCriteria, which reads this field.
                selectedItemTypes = it
                selectedItemTypes?.let {
                    viewModel.setDummySelectedItemTypes(selectedItemTypes)
                    updateItemTypes(it)
                }
                updatePriceFromInput()
                generateHvsCriteria()
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
                requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false
                selectedExtraPackaging = null
                viewModel.setSelectedExtraPackaging(null)
                updatePaymentDetail()
                updateInsuranceLayout(isChecked = false)
                // Hides the insurance details when their toggle button is hidden, so details never
                // show without it.
                if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility != View.VISIBLE && requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).visibility == View.VISIBLE) {
                    requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
                }
                isEnableSave()
            },
        )
        // Repeats the item-type handling for updates pushed through the view model. It runs only
        // when at least one type is selected.
        viewModel.updateExtraTypeData.observe(viewLifecycleOwner) {
            val selectedItemTypesNew = viewModel.selectedItemTypes
            if (selectedItemTypesNew != null && !selectedItemTypesNew.types.isNullOrEmpty()) {
                viewModel.selectedItemTypes?.let {
                    updateInsuranceLayout(isChecked = false)
                    if (viewModel.isOrderConsultEnabled()) {
                        viewModel.updateOrderConsultInsurance()
                        viewModel.updateOrderConsultPackage({
                            itemTypes = it.types.joinToString(",") { type -> type.en }
                            insurance = false
                            foodSafeGuarantee = false
                            hvsGoodsValue = null
                            extraPackaging = false
                        })
                        viewModel.setExtraPackage(false)
                    }
                    hideKeyboard()
                    activity?.currentFocus?.clearFocus()
                    selectedItemTypes = it
                    selectedItemTypes?.let {
                        viewModel.setDummySelectedItemTypes(selectedItemTypes)
                        updateItemTypes(it)
                    }
                    updatePriceFromInput()
                    generateHvsCriteria()
                    requireView().findViewById<CheckBox>(R.id.extraPackagingCheckbox).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.extraPackagingCheckboxLB).isChecked = false
                    selectedExtraPackaging = null
                    viewModel.setSelectedExtraPackaging(null)
                    updatePaymentDetail()
                    updateInsuranceLayout(isChecked = false)
                    if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility != View.VISIBLE && requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).visibility == View.VISIBLE) {
                        requireView().findViewById<ConstraintLayout>(R.id.insuranceDetailLayout).gone()
                    }
                    isEnableSave()
                }
            }
        }
    }

    private fun showLogoImagesWithImageUrl(insuranceImageUrl: String) {
        // A blank URL skips loading and leaves the logo view as it is.
        if (insuranceImageUrl.isBlank()) return
        Glide.with(requireContext())
            .load(insuranceImageUrl)
            .into(requireView().findViewById<ImageView>(R.id.insuranceLogo))
    }

    /**
     * Rebuilds the high-value (HVS) state from the selected item types. Call it after
     * selectedItemTypes is set, since it reads only that field and selectedHvsCriteria.
     */
    private fun generateHvsCriteria(displayOnly: Boolean = false) {
        val hvs = arrayListOf<HvsCriteria>()
        selectedItemTypes?.types?.forEach {
            // return@forEach skips item types with no HVS criteria and moves on to the next one;
            // it does not end the loop.
            hvs.addAll(it.hvsCriteria ?: return@forEach)
        }

        val listString = hvs.map { it.en }
        var hvsTitle = selectedHvsCriteria?.types?.firstOrNull()?.en ?: ""

        // Clears the HVS selection when no criteria remain or the chosen criterion is no longer
        // offered by the new item types.
        if (listString.isEmpty() || listString.first().isEmpty() || !listString.contains(hvsTitle)) {
            requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked = false
            requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked = false
            selectedHvsCriteria = null
            viewModel.setDummySelectedHvsCriteria(null)
            isHighValueShipment = false
            updateHighValueShipmentLayout(isChecked = false, displayOnly = displayOnly)
            requireView().findViewById<TextView>(R.id.hvsOption).text = ""
        }

        // HVS is offered only when criteria exist and the service is not one of these three types.
        if (listString.isNotEmpty() && listString.first().isNotEmpty() && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP" && viewModel.shipmentServiceType != "PAXEL AMPLOP") {
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visible()
            isHighValueShipment = true
            showInsuranceLogoDetails()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).gone()
        }

        // A high-value shipment forces the HVS layout on and disables its button so it cannot be
        // unticked. Otherwise "PAXEL BIG" always shows insurance checked, and other services
        // follow the insurance field.
        if (isHighValueShipment) {
            updateHighValueShipmentLayout(isChecked = true, displayOnly = displayOnly)
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isEnabled = false
        } else {
            when (viewModel.shipmentServiceType) {
                "PAXEL BIG" -> {
                    updateInsuranceLayout(isChecked = true, displayOnly = displayOnly)
                }
                else -> {
                    updateInsuranceLayout(isChecked = insurance != 0, displayOnly = displayOnly)
                }
            }
            requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).isEnabled = true
        }
    }

    private fun handleExtraPackaging() {
        viewModel.extraPackagingEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // An empty list clears the extra-packaging selection and hides the Alvaboard view.
                if (it.items.size == 0) {
                    selectedExtraPackaging = null
                    viewModel.setSelectedExtraPackaging(selectedExtraPackaging)
                    requireView().findViewById<TextView>(R.id.extraPackText).typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOOK)
                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).gone()
                } else {
                    selectedExtraPackaging = it
                    viewModel.setSelectedExtraPackaging(selectedExtraPackaging)
                    requireView().findViewById<TextView>(R.id.extraPackText).typeface = FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD)
                    requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).visible()
                    setAlvaboardViewBG()
                    isEnableSave()
                    if (viewModel.isOrderConsultEnabled()) {
                        // selectedExtraPackaging was just set to a non-null value, so this flag is
                        // true here.
                        viewModel.updateOrderConsultPackage({ extraPackaging = selectedExtraPackaging != null })
                    }
                    viewModel.setExtraPackage(selectedExtraPackaging != null)
                }
            },
        )
    }

    private fun setAlvaboardViewBG() {
        // "LEW@TBOX" keeps the view's existing background.
        if (viewModel.shipmentServiceType != "LEW@TBOX") {
            requireView().findViewById<LinearLayout>(R.id.viewAlvaboard).background =
                ContextCompat.getDrawable(requireContext(), com.ixvadex.R.drawable.bg_border_bottom_only_white_side_16)
        }
    }
}
