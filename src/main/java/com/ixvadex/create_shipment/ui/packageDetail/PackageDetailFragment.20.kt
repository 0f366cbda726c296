package com.ixvadex.create_shipment.ui.packageDetail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private var packageSize: ParcelSize? = null
    private var selectedItemTypes: SelectedItemTypes? = null
    private var selectedHvsCriteria: SelectedHvsCriteria? = null
    private var itemPrice = 0
    private var insurance = 0
    private var isShimmerOrderConsult = false

    private fun checkHVSItemPrice(isFromPaymentDetail: Boolean) {
        // Cap used when order consult is off, or when it has no package detail, HVS block or
        // defaultPrice.
        var maxHvsPrice = 1_000_000
        if (viewModel.isOrderConsultEnabled()) {
            (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.run {
                packageDetail?.firstOrNull().run {
                    this?.hvs?.run {
                        maxHvsPrice = this.defaultPrice ?: 1_000_000
                    }
                }
            }
        }
        // The HVS error is hidden only when the price is strictly above the cap. A price equal to
        // the cap still shows it.
        if (itemPrice > maxHvsPrice) {
            requireView().findViewById<TextView>(R.id.textErrorHvs).gone()
            requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).run {
                if (visibility == View.VISIBLE) {
                    requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).run {
                        if (isChecked) {
                            // With order consult on, the amount comes from the consult pricing, or
                            // 0 if absent. Otherwise addOnInsuranceData is used. Any non-positive
                            // item price gives 0.
                            insurance = when {
                                viewModel.isOrderConsultEnabled() -> {
                                    if (itemPrice > 0) {
                                        (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.run {
                                            orderPricing?.insurance
                                        } ?: 0
                                    } else {
                                        0
                                    }
                                }
                                itemPrice > 0 -> {
                                    addOnInsuranceData
                                }
                                else -> 0
                            }
                            requireView().findViewById<TextView>(R.id.insurancePrice).text =
                                NumberUtils.toIDR(insurance)
                            // Keeps the view model's copy equal to the amount just displayed.
                            viewModel.dummyInsurance = insurance
                        }
                    }

                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.textErrorHvs).visible()
        }
        // Re-evaluates the save button after the insurance amount may have changed.
        isEnableSave()
        val isGosend = viewModel.shipmentServiceType == "INSTANT GOSEND"
        // Gosend forces both flags off and the HVS price to 0. Nothing is pushed when called with
        // isFromPaymentDetail set.
        if (viewModel.isOrderConsultEnabled() && !isFromPaymentDetail) {
            val isEnableHvs = !isGosend && requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).run {
                visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
            }
            val isEnableInsurance = !isGosend && requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).run {
                visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked)
            }
            val hvsPrice = when {
                isGosend -> 0

                requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).run {
                    visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
                } -> {
                    // HVS price is never below hvsMinValue. For example, itemPrice 500_000 with
                    // hvsMinValue 1_000_000 sends 1_000_000.
                    if (itemPrice >= viewModel.hvsMinValue) itemPrice else viewModel.hvsMinValue
                }

                else ->
                    0
            }
            viewModel.updateOrderConsultInsurance(isEnableInsurance, isEnableHvs, hvsPrice)
        }
    }


    private fun handleItemName() {
        if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            requireView().findViewById<LinearLayout>(R.id.instantItemNameContainer).visible()
            requireView().findViewById<EditText>(R.id.instantItemName).setText(viewModel.itemName)

            requireView().findViewById<EditText>(R.id.instantItemName).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

                // Each keystroke stores the name and rechecks save. With order consult on, it
                // rechecks again once the package update calls back.
                override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                    viewModel.itemName = requireView().findViewById<EditText>(R.id.instantItemName).text.toString()
                    isEnableSave()
                    if (viewModel.isOrderConsultEnabled()) {
                        viewModel.updateOrderConsultPackage({ isEnableSave() })
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        } else if (viewModel.shipmentServiceType == "LEW@TBOX" && viewModel.imageFiles == null) {
            requireView().findViewById<ConstraintLayout>(R.id.take_package_photo).visible()

        } else {
            requireView().findViewById<LinearLayout>(R.id.instantItemNameContainer).gone()
        }

    }

    /**
     * The label is reset to "done" first, then replaced by the first failing check in the order
     * below.
     */
    fun isEnableSave() {
        requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.done_first_capital)

        val widthText = requireView().findViewById<EditText>(R.id.packageWidth).text.toString()
        val lengthText = requireView().findViewById<EditText>(R.id.packageLength).text.toString()
        val heightText = requireView().findViewById<EditText>(R.id.packageHeight).text.toString()
        val weight = viewModel.weightSelected.takeIf { viewModel.shipmentServiceType == "PAXEL BIG" }
        // Empty or non-numeric fields count as 0.
        val dimensions = listOf(lengthText.toIntOrNull() ?: 0,widthText.toIntOrNull() ?: 0,heightText.toIntOrNull() ?: 0)
        // Every side must be at most 80, and at most one side may equal 80. For example, 80×50×10
        // passes, while 80×80×10 and 81×10×10 fail.
        val zeroCount = dimensions.count { it == 80 }
        val validDimensions = dimensions.all { it <= 80 } && zeroCount <= 1
        // Weight is checked only for PAXEL BIG. For other services weight is null and the check
        // passes.
        val isWeightSelected = weight?.let { if (it <= 0 || it < viewModel.minWeight || it > viewModel.maxWeight || packageSize == null) false else true } ?: true
        // An item name is required only for the two instant services.
        val isItemSelected = !((viewModel.shipmentServiceType == "INSTANT MULTIDROP" || viewModel.shipmentServiceType == "INSTANT GOSEND") && viewModel.itemName.length == 0)
        val isItemHvsType = if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).run {
                visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
            }) {
            var maxHvsPrice = 1_000_000
            if (viewModel.isOrderConsultEnabled()) {
                (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.run {
                    packageDetail?.firstOrNull()?.run {
                        hvs?.run {
                            maxHvsPrice = this.defaultPrice ?: 1_000_000
                        }
                    }
                }
            }
            // With the HVS box ticked, the price must exceed the cap and at least one criteria
            // type must be chosen.
            if (itemPrice > maxHvsPrice) selectedHvsCriteria?.types?.isNotEmpty() == true else false
        } else true

        val isInsuranceSelected = if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).run {
                visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked
            }) if (viewModel.shipmentServiceType == "PAXEL AMPLOP") itemPrice > 0 && itemPrice <= viewModel.maxPricePaxelAmplop
        else (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP" || itemPrice > 0) else true

        val isItemTypesSelected = selectedItemTypes?.types?.isNotEmpty() == true
        if (!isWeightSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.set_valid_weight)
        } else if (packageSize == null) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.select_package_size)
        } else if (!validDimensions) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.set_valid_dimension)
        } else if (!isItemTypesSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.select_item_type)
        } else if (!isItemHvsType) {
            if (itemPrice == 0) {
                requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.input_item_price)
            } else if (selectedHvsCriteria?.types?.isNotEmpty() != true) {
                requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.select_criteria)
            }
        } else if (!isInsuranceSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.input_item_price)
            // Above the PAXEL AMPLOP limit, the label returns to "done" while the button stays
            // disabled.
            if (viewModel.shipmentServiceType == "PAXEL AMPLOP" && itemPrice > viewModel.maxPricePaxelAmplop) {
                requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.done_first_capital)
            }
        } else if (!isItemSelected) {
            requireView().findViewById<Button>(R.id.buttonSave).text = getString(com.ixvadex.R.string.set_item_name)
        }

        updatePaymentDetail()
        requireView().findViewById<Button>(R.id.buttonSave).run {
            // The enabled state uses every check, including the shimmer flag, which has no label
            // of its own.
            isEnabled = isItemTypesSelected && packageSize != null && validDimensions && isWeightSelected && isItemSelected && isItemHvsType && isInsuranceSelected && !isShimmerOrderConsult
        }
    }

    private fun validated(): Boolean {
        // Fails only for LEW@TBOX with no photos, whether the list is null or empty.
        return !(viewModel.shipmentServiceType == "LEW@TBOX" && (viewModel.imageFiles == null || viewModel.imageFiles!!.isEmpty()))
    }

    private fun showErrorValidate() {
        // takeIf turns false into null, so the dialog shows only when a photo is required.
        val isTakePhotoRequired = (viewModel.shipmentServiceType == "LEW@TBOX" && (viewModel.imageFiles == null || viewModel.imageFiles!!.isEmpty())).takeIf { it }
        if (isTakePhotoRequired == true) {
            showAlertDialog(
                getString(com.ixvadex.R.string.form_title_error),
                getString(com.ixvadex.R.string.please_take_photo),
                getString(com.ixvadex.R.string.okay),
                object : DialogCallback.AlertCallback {
                    override fun onOkClicked() {
                    }
                }
            )
        }
    }


}
