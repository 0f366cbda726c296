package com.ixvadex.create_shipment.ui.packageDetail

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageWeight.PackageWeightListAdapter
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_package_detail.*

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    private var insurance: Int = 0
    private var isFragile: Boolean = false
    private var mediumFont: Typeface? = null
    private var packageSize: ParcelSize? = null
    private lateinit var packageWeightAdapter: PackageWeightListAdapter
    private var selectedItemTypes: SelectedItemTypes? = null
    private var tempIsEmergency: Boolean = false

    private var inputWeightBehavior: BottomSheetBehavior<NestedScrollView>? = null

    override fun onStart() {
        super.onStart()
        updateFragileLayout(isFragile)
        updateEmergencyLayout(tempIsEmergency)
        // For PAXEL BIG, any selected item type keeps the insurance section open even when
        // insurance is 0.
        if ("PAXEL BIG" == viewModel.getShipmentServiceType()) {
            val types = selectedItemTypes?.types
            if (types?.isNotEmpty() == true) {
                updateInsuranceLayout(true)
            } else {
                updateInsuranceLayout(insurance != 0)
            }
        } else {
            updateInsuranceLayout(insurance != 0)
        }
    }

    override fun onResume() {
        super.onResume()
        inputWeightBehavior?.hidden()
        if ("PAXEL BIG" == viewModel.getShipmentServiceType() && packageSize != null) {
            // With a weight already chosen, the choice resets to the package size weight and the
            // manual input is cleared. Otherwise the manual input is filled with that weight and
            // the list selection is set to 0.
            if (viewModel.getWeightSelected() > 0) {
                viewModel.setWeightSelected(packageSize?.weight?.toIntOrNull() ?: 0)
                viewModel.setTempWeightSelected(packageSize?.weight?.toIntOrNull() ?: 0)

                packageWeightAdapter.selectId(packageSize?.weight?.toIntOrNull() ?: 0)
                packageWeight.setText("")
                textInput.text = getString(R.string.input_package_weight)
                btnInputWeight.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_cloud_border_bluelight)
                viewModel.setDummyPackageWeight(null)
            } else {
                packageWeight.setText(packageSize?.weight)
                viewModel.setWeightSelected(packageSize?.weight?.toIntOrNull() ?: 0)
                textInput.text = "${viewModel.getWeightSelected()} Kg"
                btnInputWeight.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_round_milk_primary)
                packageWeightAdapter.selectId(0)
            }
        }

        if (args.type == 401) {
            viewModel.setFirstPackageDetail(true)
        }

        updateFragileLayout(isFragile)
        updateEmergencyLayout(tempIsEmergency)

        // The insurance section opens if either visible checkbox, insurance or HVS, is ticked.
        if (insuranceBtn.visibility == View.VISIBLE && insuranceCheckbox.isChecked) {
            updateInsuranceLayout(true)
        } else if (hvsBtn.visibility == View.VISIBLE && hvsCheckbox.isChecked) {
            updateInsuranceLayout(true)
        }

        if (viewModel.isOrderConsultEnabled()) {
            // This runs on the main thread 500 ms later and is posted again on every resume.
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.updateOrderConsultPackage()
            }, 500)
        }
    }

    // Fills the requirement text, price label and image for the chosen parcel size, depending on
    // the service type.
    internal fun setSizeDetail(size: ParcelSize) {
        if ("PAXEL BIG" == viewModel.getShipmentServiceType()) {
            imgSize.gone() // hide size image
            sizePriceLabel.gone() // hide size price label
        } else if ("LEW@TBOX" == viewModel.getShipmentServiceType()) {
            sizeDetail.gone() // hide package view
        }

        // A price of 0 shows the fixed "Rp 10.000" text rather than a formatted zero.
        val parcelPrice = if (size.price != 0) NumberUtils.toIDR(size.price) else "Rp 10.000"

        // With order consult on, the label shows the estimated shipping cost instead of the parcel
        // price. A missing consult event or pricing shows a cost of 0.
        val price = if (viewModel.isOrderConsultEnabled()) {

            var estimatedShippingCost = 0
            val orderConsult = viewModel.displayOrderConsultEvent.value as OrderConsult?
            estimatedShippingCost = orderConsult?.orderPricing?.estimatedShippingCost ?: 0

            NumberUtils.toIDR(estimatedShippingCost)
        } else {
            parcelPrice
        }

        // A blank dimension falls back to "20x20x8". A size whose value is "cus" in any letter
        // case always shows "50x50x50", whatever its own dimension says.
        val dimension = if (size.dimension != "") {
            val dimensions = size.value.lowercase()
            if (dimensions == "cus") "50x50x50" else size.dimension
        } else "20x20x8"

        mediumFont = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)
        val spanRequirement = SpannableString(getString(R.string.requirement))
        // PAXEL BIG pairs this with a minimum label, where other services show a maximum.
        val spanAllowWeight =
            if ("PAXEL BIG" == viewModel.getShipmentServiceType()) SpannableString("${getString(R.string.min_allow_kg)} ")
            else SpannableString("${getString(R.string.max_allow_kg)} ")

        // AMPLOP and DOCUMENT show the size's own weight, PAXEL BIG shows the view model's
        // minimum, and every other service shows a fixed "5".
        val maxWeight = if ("PAXEL AMPLOP" == viewModel.getShipmentServiceType() || "DOCUMENT" == viewModel.getShipmentServiceType()) {
            size.weight
        } else if("PAXEL BIG" == viewModel.getShipmentServiceType()) {
            viewModel.minWeight.toString()
        } else {
            "5"
        }
        val spanWeight =SpannableString(getString(R.string.max_kg, maxWeight.toString()) )
        var maxSizeBig = SpannableString("${getString(R.string.max_allow_size)} ")
        var maxSize= SpannableString(getString(R.string.max_size, dimension))

        if ("PAXEL BIG" == viewModel.getShipmentServiceType()) {

            val f = viewModel.getContentText()?.firstOrNull { it.value ==  "paxelbig_max_package_size_info"  }
            val language = viewModel.userData?.language ?: "id"
            // Any language other than "en", including the "id" default, reads the Bahasa
            // description. A missing content entry gives an empty text, so the default size label
            // and dimension stay.
            val sizeDesc = if (language == "en") f?.description ?: "" else f?.descriptionBahasa ?: ""

            // the description holds the size label and the size value separated by "|"
            if (sizeDesc != "") {
                // The part before "|" replaces the size label and the part after it fills the
                // max_size text. For example, "Max size|100x50x50" gives the label "Max size" and
                // the size "100x50x50".
                val d = sizeDesc.split("|")
                maxSizeBig = SpannableString(d[0])
                maxSize= SpannableString(getString(R.string.max_size, d[1]))
            }
        }

        val spanArrow1 = SpannableString("${getString(R.string.star_allow)} ")
        val spanArrow2 = SpannableString("${getString(R.string.star_allow)} ")

        spanRequirement.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, spanRequirement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanWeight.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, spanWeight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        maxSize.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, maxSize.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanAllowWeight.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, spanAllowWeight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        maxSizeBig.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, maxSizeBig.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanArrow1.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)), 0, spanArrow1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanArrow2.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)), 0, spanArrow2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Only the requirement, weight and size spans get the bold font. The labels and star
        // markers keep the view's font.
        mediumFont?.let { spanRequirement.setSpan(CustomTypefaceSpan("gotham", it), 0, spanRequirement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        mediumFont?.let { spanWeight.setSpan(CustomTypefaceSpan("gotham", it), 0, spanWeight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        mediumFont?.let { maxSize.setSpan(CustomTypefaceSpan("gotham", it), 0, maxSize.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

        // The append order sets the text order: heading, star, weight label, weight, star, size
        // label, size.
        val qualifications = SpannableStringBuilder()
        qualifications.append(spanRequirement)
        qualifications.append(spanArrow1)
        qualifications.append(spanAllowWeight)
        qualifications.append(spanWeight)
        qualifications.append(spanArrow2)
        qualifications.append(maxSizeBig)
        qualifications.append(maxSize)

        requirementLabel.text = qualifications
        requirementLabel.textSize = 14f
        Glide.with(requireContext())
                .load(size.imageBanner)
                .into(imgSize) // set parcel size image
        sizePriceLabel.text = price // next to size image label
    }

}
