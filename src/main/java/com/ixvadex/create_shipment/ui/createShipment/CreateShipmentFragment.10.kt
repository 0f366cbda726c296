package com.ixvadex.create_shipment.ui.createShipment

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.R.id.buttonPackageDetail
import com.ixvadex.create_shipment.R.id.createShipmentEstimateTimeSwitcer
import com.ixvadex.create_shipment.R.id.createShipmentLabelPickup
import com.ixvadex.create_shipment.R.id.emergencyShipment
import com.ixvadex.create_shipment.R.id.imgBanner
import com.ixvadex.create_shipment.R.id.textDestinationAddress
import com.ixvadex.create_shipment.R.id.textDestinationEmpty
import com.ixvadex.create_shipment.R.id.textDestinationName
import com.ixvadex.create_shipment.R.id.textPackageDetail
import com.ixvadex.data.model.settings.selectedString
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.getRealAdditionalCostToInt
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.utils.NumberUtils

class CreateShipmentFragment : BaseFragment() {

    private var docSize: String? = null
    private var mediumFont: Typeface? = null

    fun updateDestinationUI() {
        val destinationLocation = viewModel.currentDestinationLocation
        // Both name and address must be non-empty. Otherwise nothing changes, and the empty
        // placeholder is not shown again here.
        if (destinationLocation.name.isNotEmpty() && destinationLocation.placeDetailAddress.isNotEmpty()) {
            view!!.findViewById<TextView>(textDestinationEmpty).gone()
            view!!.findViewById<TextView>(textDestinationName).text = destinationLocation.name
            with(view!!.findViewById<TextView>(textDestinationAddress)) { text = destinationLocation.placeDetailAddress }

            view!!.findViewById<TextView>(textDestinationName).visible()
            view!!.findViewById<TextView>(textDestinationAddress).visible()

            if (viewModel.currentDestinationLocation.address.isNotEmpty() &&
                viewModel.currentPickupLocation.address.isNotEmpty()
            ) {
                // Advances only from child 0, so repeated calls leave the estimate view showing
                // and do not cycle back.
                if (view!!.findViewById<ViewSwitcher>(createShipmentEstimateTimeSwitcer).displayedChild == 0) {
                    view!!.findViewById<ViewSwitcher>(createShipmentEstimateTimeSwitcer).showNext()
                }
                if(viewModel.useLocker == 0 ){
                    view!!.findViewById<TextView>(createShipmentLabelPickup).text =  getString(R.string.drop)
                } else {
                    if(viewModel.currentPickupLocation.counterLocation != null){
                        view!!.findViewById<TextView>(createShipmentLabelPickup).text =  getString(R.string.drop_off)
                    } else {
                        view!!.findViewById<TextView>(createShipmentLabelPickup).text =  getString(R.string.pickup)
                    }
                }

            }

        }
    }

    fun updatePackageDetail() {

        // Counter locations take priority over every service type, so this check has to stay
        // first. After it, useLocker == 0 only wins for types not matched above it: DOCUMENT,
        // AMPLOP and RECYCLE fall under it.
        if (viewModel.currentPickupLocation.counterLocation != null ||
            viewModel.currentDestinationLocation.counterLocation != null ||
            viewModel.currentMultiDestinationLocation.any { it.counterLocation != null }) {
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_paxelcounter)
        } else if(viewModel.shipmentServiceType == "INSTANT GOSEND" ){
            if(viewModel.multiService){
                view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instantdelivery)
            } else {
                view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instant)
            }
        } else if(viewModel.shipmentServiceType == "PAXEL BIG"){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_paxel_big)
        } else if(viewModel.shipmentServiceType == "NEXTDAY"){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_nextday)
        } else if(viewModel.shipmentServiceType == "REGULAR"){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_regulardelivery)
        } else if(viewModel.shipmentServiceType == "INSTANT MULTIDROP"){
            if(viewModel.multiService){
                view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_instantdelivery)
            } else {
                view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_multidropinstant)
            }
        } else if(viewModel.useLocker == 0){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_dropofflocker)
        } else if(viewModel.shipmentServiceType == "DOCUMENT" ){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_document_banner)
        } else if(viewModel.shipmentServiceType == "PAXEL AMPLOP" ){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_paxelamplop_banner)
        } else if(viewModel.shipmentServiceType == "PAXEL RECYCLE" ){
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_recycle)
        }else {
            view!!.findViewById<ImageView>(imgBanner).setImageResource(R.drawable.ic_img_fullbanner_sameday)

        }

            if(viewModel.shipmentServiceType == "INSTANT MULTIDROP" ) {

                // Multidrop costs are summed over every destination location
                viewModel.costShipping = 0
                viewModel.currentMultiDestinationLocation.forEach { location ->
                    viewModel.costAdditionalCoverage = location.selectedInsurance
                    location.packageSize?.let { size ->
                        viewModel.costShipping += size.price
                        viewModel.costTotal += size.price
                    }
                    location.selectedItemTypes
                    viewModel.costItemType.clear()
                    viewModel.fsgFee = 0
                        // surchargeFee keeps only this location's value. Each value is also added
                        // to costTotal as the loop goes, so costTotal gets the sum.
                        viewModel.surchargeFee = location.selectedItemTypes.getRealSurchargeCost(viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")
                        viewModel.costTotal += viewModel.surchargeFee
                    if (location.isFragile
                                    && viewModel.shipmentServiceType != "INSTANT GOSEND"
                                    && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                        viewModel.costTotal += viewModel.fragileFee
                    }
                }
                // Returning here skips the package-detail text and also the emergency-button block
                // at the end.
                return
            } else {

            viewModel.costAdditionalCoverage = viewModel.selectedInsurance
            if (viewModel.costAdditionalCoverage != 0
                    && viewModel.shipmentServiceType != "INSTANT GOSEND"
                    && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
            ) {
                viewModel.costTotal += viewModel.costAdditionalCoverage
            }

            val packageDetail = SpannableStringBuilder()


            if (viewModel.shipmentServiceType == "DOCUMENT" ||
                viewModel.shipmentServiceType == "PAXEL AMPLOP"
            ) {
                viewModel.documentsetup()
                // docSize is written only inside this observer, not at the point of registration.
                viewModel.doc.observe(viewLifecycleOwner) { response ->
                    docSize = response.parcelSize
                }
            }

            viewModel.packageSize?.let { size ->

                val sizeValue = if (viewModel.shipmentServiceType == "PAXEL BIG") {
                    // PAXEL BIG shows weight instead of the size name, for example "20" becomes
                    // "20Kg".
                    SpannableString(size.weight + "Kg")
                } else {
                    SpannableString(size.displayName)
                }

                // Without mediumFont the size keeps the default typeface.
                mediumFont?.let {
                    sizeValue.setSpan(CustomTypefaceSpan("gotham", it), 0, sizeValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (viewModel.shipmentServiceType != "DOCUMENT" &&
                    viewModel.shipmentServiceType != "PAXEL AMPLOP"
                ) {
                    packageDetail.append(sizeValue)
                } else {
                    packageDetail.append(getDocSize())
                }

                viewModel.costShipping = size.price
                viewModel.costTotal += size.price
            } ?: run { viewModel.costShipping = 0 }

            viewModel.selectedItemTypes?.let {

                val mode = ","

                packageDetail.append(SpannableString(" | ".plus(it.types.selectedString(requireContext(), mode))))
                viewModel.costItemType.clear()

                viewModel.fsgFee = 0
                (it.types).forEach { items ->
                    viewModel.surchargeFee = items.getRealSurchargeCost(viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")
                    viewModel.costTotal += viewModel.surchargeFee
                }

                if (  viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP"){
                    it.types.forEach { items ->
                        val additionalCost = items.getRealAdditionalCostToInt(viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")
                        viewModel.costItemType.add(
                            Pair(
                                getString(
                                    R.string.item_handling_fee,
                                    if (viewModel.language == "en") items.lang.en else items.lang.indo
                                ), additionalCost
                            )
                        )
                        // fsgFee is overwritten per item, so the last item with a cost decides it.
                        // It is added to costTotal once, at the end.
                        if (viewModel.isFoodSafeGuaranteed) {
                            items.foodSafeGuaranteeCost?.let { cost ->
                                viewModel.fsgFee = NumberUtils.parseNumber(cost)?.toInt() ?: 0
                            }
                        }

                    }

                    // The total uses the evaluated handling fee, which depends on the cumulative
                    // flag. The per-item entries in costItemType are not summed here.
                    viewModel.costTotal += it.types.getEvaluatedHandlingFee(viewModel.enabledCumulativeHandlingFee,viewModel.shipmentServiceType,viewModel.packageSize?.value ?: "")

                    viewModel.costTotal += viewModel.fsgFee
                }

            } ?: run { viewModel.fsgFee = 0 }

            if (viewModel.isFragile
                && viewModel.shipmentServiceType != "INSTANT GOSEND"
                && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
            ) {
                viewModel.costTotal += viewModel.fragileFee
            }

            // packageDetail is empty only when there is neither a package size nor item types.
            if (packageDetail.isNotEmpty()) {
                with(view!!.findViewById<TextView>(textPackageDetail)) { text = packageDetail }
                with(view!!.findViewById<TextView>(buttonPackageDetail)) { setText(R.string.edit_package_detail) }
                view!!.findViewById<TextView>(textPackageDetail).visibleAnimate()
            } else {
                with(view!!.findViewById<TextView>(buttonPackageDetail)) { setText(R.string.add_package_detail) }
                view!!.findViewById<TextView>(textPackageDetail).invisibleAnimate()
            }
            }


        // The button is only made visible here and is never hidden by this method.
        if (viewModel.isEmergency) {
            // This reads userData's language, while the handling-fee names use viewModel.language.
            val labelText = if (viewModel.userData?.language == "en") {
                viewModel.labelEmergency?.en
            } else {
                viewModel.labelEmergency?.id
            }
           // Falls back to an empty label when labelEmergency or its language entry is null.
           view!!.findViewById<Button>(emergencyShipment).text = labelText ?: ""
           view!!.findViewById<Button>(emergencyShipment).visible()
        }
    }
}
