package com.ixvadex.create_shipment.paymentMethod

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.R as CreateShipmentR
import com.ixvadex.create_shipment.ui.createShipment.MultiDetailsAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

/**
 * Payment summary screen. costList and multiList are reused between calls, and updatePaymentDetail
 * refills them each time.
 */
class PaymentMethodActivity : BaseActivity() {

    private var copFees: Int = 0
    private var mediumFont: Typeface? = null
    private val paymentDetailAdapter = PaymentDetailsAdapter()
    private val costList: MutableList<PaymentDetailsAdapter.PaymentDetail> = mutableListOf()
    private val multiDetailAdapter = MultiDetailsAdapter()
    private val multiList: MutableList<MultiDetailsAdapter.MultiDetail> = mutableListOf()

    /**
     * Rebuilds the cost breakdown, writes the total into viewModel.costTotal, and sets which total
     * layout is shown from the "id" of the selected payment. Rows appear in the order they are
     * added below.
     */
    private fun updatePaymentDetail() {
        findViewById<TextView>(CreateShipmentR.id.paymentDetailTextTitle).text = getString(R.string.payment_details)

        // Clearing first means repeated calls do not add the same rows twice.
        costList.clear()

        // Base Shipping Cost
        val shippingTitle = when {
            viewModel.shipmentServiceType == "INSTANT GOSEND" -> "${getString(R.string.shipping_cost)} (${getString(R.string.instant)})"
            viewModel.shipmentServiceType == "PAXEL BIG" -> "${getString(R.string.shipping_cost)} (${getString(R.string.paxel_big)})"
            viewModel.shipmentServiceType == "NEXTDAY" -> "${getString(R.string.shipping_cost)} ${getString(R.string.nextday)}"
            viewModel.shipmentServiceType == "REGULAR" -> "${getString(R.string.shipping_cost)} (${getString(R.string.regular)})"
            viewModel.shipmentServiceType == "PAXEL RECYCLE" -> "${getString(R.string.shipping_cost)} ${getString(R.string.recycle)}"
            viewModel.shipmentServiceType == "PAXEL AMPLOP" -> "${getString(R.string.shipping_cost)} ${getString(R.string.envelope)}"
            viewModel.shipmentServiceType == "PAXELINCLUB" -> {
                // This also writes viewModel.costShipping. The discount cap and the total further
                // down read that field, so this must run before them.
                viewModel.costShipping = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
                "Biaya Berlangganan\n${if (viewModel.paymentSummaryPayload?.selectedPlan.orEmpty().contains("gold")) getString(R.string.paxelinclub_gold_member) else getString(R.string.paxelinclub_silver_member)}"
            }
            else -> when {
                // Fallback on serviceday. 0 means sameday, 1 means nextday, and 3 gives "(D+3)". A
                // negative value gives an empty title.
                viewModel.serviceday == 0 -> "${getString(R.string.shipping_cost)} ${getString(R.string.sameday)}"
                viewModel.serviceday == 1 -> "${getString(R.string.shipping_cost)} ${getString(R.string.nextday)}"
                viewModel.serviceday > 1 -> "${getString(R.string.shipping_cost)} (D+${viewModel.serviceday})"
                else -> ""
            }
        }

        // With order consult on, amounts come from the OrderConsult pricing. If the event value is
        // not an OrderConsult, the amount is 0.
        val shippingCost = if (viewModel.isOrderConsultEnabled) {
            (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.estimatedShippingCost ?: 0
        } else { if (viewModel.shipmentServiceType != "PAXELINCLUB") viewModel.costShipping else viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0 }
        costList.add(PaymentDetailsAdapter.PaymentDetail(shippingTitle, shippingCost, false))

        // Food Safe Guarantee
        val feeFSG = if (viewModel.isFoodSafeGuaranteed) {
            if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.fsg ?: 0 else viewModel.fsgFee
        } else 0
        // Optional fees of zero get no row. This applies to FSG, COP, handling, fragile and
        // surcharge.
        if (feeFSG > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.food_safe_guarantee), feeFSG, false))
        }

        // COP Fee
        val selectedPayment = viewModel.selectedPayment
        // A COP row needs a "cop_fee" content entry, even when the fee is above zero. A null
        // language is treated as "id", and only "en" uses the English description.
        val copText = viewModel.contentText?.firstOrNull { it.name == "cop_fee" }
        if (copText != null) {
            val copFeeText = if (viewModel.userData?.language ?: "id" == "en") copText.description else copText.descriptionBahasa
            if (selectedPayment["id"] as? String == "COP") {
                val fee = if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.copFee ?: 0 else copFees
                if (fee > 0) {
                    costList.add(PaymentDetailsAdapter.PaymentDetail(copFeeText, fee, false))
                }
            }
        }

        // Handling Fee
        val maxHandlingFee = if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") 0 else {
            if (viewModel.costItemType.isNotEmpty()) {
                if (viewModel.isOrderConsultEnabled) {
                    (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.handlingFee ?: 0
                } else if (viewModel.enabledCumulativeHandlingFee) {
                    viewModel.costItemType.sumOf { it.second }
                } else {
                    viewModel.costItemType.maxOfOrNull { it.second } ?: 0
                }
            } else 0
        }
        if (maxHandlingFee > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.special_handling_fee), maxHandlingFee, false))
        }

        // Fragile Fee
        val fragileFee = if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") 0 else {
            if (viewModel.isFragile) {
                if (viewModel.isOrderConsultEnabled) {
                    (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.fragileFee ?: 0
                } else viewModel.fragileFee
            } else 0
        }
        if (fragileFee > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.item_handling_fee, getString(R.string.fragile)), fragileFee, false))
        }

        // COD item price and fee
        var shippingECOD = 0
        var costShippingCOD = 0
        // An ecod order always adds both rows, even when the amounts are 0 or null.
        if (viewModel.comeFrom == "ecod") {
            shippingECOD = viewModel.paymentSummaryPayload?.ecod?.itemPrice ?: 0
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.cash_on_delivery_item), shippingECOD, false))

            costShippingCOD = viewModel.paymentSummaryPayload?.ecod?.codFee ?: 0
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.cash_on_delivery_fee), costShippingCOD, false))
        }

        // Surcharge Fee
        val surchargeFee = viewModel.surchargeFee
        if (surchargeFee > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(viewModel.surchargeFeeText.value.toString(), surchargeFee, false))
        }

        // Insurance
        val costAdditionalCoverage = if (viewModel.costAdditionalCoverage != 0 && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") viewModel.costAdditionalCoverage else 0
        // Any non-zero coverage gets a row, not only positive amounts.
        if (costAdditionalCoverage != 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.additional_coverage), costAdditionalCoverage, false))
        }

        // Extra Packaging
        if (viewModel.costExtraPackaging.isNotEmpty()) {
            viewModel.costExtraPackaging.forEach {
                val cost = if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.extraPackagingCost ?: 0 else it.second
                costList.add(PaymentDetailsAdapter.PaymentDetail(it.first, cost, false))
            }
        }

        // Donation
        if (viewModel.costDonation.isNotEmpty()) {
            viewModel.costDonation.forEach {
                costList.add(PaymentDetailsAdapter.PaymentDetail(it.first, it.second, false))
            }
        }

        // Bag Recycle
        if (viewModel.costExtraBagRecycle.isNotEmpty()) {
            viewModel.costExtraBagRecycle.forEach {
                costList.add(PaymentDetailsAdapter.PaymentDetail(it.first, it.second, false))
            }
        }

        // Multi-destination orders show a per-location breakdown instead of the cost list
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            costList.clear()
            multiList.clear()
            viewModel.currentMultiDestinationLocation.forEachIndexed { i, location ->
                val last = i+1
                var destNum = SpannableString(location.name)
                mediumFont?.let { destNum.setSpan(CustomTypefaceSpan("gotham", it), 0, destNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                val builder = SpannableStringBuilder()
                val carcoalGray = ContextCompat.getColor(this, R.color.carcoalGrey)
                destNum.setSpan(ForegroundColorSpan(carcoalGray), 0, destNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(destNum)
                // The last argument is 1 for a location header, 2 for the last row of a location
                // block, 0 for rows inside the block, and 3 for the blank separator.
                multiList.add(MultiDetailsAdapter.MultiDetail(builder,null,false,1))

                // The shipping row closes the block only when no donations follow it.
                multiList.add(MultiDetailsAdapter.MultiDetail(getString(R.string.shipping_cost),location.packageSize?.price ?: 0,false, if (location.selectedDonation.isNotEmpty()) 0 else 2))

                location.selectedDonation.forEachIndexed { j, donation ->
                    var counterDonation = SpannableString("${donation.count} item")
                    mediumFont?.let { counterDonation.setSpan(CustomTypefaceSpan("gotham", it), 0, counterDonation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                    val titleDonation = if (viewModel.userData?.language ?: "id" == "en") {
                        SpannableString(" | ${donation.title?.en}")
                    } else {
                        SpannableString(" | ${donation.title?.indo}")
                    }
                    val builder = SpannableStringBuilder()
                    val carcoalGray = ContextCompat.getColor(this, R.color.carcoalGrey)
                    counterDonation.setSpan(ForegroundColorSpan(carcoalGray), 0, counterDonation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(counterDonation)
                    builder.append(titleDonation)
                    // Null amount counts as 0. An amount of 5000 with count 3 shows 15000.
                    multiList.add(MultiDetailsAdapter.MultiDetail(builder,(donation.amount ?: 0) * donation.count,false,if (j+1 == location.selectedDonation.size) 2 else 0))
                }
                // Adds a separator between locations, but not after the last one.
                if (last != viewModel.currentMultiDestinationLocation.size) multiList.add(MultiDetailsAdapter.MultiDetail("",null,false,3))

            }
        }

        // Discount
        val adminFeeItem = if (viewModel.selectedPayment.containsKey("id")) {
            // This cast requires "id" to be a String when it is present.
            if (viewModel.shouldCheckForCredit(viewModel.selectedPayment["id"] as String)) {
                if (viewModel.promoCodeData != null) {
                    // A plain discount is capped at the shipping cost. A discount of 20000 on
                    // shipping of 15000 gives 15000. A free_shipment of true or null takes the
                    // whole shipping cost.
                    val discount = if (viewModel.promoCodeData?.free_shipment == false) {
                        val t = viewModel.promoCodeData?.discount_price ?: 0
                        if (t <= viewModel.costShipping) {
                            viewModel.promoCodeData?.discount_price!!
                        } else {
                            viewModel.costShipping
                        }
                    } else {
                        viewModel.costShipping
                    }
                    val appliedDiscount = if (viewModel.isOrderConsultEnabled) {
                        (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.discountPrice ?: 0
                    } else discount
                    // true marks the discount row. Every other row passes false.
                    costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.discount), appliedDiscount, true))
                    // The value becomes adminFeeItem, which the total subtracts.
                    appliedDiscount
                } else 0
            } else 0
        } else 0

        // Admin Fee
        val showAdminfee = viewModel.adminFee.totalAmount != 0
        if (showAdminfee){
            var descriptionAdminFee = ""
            val language = viewModel.userData?.language ?: "id"
            // If no entry has this name, the label stays empty.
            val adminFeeMultiLanguage = viewModel.adminFeeMultiLanguage?.find { it.name == "admin_fee_lang_channel_ua_web" }
            if (adminFeeMultiLanguage != null) {
                descriptionAdminFee = adminFeeMultiLanguage.localizeDescription(language)?: ""
            }

            findViewById<TextView>(CreateShipmentR.id.adminFeeText).text = descriptionAdminFee
            findViewById<TextView>(CreateShipmentR.id.adminFeeValue).text = NumberUtils.toIDR(viewModel.adminFee.totalAmount?:0)
            findViewById<ConstraintLayout>(CreateShipmentR.id.adminFeeViewOnPaymentPage).visible()

        } else {
            findViewById<ConstraintLayout>(CreateShipmentR.id.adminFeeViewOnPaymentPage).gone()
        }

        // Each call replaces the previous listener.
        findViewById<ImageView>(CreateShipmentR.id.infoBtnAdminFee).setOnClickListener { viewModel.showAdminFeeClick.postValue(true) }

        // Total
        viewModel.costTotal = maxHandlingFee + costAdditionalCoverage + fragileFee + feeFSG + viewModel.costDonation.sumOf{it.second}+ viewModel.costExtraPackaging.sumOf{it.second} + viewModel.costShipping + costShippingCOD + shippingECOD - adminFeeItem + viewModel.costExtraBagRecycle.sumOf{it.second} + viewModel.surchargeFee + (viewModel.adminFee.totalAmount ?: 0)
        var resolve = if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as? OrderConsult)?.orderPricing?.totalPayment ?: 0
        else viewModel.costTotal
        // Three branches for a known id: COP shows the cash total, CRD shows the credit layout,
        // and any other id shows the plain total. No id at all falls through to the plain total as
        // well.
        if (viewModel.selectedPayment.containsKey("id") && viewModel.selectedPayment["id"] as String == "COP") {
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
            findViewById<View>(CreateShipmentR.id.dividerCost).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()

            findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_payment_due_cash)
            // The COP fee is added only in this displayed amount. viewModel.costTotal itself stays
            // without it.
            findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal + copFees)
        } else if (viewModel.selectedPayment.containsKey("id") && viewModel.selectedPayment["id"] as String == "CRD") {
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).visible()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).visible()
            findViewById<View>(CreateShipmentR.id.dividerCost).visible()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).gone()
            findViewById<TextView>(CreateShipmentR.id.textCostPaxelCredit).text = NumberUtils.toIDR(viewModel.costTotal)
            findViewById<TextView>(CreateShipmentR.id.textBalanceMoreDetails).text = if (viewModel.selectedPayment.containsKey("balance")) {
                // The balance must be an Int. When it is missing, a balance of 0 is shown.
                getString(R.string.balance_with_amount, NumberUtils.toIDR(viewModel.selectedPayment["balance"] as Int))
            } else {
                getString(R.string.balance_with_amount, NumberUtils.toIDR(0))
            }
        } else if (viewModel.selectedPayment.containsKey("id")){
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
            findViewById<View>(CreateShipmentR.id.dividerCost).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()

            findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_payment_blank)
            findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal)
        } else {
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
            findViewById<View>(CreateShipmentR.id.dividerCost).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()

            findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_payment_blank)
            findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal)
        }

        paymentDetailAdapter.update(costList)
        findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).adapter = paymentDetailAdapter
        // This runs after the payment branches, so its dividerPaxelCredit visibility wins over
        // theirs.
        if (costList.isEmpty()) {
            findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).gone()
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
        } else {
            findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).visible()
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).visible()
        }

        multiDetailAdapter.update(multiList)
        findViewById<RecyclerView>(CreateShipmentR.id.listMultiDetail).adapter = multiDetailAdapter
        // For other service types the multi list is hidden, whatever it still holds.
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            findViewById<RecyclerView>(CreateShipmentR.id.listMultiDetail).visible()
        } else {
            findViewById<RecyclerView>(CreateShipmentR.id.listMultiDetail).gone()
        }

        println(
            """
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.sumOf { it.second }}
            EXTRAPACKAGING = ${viewModel.costExtraPackaging.sumOf { it.second }}
            SHIPPING = ${viewModel.costShipping}
            TOTAL = ${viewModel.costTotal}

        """.trimIndent()
        )

    }
}
