package com.ixvadex.create_shipment.ui.packageDetail

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleOrGone
import com.ixvadex.utils.FontUtils.FONT
import com.ixvadex.utils.FontUtils.getFont
import com.ixvadex.utils.NumberUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PackageDetailFragment : BaseFragment(),
        ParcelSizeViewHandler.ParcelSizeChangedListener {


    private val viewModel: CreateShipmentViewModel by viewModel()
    private val prefs: Prefs by inject()
    private lateinit var navController: NavController
    /**
     * Last computed insurance amount. Zero means no amount is shown.
     */
    var insurance: Int = 0
    var itemPrice = 0

    var selectedItemTypes: SelectedItemTypes? = null
    var selectedHvsCriteria: SelectedHvsCriteria? = null

    private var _isSenderComplete: Boolean = false
    var isSenderComplete: Boolean
        get() = _isSenderComplete
        /**
         * Every completeness setter re-runs the order consult tab check, so the tab always
         * reflects the latest flag.
         */
        private set(value) {
            _isSenderComplete = value
            validateOrderConsultTab()
        }

    private var _isBoxComplete: Boolean = false
    var isBoxComplete: Boolean
        get() = _isBoxComplete
        private set(value) {
            _isBoxComplete = value
            validateOrderConsultTab()
        }

    private var _isReceiverComplete: Boolean = false
    var isReceiverComplete: Boolean
        get() = _isReceiverComplete
        private set(value) {
            _isReceiverComplete = value
            validateOrderConsultTab()
        }

    private var _isAddExtraDuplicateItem: Boolean = false
    var isAddExtraDuplicateItem: Boolean
        get() = _isAddExtraDuplicateItem
        /**
         * Unlike the other flags, changing this one does not re-run the tab check.
         */
        private set(value) {
            _isAddExtraDuplicateItem = value
        }

    /**
     * Starts as complete so that an untouched note does not block the tab.
     */
    private var _isAdditionalNoteComplete: Boolean = true
    var isAdditionalNoteComplete: Boolean
        get() = _isAdditionalNoteComplete
        private set(value) {
            _isAdditionalNoteComplete = value
            validateOrderConsultTab()
        }

    private var _isItemTypesValid: Boolean = true
    private var isItemTypesValid: Boolean
        get() = _isItemTypesValid
        /**
         * Item type validity also affects whether the insurance button is enabled, so that is
         * re-checked before the tab.
         */
        private set(value) {
            _isItemTypesValid = value
            validationBtnInsurance()
            validateOrderConsultTab()
        }

    private var _isHvsCriteriaValid: Boolean = true
    private var isHvsCriteriaValid: Boolean
        get() = _isHvsCriteriaValid
        private set(value) {
            _isHvsCriteriaValid = value
            validateOrderConsultTab()
        }


    /**
     * Redraws the insurance section for the given state and, unless displayOnly, sends the
     * matching insurance and HVS flags to the order consult.
     */
    @SuppressLint("SetTextI18n")
    private fun updateInsuranceLayout(isChecked: Boolean, displayOnly: Boolean = false) {
        context?.let { context ->
            if (isChecked) {
                requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked = true
                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout)
                    .visibleOrGone(true)
                requireView().findViewById<TextView>(R.id.insuranceText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOLD
                    )
                }
                prefs.insurance = true

                if (insurance > 0) {
                    requireView().findViewById<TextView>(R.id.insuranceTextDetail)
                        .visibleOrGone(false)
                    requireView().findViewById<TextView>(R.id.insuranceTextDetail)
                        .visibleOrGone(true)
                }
                if (itemPrice > 0) {
                    requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice)
                        .setText(itemPrice.toString())
                    requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn)
                        .setBackgroundResource(0)
                }

                // With order consult on, the amount comes from the pricing of the last shown
                // consult, or 0 if there is none. Otherwise the add-on amount counts only once a
                // positive price is entered.
                val totalInsurance = if (viewModel.isOrderConsultEnabled) {
                    val orderConsult =
                        viewModel.displayOrderConsultEvent.value as? OrderConsult?
                    orderConsult?.orderPricing?.insurance ?: 0
                } else {
                    if (itemPrice > 0) addOnInsuranceData else 0
                }

                insurance = totalInsurance
                val basePrice = if (itemPrice >= viewModel.originalItemValue) {
                    itemPrice
                } else {
                    viewModel.originalItemValue
                }

                requireView().findViewById<TextView>(R.id.addonsHvsDetailText).text =
                    "Nilai barang ${NumberUtils.toIDRSeparated(basePrice)} & HVS"

                // A zero or negative amount is shown as "-" rather than a zero price.
                requireView().findViewById<TextView>(R.id.addonsHvsDetailPrice).text =
                    if (insurance > 0) NumberUtils.toIDRSeparated(insurance) else "-"

                requireView().findViewById<TextView>(R.id.insurancePrice).text =
                    if (insurance > 0) NumberUtils.toIDR(insurance) else "-"

                // These record the values just shown in the view model so a later redraw can start
                // from them.
                viewModel.dummyInsurance = insurance
                viewModel.dummyItemPrice = itemPrice
                viewModel.originalInsurancePrice = addOnInsuranceData
                viewModel.originalItemValue = itemPrice

            } else {
                viewModel.insuranceActive = false
                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout)
                    .gone()
                requireView().findViewById<TextView>(R.id.insuranceText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOOK
                    )
                }
                requireView().findViewById<TextView>(R.id.insuranceTextDetail)
                    .visibleOrGone(true)
                requireView().findViewById<TextView>(R.id.insuranceTextDetail).text = "-"

                requireView().findViewById<TextView>(R.id.insurancePrice).text = "-"

            }


            // displayOnly redraws the views without pushing a new insurance request to the view
            // model.
            if (viewModel.isOrderConsultEnabled && !displayOnly) {
                viewModel.originalInsurancePrice = if (itemPrice >= viewModel.originalItemValue) {
                    addOnInsuranceData
                } else {
                    viewModel.originalInsuranceData
                }
                viewModel.updateOrderConsultInsurance(
                    itemPrice = if (itemPrice >= viewModel.originalItemValue) itemPrice else viewModel.originalItemValue,
                    isAttachInsurance = viewModel.shipmentServiceType != "INSTANT GOSEND" && (requireView().findViewById<ConstraintLayout>(
                        R.id.insuranceBtn
                    ).visibility == View.VISIBLE && (requireView().findViewById<CheckBox>(
                        R.id.insuranceCheckbox
                    ).isChecked || requireView().findViewById<CheckBox>(
                        R.id.insuranceCheckboxLB
                    ).isChecked)),
                    isAttachHvs = viewModel.shipmentServiceType != "INSTANT GOSEND" && (requireView().findViewById<ConstraintLayout>(
                        R.id.hvsBtn
                    ).visibility == View.VISIBLE &&
                            (requireView().findViewById<CheckBox>(
                                R.id.hvsCheckbox
                            ).isChecked || requireView().findViewById<CheckBox>(
                                R.id.hvsCheckboxLB
                            ).isChecked))
                )
            }
        }

        // The save state is re-evaluated even when the fragment has no context and the layout was
        // not touched.
        isEnableSave()
    }

    /**
     * Redraws the HVS section, picks the HVS criterion for the selected item types, and keeps
     * insurance consistent with HVS. Unless displayOnly, it then sends the HVS price and flags to
     * the order consult.
     */
    private fun updateHighValueShipmentLayout(isChecked: Boolean, displayOnly: Boolean = false) {
        context?.let { context ->
            requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked = isChecked
            requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked = isChecked
            if (isChecked) {

                showInsuranceLogoDetails()
                requireView().findViewById<TextView>(R.id.hvsText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOLD
                    )
                }
                requireView().findViewById<ConstraintLayout>(R.id.hvsDetailLayout)
                    .visible()

                // The HVS price check runs only on a positive price. With no price any old error
                // is hidden instead.
                if (itemPrice > 0) {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice)
                        .setText(itemPrice.toString())
                    checkHVSItemPrice(displayOnly)
                } else {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice)
                        .setText("")
                    requireView().findViewById<TextView>(R.id.textErrorHvs).gone()
                }
                prefs.hvs = true
                var items = arrayListOf<HvsCriteria>()

                // The field is empty only when itemPrice was not positive, so the field then
                // starts at the HVS minimum.
                if (requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).text.toString()
                        .isEmpty()
                ) {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice)
                        .setText("${viewModel.hvsMinValue}")
                }

                // For each known item type, keep only the criterion matching the current selection
                // (or the type's default criterion); types without criteria leave the list untouched.
                selectedItemTypes?.types?.let {
                    it.forEach { type ->
                        when (type.value) {
                            "precious_metal" -> {
                                // A type whose criteria exist but none match still clears the
                                // list. When several selected types match, the last one in the
                                // list wins, because each match replaces the earlier result.
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "emas batangan")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }

                            "books_and_documents" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "surat berharga")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }

                            "electronics_and_gadgets" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "telepon selular")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }

                            "accesories" -> {
                                type.hvsCriteria?.filter {
                                    it.indo.toLowerCase() == (selectedHvsCriteria?.types?.firstOrNull()?.indo?.toLowerCase()
                                        ?: "perhiasan")
                                }?.let { filtered ->
                                    items.clear()
                                    items.addAll(filtered)
                                }
                            }
                        }
                    }
                }

                // Labels follow the language setting. Any value other than "en" shows the
                // Indonesian label.
                val hvsCriteria = items.map {
                    if (viewModel.language == "en") it.en
                    else it.indo
                }


                requireView().findViewById<TextView>(R.id.hvsOption).text =
                    hvsCriteria.firstOrNull() ?: ""

                // This finds the first item whose English or Indonesian label equals the shown
                // label, ignoring case. When items is empty nothing is found and the earlier
                // selection stays.
                val selectedCriteria = items.find {
                    it.en.equals(hvsCriteria.firstOrNull() ?: "", true)
                            || it.indo.equals(hvsCriteria.firstOrNull() ?: "", true)
                }
                if (selectedCriteria != null) {
                    selectedHvsCriteria = SelectedHvsCriteria(listOf(selectedCriteria))
                    viewModel.dummySelectedHvsCriteria = selectedHvsCriteria
                }

                val totalInsurance = if (viewModel.isOrderConsultEnabled) {
                    val orderConsult =
                        viewModel.displayOrderConsultEvent.value as? OrderConsult?
                    orderConsult?.orderPricing?.insurance ?: 0
                } else {
                    if (itemPrice > 0) addOnInsuranceData else 0
                }

                insurance = totalInsurance
                // Turning HVS on always turns insurance on too, passing displayOnly along so a
                // display-only redraw sends no request from there.
                updateInsuranceLayout(true, displayOnly)
                requireView().findViewById<ConstraintLayout>(R.id.hvsBtn)
                    .setBackgroundResource(0)

            } else {
                showInsuranceLogoDetails()
                requireView().findViewById<TextView>(R.id.hvsText).apply {
                    typeface = getFont(
                        context,
                        FONT.BOOK
                    )
                }
                requireView().findViewById<ConstraintLayout>(R.id.hvsDetailLayout).gone()
                prefs.hvs = false

                // Unchecking HVS re-shows the insurance price section only when the insurance
                // button is visible and its main checkbox is ticked.
                if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE
                    && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked
                ) {
                    requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout)
                        .visible()

                    if (itemPrice > 0) {
                        requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice)
                            .setText(itemPrice.toString())
                    }

                    val totalInsurance = if (viewModel.isOrderConsultEnabled) {
                        val orderConsult =
                            viewModel.displayOrderConsultEvent.value as? OrderConsult?
                        orderConsult?.orderPricing?.insurance ?: 0
                    } else {
                        if (itemPrice > 0) addOnInsuranceData else 0
                    }

                    insurance = totalInsurance

                    requireView().findViewById<TextView>(R.id.insurancePrice).text =
                        NumberUtils.toIDR(insurance)

                    viewModel.dummyInsurance = insurance
                    viewModel.dummyItemPrice = itemPrice
                }
                // HVS is now off, so the insurance button may become enabled again.
                validationBtnInsurance()

                if (viewModel.shipmentServiceType != "LEW@TBOX") {
                    requireView().findViewById<ConstraintLayout>(R.id.hvsBtn)
                        .background = ContextCompat.getDrawable(
                        requireContext(),
                        com.ixvadex.R.drawable.bg_border_bottom_only_white_side_16
                    )
                }
            }
        }
        isEnableSave()
        if (viewModel.isOrderConsultEnabled && !displayOnly) {
            // Because && binds tighter than ||, this is: not "INSTANT GOSEND", and the HVS button
            // visible with either HVS checkbox ticked. The price sent is then at least
            // hvsMinValue: with hvsMinValue 5000000 and itemPrice 2000000 it sends 5000000.
            // Otherwise it sends 0.
            viewModel.updateOrderConsultInsurance(
                itemPrice = if (viewModel.shipmentServiceType != "INSTANT GOSEND" && (requireView().findViewById<ConstraintLayout>(
                        R.id.hvsBtn
                    ).visibility == View.VISIBLE
                    && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
                    || requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == View.VISIBLE
                    && requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
                ) {
                    if (itemPrice >= viewModel.hvsMinValue) itemPrice else viewModel.hvsMinValue
                } else 0,
                isAttachInsurance = viewModel.shipmentServiceType != "INSTANT GOSEND" && requireView().findViewById<ConstraintLayout>(
                    R.id.insuranceBtn
                ).visibility == View.VISIBLE &&
                        (requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked
                                || requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked),
                isAttachHvs = viewModel.shipmentServiceType != "INSTANT GOSEND" && requireView().findViewById<ConstraintLayout>(
                    R.id.hvsBtn
                ).visibility == View.VISIBLE
                        && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked
                                || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked)
            )
        }

    }

    /**
     * Insurance cannot be toggled for "PAXEL BIG", or while the HVS button is shown with its main
     * checkbox ticked, since HVS forces insurance on. Only the main HVS checkbox is tested here,
     * not the LB one.
     */
    private fun validationBtnInsurance() {
        requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).isEnabled =
            if (viewModel.shipmentServiceType == "PAXEL BIG")
                false
            else if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == View.VISIBLE &&
                viewModel.shipmentServiceType != "PAXEL BIG" &&
                requireView().findViewById<CheckBox>(
                    R.id.hvsCheckbox
                ).isChecked
            ) {
                false
            } else true

    }


}
