package com.ixvadex.create_shipment.ui.packageDetail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.utils.NumberUtils

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    private var selectedHvsCriteria: SelectedHvsCriteria? = null
    var selectedItemTypes: SelectedItemTypes? = null
    var insurance = 0
    var itemPrice = 0
    private var isHighValueShipment = false

    /**
     * Sets up the high value shipment (HVS) section: its checkboxes, button, item price field,
     * criteria option and the information texts.
     */
    private fun handleHVSShipment(displayOnly: Boolean) {
        if (isHighValueShipment) {
            requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked = true
            requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked = true
        } else {
            requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked = false
            requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked = false
        }
        requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).setOnClickListener {
            if (viewModel.isOrderConsultEnabled()) {
                val order = viewModel.displayOrderConsultEvent.value
                // With order consult on, the tap is ignored only when the first package's hvs flag
                // is explicitly false. A null order, package or flag still lets the toggle
                // through.
                if (order?.packageDetail?.firstOrNull()?.hvs?.isEnable == false) {
                    return@setOnClickListener
                }
            }
            // The checkbox still shows the old state here, so its negation is the state the user
            // is asking for.
            viewModel.setDummyHighValueShipment(!requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked)
            if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE
                && !requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                // HVS is being switched on while insurance is shown but unchecked, so any leftover
                // item price is cleared.
                if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == VISIBLE
                    && !requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked) {
                    requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).setText("")
                }
            }
            updateHighValueShipmentLayout(!requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked)
        }
        updateHighValueShipmentLayout(isHighValueShipment,displayOnly)
        // A price of zero or less shows an empty field. The price is written before the watcher
        // below is attached, so restoring it does not trigger this watcher's recalculation.
        if (itemPrice > 0) {
            requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).setText(itemPrice.toString())
        } else {
            requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).setText("")
        }
        requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).addTextChangedListener(object  : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing only recalculates when the HVS button is visible and hvsCheckbox, not
                // hvsCheckboxLB, is checked.
                if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked) {
                    // Empty or unparseable text counts as 0, and toInt drops any fraction, so
                    // "150000.75" becomes 150000.
                    val total = NumberUtils.parseNumber(requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).text.toString())?.toInt() ?: 0
                    if(requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked){
                        insurance = if(viewModel.isOrderConsultEnabled()){
                            // Insurance drops to 0 whenever the entered price is 0, whichever
                            // pricing source is used.
                            if(total > 0) viewModel.displayOrderConsultEvent.value?.orderPricing?.insurance?:0 else 0
                        }else {
                            if (total > 0) getAddOnInsuranceData() else 0
                        }
                        requireView().findViewById<TextView>(R.id.insurancePrice).text = NumberUtils.toIDR(insurance)
                        viewModel.setDummyInsurance(insurance)
                    }
                    itemPrice = total
                    isEnableSave()
                    viewModel.setDummyItemPrice(itemPrice)
                    checkHVSItemPrice(false)

                    if(viewModel.isOrderConsultEnabled()){
                        val isInsuranceEnabled = (viewModel.shipmentServiceType!="INSTANT GOSEND")&&(requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility==VISIBLE && (requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked))
                        val isHVSEnabled = (viewModel.shipmentServiceType!="INSTANT GOSEND") && (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && (requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked || requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked))
                        // The price sent is never below hvsMinValue. For example, with a minimum
                        // of 1000000, an entry of 500000 sends 1000000. Either checkbox gives the
                        // same value. "INSTANT GOSEND" sends 0 and reports both add-ons as
                        // disabled.
                        var hvsPrice = if (viewModel.shipmentServiceType!="INSTANT GOSEND") {
                            if(requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked){
                                if(total>=viewModel.hvsMinValue) total else viewModel.hvsMinValue
                            }else if(requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == VISIBLE && requireView().findViewById<CheckBox>(R.id.hvsCheckboxLB).isChecked){
                                if(total>=viewModel.hvsMinValue) total else viewModel.hvsMinValue
                            }else 0
                        } else 0
                        viewModel.updateOrderConsultInsurance(isInsuranceEnabled,isHVSEnabled,hvsPrice)
                    }


                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Leaving the field re-runs the price check, since typing alone skips it while HVS is
        // unchecked.
        requireView().findViewById<DecimalEditText>(R.id.hvsItemPrice).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    checkHVSItemPrice(false)
                }
            }
        val criteria = selectedHvsCriteria
        val currentContext = context
        // Without a context or saved criteria, the option text is cleared.
        if (criteria != null && currentContext != null) {
            requireView().findViewById<TextView>(R.id.hvsOption).text = criteria.types.selectedString(currentContext, ",")
        } else {
            requireView().findViewById<TextView>(R.id.hvsOption).text = ""
        }

        requireView().findViewById<TextView>(R.id.hvsOption).setOnSingleClickListener {
            val hvsCriteria = arrayListOf<HvsCriteria>()
            // Criteria from every selected item type are concatenated with duplicates kept. The
            // listener receives this same list, so its indexes match displayedValues.
            selectedItemTypes?.types?.forEach { hvsCriteria.addAll(it.hvsCriteria?: emptyList()) }
            val displayedValues = hvsCriteria.map {
                // Any language other than "en" shows the Indonesian text.
                when(viewModel.getLanguage()) {
                    "en" -> it.en
                    else -> it.indo
                }
            }
            val dialog = SelectionDialog.newInstance(getString(com.ixvadex.R.string.hvs_criteria), displayedValues.toList())
            dialog.setListener(
                HvsCriteriaSelectionListener(this, hvsCriteria)
            )
            dialog.setSelectedTitle(requireView().findViewById<TextView>(R.id.hvsOption).text.toString())
            activity?.let { dialog.show(it.supportFragmentManager, "selectionDialog") }
        }

        // Without user data, the locale falls back to "id", so Indonesian descriptions are used.
        val locale = viewModel.getUserData()?.language ?: "id"
        var hvsInformation: String? =
            viewModel.getContentText()?.find { it.name == "hvs_information" }?.let {
                    when (locale) {
                        "en" -> it.description
                        else -> it.descriptionBahasa
                    }
                }

        var hvsValueError: String? =
            viewModel.getContentText()?.find { it.name == "hvs_value" }?.let {
                    when (locale) {
                        "en" -> it.description
                        else -> it.descriptionBahasa
                    }
                }
        // Non-empty order consult content replaces both the information text and the error text
        // with the same string.
        if (viewModel.isOrderConsultEnabled()) {
            val hvsContent = viewModel.displayOrderConsultEvent.value?.packageDetail?.firstOrNull()?.hvs?.content
            if (!hvsContent.isNullOrEmpty()) {
                viewModel.displayOrderConsultEvent.value?.packageDetail?.firstOrNull()?.hvs?.let { hvs ->
                    hvsInformation = hvs.content
                    hvsValueError = hvs.content
                }
            }
        }
        requireView().findViewById<TextView>(R.id.textSubtitleHvs).text = hvsInformation
        requireView().findViewById<TextView>(R.id.textErrorHvs).text = hvsValueError
    }

    companion object
}
