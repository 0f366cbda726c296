package com.ixvadex.create_shipment.ui.packageDetail

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PackageDetailFragment :
    BaseFragment(),
    ParcelSizeViewHandler.ParcelSizeChangedListener {
    var itemPrice: Int = 0
    var insurance: Int = 0

    private fun handleInsurance() {
        requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).setOnClickListener {
                // The price field is cleared only when both the hvs and insurance options are
                // visible and neither checkbox is ticked.
                if (requireView().findViewById<ConstraintLayout>(R.id.hvsBtn).visibility == View.VISIBLE && !requireView().findViewById<CheckBox>(R.id.hvsCheckbox).isChecked)
                    if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && !requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
                        requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).setText("")
                // Takes the opposite of the checkbox state as read at click time.
                updateInsuranceLayout(!requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
            }
        // The insurance section starts open whenever an insurance amount is already held.
        updateInsuranceLayout(insurance != 0)
        // Language defaults to "id"; every text choice below uses English only for "en" and Bahasa
        // for anything else.
        val lang = viewModel.userData?.language ?: "id"
        // A zero or negative price shows an empty field rather than "0".
        if (itemPrice > 0) {
            requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).setText(itemPrice.toString())
        } else {
            requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).setText("")
        }
        requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice).apply {
            addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Edits change insurance and itemPrice only while the insurance button is
                    // visible and its checkbox is ticked.
                    if (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked) {
                        // Empty or unparseable text becomes 0, and toInt drops any fraction.
                        val amount = NumberUtils.parseNumber(
                            requireView().findViewById<DecimalEditText>(R.id.insuranceItemPrice)
                                .text.toString()
                        )?.toInt() ?: 0
                        // An amount of 0 always gives insurance 0. Otherwise the fee comes from
                        // the latest order-consult pricing (0 if there is none) or from
                        // addOnInsuranceData.
                        insurance =
                            if (viewModel.isOrderConsultEnabled()){
                                amount.takeIf { it > 0 }?.let {
                                    val orderConsult = viewModel.displayOrderConsultEvent.value
                                    orderConsult?.orderPricing?.insurance
                                }?:0
                            } else {
                                amount.takeIf { it > 0 }?.let { addOnInsuranceData } ?: 0
                            }

                        // Stored even when 0, so clearing the field also clears the saved price.
                        itemPrice = amount
                        // The price cap applies only to PAXEL AMPLOP. The warning needs its
                        // content text entry, but the red border is set either way.
                        if (viewModel.shipmentServiceType == "PAXEL AMPLOP" && itemPrice > viewModel.maxPricePaxelAmplop) {
                            viewModel.contentText?.firstOrNull { it.name == "remark_insurance_paxelamplop"}?.let { text ->
                                requireView().findViewById<TextView>(R.id.warningInsurance).text = if (lang == "en") text.description else text.descriptionBahasa
                                requireView().findViewById<TextView>(R.id.warningInsurance).visible()
                            }
                            // With no context the border is left unchanged.
                            this@PackageDetailFragment.context?.let {
                                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout).background =
                                    ContextCompat.getDrawable(
                                        it,
                                        com.ixvadex.R.drawable.round_white_border_lightred
                                    )
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.warningInsurance).gone()
                            this@PackageDetailFragment.context?.let {
                                requireView().findViewById<ConstraintLayout>(R.id.insuranceItemPriceLayout).background =
                                    ContextCompat.getDrawable(
                                        it,
                                        com.ixvadex.R.drawable.round_white_border_bluelight
                                    )
                            }
                        }
                        requireView().findViewById<TextView>(R.id.insurancePrice).text =
                            NumberUtils.toIDR(insurance)
                        // Save state and the view model's values are refreshed on every accepted
                        // edit.
                        isEnableSave()
                        viewModel.setDummyInsurance(insurance)
                        viewModel.setDummyItemPrice(itemPrice)
                        if (viewModel.isOrderConsultEnabled()){
                            // Either insurance checkbox counts, and INSTANT GOSEND always sends
                            // false.
                            val insuranceFlag = viewModel.shipmentServiceType != "INSTANT GOSEND" && (
                                    (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
                                            || (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked)
                                    )
                            // The item price is sent only under the same conditions as
                            // insuranceFlag; otherwise 0 is sent.
                            val insuranceItemPrice = if (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                (
                                        (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckbox).isChecked)
                                        ||
                                        (requireView().findViewById<ConstraintLayout>(R.id.insuranceBtn).visibility == View.VISIBLE && requireView().findViewById<CheckBox>(R.id.insuranceCheckboxLB).isChecked)
                                        )
                            )
                                itemPrice else 0
                            viewModel.updateOrderConsultInsurance(
                                insuranceFlag = insuranceFlag,
                                itemPrice = insuranceItemPrice
                            )
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        // If no content text matches the key, the subtitle keeps its current text.
        val keyTitle = if (viewModel.shipmentServiceType == "PAXEL AMPLOP") "paxelamplop_insurance_coverage" else "remark_insurance_coverage"
        viewModel.contentText?.firstOrNull { it.name == keyTitle }?.let { text ->
            requireView().findViewById<TextView>(R.id.textSubtitleInsurance).text = if (lang == "en") text.description else text.descriptionBahasa
        }
        requireView().findViewById<TextView>(R.id.logoDescription).text = if (lang == "en") viewModel.insuranceLogoDescription else viewModel.insuranceLogoDescriptionBahasa
    }

}
