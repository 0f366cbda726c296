package com.ixvadex.create_shipment.ui.packageDetail

import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R.id.hvsBtn
import com.ixvadex.create_shipment.R.id.hvsCheckbox
import com.ixvadex.create_shipment.R.id.insuranceBtn
import com.ixvadex.create_shipment.R.id.insuranceCheckbox
import com.ixvadex.create_shipment.R.id.insuranceCheckboxLB
import com.ixvadex.create_shipment.R.id.insuranceDetailLayout
import com.ixvadex.create_shipment.R.id.insuranceItemPrice
import com.ixvadex.create_shipment.R.id.insuranceItemPriceLayout
import com.ixvadex.create_shipment.R.id.insurancePrice
import com.ixvadex.create_shipment.R.id.insuranceText
import com.ixvadex.create_shipment.R.id.logoDescription
import com.ixvadex.create_shipment.R.id.textSubtitleInsurance
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.NumberUtils

class PackageDetailFragment : BaseFragment(),
    ParcelSizeViewHandler.ParcelSizeChangedListener {

    var insurance: Int = 0
    var itemPrice: Int = 0

    /**
     * Updates the insurance layout based on whether it is checked or not.
     *
     * @param isChecked Whether the insurance checkbox is checked or not.
     * @param displayOnly When true, the order consult insurance is not updated.
     */
    private fun updateInsuranceLayout(isChecked: Boolean, displayOnly: Boolean) {
        // The view updates run only while a context is attached. isEnableSave and the order
        // consult update below run either way.
        context?.let {
            // Runs in both branches so the logo and texts follow the current HVS and service type
            // even when unchecking.
            showInsuranceLogoDetails()
            if (isChecked) {
                requireView().findViewById<CheckBox>(insuranceCheckbox).isChecked =
                    isChecked
                requireView().findViewById<CheckBox>(insuranceCheckboxLB).isChecked =
                    isChecked

                validationBtnInsurance()

                requireView().findViewById<TextView>(insuranceText).typeface =
                    FontUtils.getFont(it, FontUtils.FONT.BOLD)
                requireView().findViewById<TextView>(insurancePrice).visible()
                requireView().findViewById<TextView>(insurancePrice).text =
                    NumberUtils.toIDR(insurance)

                // Show the insurance detail layout only if the insurance button is shown
                if (requireView().findViewById<ConstraintLayout>(insuranceBtn).visibility == VISIBLE) {
                    // The detail layout is only shown, never hidden, here; hiding happens in the
                    // unchecked branch.
                    requireView().findViewById<ConstraintLayout>(insuranceDetailLayout).visible()
                }
                showInsuranceLogoDetails()

                // If the HVS checkbox is selected, hide the item price layout from Insurance
                if (requireView().findViewById<ConstraintLayout>(hvsBtn).visibility == VISIBLE &&
                    requireView().findViewById<CheckBox>(hvsCheckbox).isChecked
                ) {
                    // With HVS checked the item price layout is hidden and setDummyItemPrice is
                    // skipped, so the view model keeps its previous dummy item price.
                    requireView().findViewById<ConstraintLayout>(insuranceItemPriceLayout).gone()
                } else {
                    requireView().findViewById<ConstraintLayout>(insuranceItemPriceLayout)
                        .visible()
                    // A stored price of 0 or less is not written into the field, so whatever the
                    // user typed is kept.
                    if (itemPrice > 0) {
                        requireView().findViewById<DecimalEditText>(insuranceItemPrice)
                            .setText(itemPrice.toString())
                    }
                    // The field is read back into itemPrice. An empty or unparseable field sets
                    // itemPrice to 0, so a stored price survives only through the setText above.
                    itemPrice = NumberUtils.parseNumber(
                        requireView().findViewById<DecimalEditText>(insuranceItemPrice)
                            .text.toString()
                    )?.toInt() ?: 0

                    viewModel.setDummyItemPrice(itemPrice)
                }
                // The same insurance value is passed whether checked or not; the checked state
                // lives in the checkboxes.
                viewModel.setDummyInsurance(insurance)

                // Remove the border background for the insurance button view
                requireView().findViewById<ConstraintLayout>(insuranceBtn)
                    .setBackgroundResource(0)
            } else {
                requireView().findViewById<CheckBox>(insuranceCheckbox).isChecked =
                    isChecked
                requireView().findViewById<CheckBox>(insuranceCheckboxLB).isChecked =
                    isChecked
                requireView().findViewById<TextView>(insuranceText).typeface =
                    FontUtils.getFont(it, FontUtils.FONT.BOOK)
                requireView().findViewById<TextView>(insurancePrice).gone()
                requireView().findViewById<ConstraintLayout>(insuranceDetailLayout).gone()

                viewModel.setDummyInsurance(insurance)

                // Add border background for the insurance button view
                if (viewModel.getShipmentServiceType() != "LEW@TBOX") {
                    requireView().findViewById<ConstraintLayout>(insuranceBtn).background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_border_bottom_only_white_side_16
                        )
                }
            }

            // Runs after the price and visibility changes so the payment detail reflects the new
            // state.
            updatePaymentDetail()
        }

        isEnableSave()

        // displayOnly refreshes the view without pushing insurance state to order consult.
        if (viewModel.isOrderConsultEnabled && !displayOnly) {
            var isInsured: Boolean

            // "INSTANT GOSEND" is never reported as insured. Otherwise insured means insuranceBtn
            // is visible and either checkbox is checked; both checkboxes were set to the same
            // value above.
            isInsured = when (viewModel.getShipmentServiceType()) {
                "INSTANT GOSEND" -> {
                    false
                }

                else -> {
                    (requireView().findViewById<ConstraintLayout>(insuranceBtn).visibility == VISIBLE &&
                            requireView().findViewById<CheckBox>(insuranceCheckbox).isChecked) ||
                            (requireView().findViewById<ConstraintLayout>(insuranceBtn).visibility == VISIBLE &&
                                    requireView().findViewById<CheckBox>(insuranceCheckboxLB).isChecked)
                }
            }


            // This mirrors isInsured: the item price is sent only when insured, otherwise 0, and
            // it goes in the insurance argument rather than the premium. For example, checked with
            // itemPrice 150000 sends 150000; unchecked sends 0.
            val itemPriceValue = when (viewModel.getShipmentServiceType()) {
                "INSTANT GOSEND" -> {
                    0
                }

                else -> {
                    if ((requireView().findViewById<ConstraintLayout>(insuranceBtn).visibility == VISIBLE &&
                                requireView().findViewById<CheckBox>(insuranceCheckbox).isChecked) ||
                        (requireView().findViewById<ConstraintLayout>(insuranceBtn).visibility == VISIBLE &&
                                requireView().findViewById<CheckBox>(insuranceCheckboxLB).isChecked)
                    ) {
                        itemPrice
                    } else {
                        0
                    }
                }
            }

            viewModel.updateOrderConsultInsurance(
                isInsured = isInsured,
                insurance = itemPriceValue
            )
        }
    }

    private fun showInsuranceLogoDetails() {
        // Order consult data takes priority. If there is no event value, package detail or
        // insurance, the texts and logo are left as they were.
        if (viewModel.isOrderConsultEnabled) {
            (viewModel.displayOrderConsultEvent.value)?.let { orderConsult ->
                orderConsult.packageDetail
                    ?.firstOrNull()
                    ?.insurance?.let { insurance ->
                        requireView().findViewById<TextView>(textSubtitleInsurance).text = insurance.content
                        requireView().findViewById<TextView>(logoDescription).text = insurance.textLogo
                        // The logo is only loaded when order consult supplies a URL.
                        insurance.logo?.let { logoUrl ->
                            showLogoImagesWithImageUrl(logoUrl)
                        }
                    }
            }
        } else {
            // A missing language falls back to "id"; any value other than "en" shows the Bahasa
            // text.
            val language = viewModel.userData?.language ?: "id"
            // "PAXEL BIG" is tested first, so the HVS branch below only covers other service
            // types. PAXEL BIG picks between HVS and its own texts itself.
            when {
                // For Paxel Big Insurance
                viewModel.getShipmentServiceType() == "PAXEL BIG" -> {

                    viewModel.insuranceLogos
                    // If the HVS checkbox is selected, show the HVS Insurance details
                    if (requireView().findViewById<ConstraintLayout>(hvsBtn).visibility == VISIBLE &&
                        requireView().findViewById<CheckBox>(hvsCheckbox).isChecked
                    ) {
                        // Set HVS Insurance Logo
                        val url = viewModel.getHvsInsuranceLogo()?.imageUrl
                        // A null URL leaves the previously shown logo in place.
                        if (url != null) {
                            showLogoImagesWithImageUrl(url)
                        }
                        // Show Insurance Lable or Logo Description
                        requireView().findViewById<TextView>(logoDescription).text =
                            if (language == "en"
                            ) viewModel.getHvsInsuranceLogo()?.description else viewModel.getHvsInsuranceLogo()?.descriptionBahasa

                        requireView().findViewById<TextView>(textSubtitleInsurance).text =
                            if (language == "en")
                                viewModel.getHvsInsuranceContentText()?.description else viewModel.getHvsInsuranceContentText()?.descriptionBahasa

                    } else {
                        // Set Insurance Logo
                        val url = viewModel.pxlBigInsuranceLogo?.imageUrl
                        if (url != null) {
                            showLogoImagesWithImageUrl(url)
                        }
                        // Show Insurance Lable or Logo Description
                        requireView().findViewById<TextView>(logoDescription).text =
                            if (language == "en"
                            ) viewModel.pxlBigInsuranceLogo?.description else viewModel.pxlBigInsuranceLogo?.descriptionBahasa

                        requireView().findViewById<TextView>(textSubtitleInsurance).text =
                            if (language == "en")
                                viewModel.pxlBigInsuranceContentText?.description else viewModel.pxlBigInsuranceContentText?.descriptionBahasa
                    }
                }

                // For HVS Insurance
                requireView().findViewById<ConstraintLayout>(hvsBtn).visibility == VISIBLE &&
                        requireView().findViewById<CheckBox>(hvsCheckbox).isChecked -> {

                    // Set HVS Insurance Logo
                    val url = viewModel.getHvsInsuranceLogo()?.imageUrl
                    if (url != null) {
                        showLogoImagesWithImageUrl(url)
                    }

                    // Show Insurance Lable or Logo Description
                    requireView().findViewById<TextView>(logoDescription).text =
                        if (language == "en")
                            viewModel.getHvsInsuranceLogo()?.description else viewModel.getHvsInsuranceLogo()?.descriptionBahasa

                    requireView().findViewById<TextView>(textSubtitleInsurance).text =
                        if (language == "en")
                            viewModel.getHvsInsuranceContentText()?.description else viewModel.getHvsInsuranceContentText()?.descriptionBahasa
                }

                // For Regular Insurance
                else -> {
                    // The logo comes from insuranceLogoImage, not from the emitted value, and is
                    // set each time getInsurance emits for this view lifecycle.
                    viewModel.getInsurance().observe(viewLifecycleOwner) {
                        showLogoImagesWithImageUrl(viewModel.insuranceLogoImage)
                    }
                    // If no entry is named "remark_insurance_coverage", the subtitle keeps its
                    // current text, but the logo description below is still set.
                    val insuranceContentText = viewModel.contentText?.find {
                        it.name == "remark_insurance_coverage"
                    }
                    insuranceContentText?.let {
                        requireView().findViewById<TextView>(textSubtitleInsurance).text =
                            if (language == "en") it.description else it.descriptionBahasa
                    }
                    requireView().findViewById<TextView>(logoDescription).text =
                        if (language == "en"
                        ) viewModel.insuranceLogoDescription else viewModel.insuranceLogoDescriptionBahasa
                }
            }
        }
    }
}
