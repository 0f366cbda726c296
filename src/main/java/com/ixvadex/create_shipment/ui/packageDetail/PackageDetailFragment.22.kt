package com.ixvadex.create_shipment.ui.packageDetail

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {
    private var isShimmerOrderConsult = false
    private var packageSize: ParcelSize? = null
    private var selectedExtraPackaging: SelectedExtraPackaging? = null
    private var selectedItemTypes: SelectedItemTypes? = null

    private val paymentDetailAdapter = PaymentDetailsAdapter()
    private val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>()

    /**
     * Rebuilds the payment breakdown. In order-consult mode it uses the server's calculation rows;
     * otherwise it computes each fee locally and stores the total in viewModel.costTotal.
     */
    private fun updatePaymentDetail(){

        // costList is a reused field, so it must be cleared first. Otherwise every refresh would
        // append a second copy of each row.
        costList.clear()

        if (viewModel.isOrderConsultEnabled) {
            if(viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                // If order consult data has Multi-drop sub-orders, add the current sub-order's calculation detail to the cost list
                // Otherwise, ignore
                val currentSequence = viewModel.currentSequence
                viewModel.displayOrderConsultEvent.getValue()?.also { orderConsult ->
                    if (orderConsult.multiDelivery?.size?:0 > viewModel.currentSequence) {
                        orderConsult.multiDelivery?.get(currentSequence)?.also{ location ->
                            location.orderCalculationDetail?.forEach {
                                costList.add(
                                    PaymentDetailsAdapter.PaymentDetail(SpannableString(it.label),
                                        it.nominal ?: 0, false,
                                        it.key.toString(), it.style.toString()))
                            }
                        }
                    }
                }
            }
            else {
                viewModel.displayOrderConsultEvent.getValue()?.orderCalculationDetail?.forEach {
                    costList.add(
                        PaymentDetailsAdapter.PaymentDetail(SpannableString(it.label),
                        it.nominal ?: 0, false,
                            it.key.toString(), it.style.toString()))
                }
            }

            (costList.find { it.key == "total_payment" })?.also{ total_payment ->

                (costList.find { it.key == "admin_fee" })?.also { admin_fee ->
                    total_payment.cost -= admin_fee.cost
                    // The total_payment row is changed in place, and each folded fee row is then
                    // removed so it is not listed twice. For example, total 50000, admin_fee 2000,
                    // cop_fee 1000 and discount_price 5000 give a shown total of 50000 - 2000 -
                    // 1000 + 5000 = 52000. If there is no total_payment row, the fee rows stay in
                    // the list unchanged.
                    costList.remove(admin_fee)
                }
                (costList.find { it.key == "cop_fee" })?.also { cop_fee ->
                    total_payment.cost -= cop_fee.cost
                    costList.remove(cop_fee)
                }
                (costList.find {it.key == "discount_price"})?.also { discount_price ->
                    total_payment.cost += discount_price.cost
                    costList.remove(discount_price)
                }
            }

            // In order-consult mode the cost layout and its divider are hidden, and the list shows
            // the server rows.
            val layoutCost = requireView().findViewById<LinearLayout>(com.ixvadex.create_shipment.R.id.layoutCost)
            layoutCost.gone()

            val dividerCost: View = requireView().findViewById(com.ixvadex.create_shipment.R.id.dividerCost)
            dividerCost.gone()
        } else {
            // This is a var because the fallback branch replaces it with the empty zoneLabel.
            var text = SpannableStringBuilder()

            val font = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)

            val zoneLabel =
                SpannableStringBuilder()

            val zoneText = SpannableString(requireContext().getString(R.string.sameday2))

            text.append(getString(R.string.shipping_cost) + " \n")

            // Named service types are checked before serviceday, so for example NEXTDAY gets its
            // label whatever serviceday holds. A negative serviceday with no named type falls
            // through to the empty label.
            if (viewModel.shipmentServiceType == "PAXEL BIG") {
                val packageText =
                    SpannableString(requireContext().getString(R.string.paxel_big))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // getFont can return null. In that case the label keeps only its colour span.
                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                val packageText =
                    SpannableString(requireContext().getString(R.string.nextday2))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.shipmentServiceType == "REGULAR") {
                val packageText =
                    SpannableString(requireContext().getString(R.string.regular))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.shipmentServiceType == "PAXEL AMPLOP") {
                val packageText =
                    SpannableString(requireContext().getString(R.string.envelope))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.serviceday == 0) {
                val packageText =
                    SpannableString(requireContext().getString(R.string.sameday2))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.serviceday == 1) {
                val packageText =
                    SpannableString(requireContext().getString(R.string.nextday2))
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else if (viewModel.serviceday > 1) {
                // serviceday 3 gives the label "(D+3)".
                val packageText = SpannableString("(D+${viewModel.serviceday})")
                packageText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                    0,
                    packageText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                font?.let {
                    packageText.setSpan(
                        CustomTypefaceSpan("gotham", it),
                        0,
                        packageText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text.append(packageText)
            } else {
                // No matching service: the shipping row gets an empty label
                text = zoneLabel
            }

            // With no package size chosen, the shipping fee is 0. The shipping row is still added
            // below.
            val shipmentFeePrice = if (!viewModel.isOrderConsultEnabled) {
                packageSize?.price ?: 0
            } else {
                viewModel.displayOrderConsultEvent.getValue()?.orderPricing
                    ?.estimatedShippingCost ?: 0
            }

            costList.add(
                PaymentDetailsAdapter.PaymentDetail(text, shipmentFeePrice, false)
            )

            // The instant service types never carry a handling fee. Without a package size, an
            // empty size value is passed to the evaluator.
            val handlingFee = if (viewModel.isOrderConsultEnabled) {
                viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.handlingFee ?: 0
            } else if (viewModel.shipmentServiceType == "INSTANT GOSEND" ||
                viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                0
            } else
                getEvaluatedHandlingFee(
                    selectedItemTypes?.types,
                    viewModel.enabledCumulativeHandlingFee,
                    viewModel.shipmentServiceType,
                    packageSize?.value?:""
                )
            // Handling, surcharge, fragile and FSG rows appear only for positive amounts.
            if (handlingFee > 0)
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(R.string.special_handling_fee),
                        handlingFee,
                        false))

            // This overwrites viewModel.surchargeFee on every refresh, before the total is
            // computed. Other readers of that field see the latest local value.
            viewModel.surchargeFee = getRealSurchargeCost(
                selectedItemTypes?.types, viewModel.shipmentServiceType, packageSize?.value ?: ""
            )
            val isSurChargeFee = if (viewModel.isOrderConsultEnabled) {
                viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.surcharge ?: 0
            } else {
                viewModel.surchargeFee
            }
            if(isSurChargeFee > 0) {
                costList.add(PaymentDetailsAdapter.PaymentDetail(viewModel.surchargeFeeText.value.toString(), viewModel.surchargeFee, false))
            }

            // A fragile fee applies only when its checkbox is checked and the service is not one
            // of the instant types.
            val fragileFee = if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.fragileCheckbox)
                                    .isChecked &&
                                (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                viewModel.shipmentServiceType != "INSTANT MULTIDROP")) {
                                    if (viewModel.isOrderConsultEnabled) {
                                        viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.fragileFee ?: 0
                                    } else {
                    viewModel.fragileFee
                }
            } else 0
            if(fragileFee > 0) {
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(R.string.item_handling_fee,
                            getString(R.string.fragile)),
                        viewModel.fragileFee,
                        false))
            }

            val fsgFee = if (requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteeCheckbox)
                                    .isChecked &&
                                (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                viewModel.shipmentServiceType != "INSTANT MULTIDROP")) {
                // The FSG cost comes from the first selected item type only. A missing type, or a
                // string that does not parse, yields 0.
                val fsgCost = NumberUtils.parseNumber(
                    selectedItemTypes?.types?.firstOrNull()?.foodSafeGuaranteeCost ?: "0"
                )?.toInt()?:0

                if (viewModel.isOrderConsultEnabled) {
                    viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.fsg ?: 0
                } else {
                    fsgCost
                }
            } else 0
            if (fsgFee > 0) {
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(R.string.food_safe_guarantee),
                        fsgFee,
                        false))
            }

            // The per-item price text is shown only when there is a fee and the order-consult
            // shimmer is not running.
            if(fsgFee > 0 && !isShimmerOrderConsult) {
                requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteePrice).visible()
                if (!viewModel.isOrderConsultEnabled) {requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteePrice).text =
                    NumberUtils.toIDR(fsgFee)}
            } else {
                requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.foodSafeGuaranteePrice).gone()
            }

            // Insurance counts only when the insurance button is visible, its checkbox is checked,
            // and the service is not one of the instant types. Any nonzero amount adds a row.
            val addOnInsuranceData = if (requireView().findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.insuranceBtn).isVisible
                                && requireView().findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.insuranceCheckbox).isChecked &&
                                (viewModel.shipmentServiceType != "INSTANT GOSEND" &&
                                 viewModel.shipmentServiceType != "INSTANT MULTIDROP"))
                getAddOnInsuranceData()
            else 0

            if (addOnInsuranceData != 0)
                costList.add(PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.additional_coverage),
                    addOnInsuranceData,
                    false))


            // This holds one label and price pair per extra-packaging item. Its sum feeds the
            // total below.
            val costExtraPackaging = mutableListOf<Pair<CharSequence, Int>>()

            if (selectedExtraPackaging != null) {
                costExtraPackaging.clear()

                val extraPackagingStringBuilder = SpannableStringBuilder()
                val typeface = ResourcesCompat.getFont(requireContext(), R.font.gotham_bold)

                // Each row is labelled like "2 item | Name". Its local price is price times count,
                // for example 3000 * 2 = 6000.
                selectedExtraPackaging!!.items.forEachIndexed { index, extraPackaging ->
                    val itemCount = SpannableString("${extraPackaging.count} item")

                    typeface?.let {
                        itemCount.setSpan(
                            CustomTypefaceSpan("gotham", it),
                            0,
                            itemCount.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    val itemNameText = SpannableString(" | ${extraPackaging.name}")

                    extraPackagingStringBuilder.append(itemCount)
                    extraPackagingStringBuilder.append(itemNameText)

                    val textExtraPackaging = SpannableStringBuilder()

                    // The colour span is added after itemCount was already appended to
                    // extraPackagingStringBuilder. SpannableStringBuilder copies spans only at
                    // append time, so only textExtraPackaging gets the colour.
                    itemCount.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(requireContext(), R.color.carcoalGrey)),
                        0, itemCount.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    textExtraPackaging.append(itemCount)
                    textExtraPackaging.append(itemNameText)

                    val extraPackPrice = if (viewModel.isOrderConsultEnabled) {
                        viewModel.displayOrderConsultEvent.getValue()?.orderPricing?.extraPackagingCost
                            ?: 0
                    } else {
                        extraPackaging.price * extraPackaging.count
                    }
                    costExtraPackaging.add(Pair(textExtraPackaging, extraPackPrice))

                    // A newline separates entries but is never added after the last one.
                    if (index != selectedExtraPackaging!!.items.lastIndex)
                        extraPackagingStringBuilder.append("\n")
                }
            }

            if (costExtraPackaging.isNotEmpty() && selectedExtraPackaging != null)
                costExtraPackaging.forEach { costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        it.first,
                        it.second,
                        false))
                }

            if (viewModel.costDonation.isNotEmpty())
                viewModel.costDonation.forEach {
                    costList.add(
                        PaymentDetailsAdapter.PaymentDetail(it.first, it.second, false))
                }

            val promoData = viewModel.promoCodeData
            // A free-shipment promo discounts the whole costShipping. Otherwise the discount is a
            // percentage, and integer division drops the remainder: 9999 * 10 / 100 = 999.
            val discount = when {
                promoData == null -> 0
                promoData.free_shipment -> viewModel.costShipping
                else -> (viewModel.costShipping * promoData.discount_percentage) / 100
            }

            // Whenever a promo is present, its row is added with the flag set to true, even when
            // the discount works out to 0.
            if (promoData != null)
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(R.string.discount),
                        discount,
                        true))

            // The total is the sum of all fee parts minus the discount. For example, shipping
            // 20000, handling 5000, fragile 3000 and a 2000 discount give 26000. The surcharge
            // part is read from viewModel.surchargeFee, which was set above.
            viewModel.costTotal = (viewModel.surchargeFee +
                                    fragileFee +
                                    addOnInsuranceData +
                                    handlingFee + fsgFee +
                                    viewModel.costDonation.sumOf { it.second } +
                                    costExtraPackaging.sumOf { it.second } +
                                    shipmentFeePrice) - discount
        }

        // This runs in both modes. The credit layout is always hidden and both total titles are
        // reset.
        val layoutPaxelCredit: LinearLayout = requireView().findViewById(com.ixvadex.create_shipment.R.id.layoutPaxelCredit)
        layoutPaxelCredit.gone()

        requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCostTitle).text = getString(R.string.total_payment_blank)
        requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay).text = getString(R.string.total_payment_blank)

        // The total texts are written only in local mode. In order-consult mode costTotal is not
        // recomputed by this method.
        if(!viewModel.isOrderConsultEnabled) {
            requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal)
            requireView().findViewById<TextView>(com.ixvadex.create_shipment.R.id.totalLabel).text = NumberUtils.toIDR(viewModel.costTotal)
        }

        // The adapter is updated only after every row has been added and the totals adjusted.
        paymentDetailAdapter.update(costList, true)

        // setOnClickListener replaces any earlier listener, so calling this repeatedly does not
        // stack handlers. closeView only hides the panel.
        requireView().findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.closeView).setOnClickListener { requireView().findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.packageDetailScrollingLayout).gone() }
        // Unlike closeView, the close icon calls reopenVoucher before hiding the panel.
        requireView().findViewById<ImageView>(com.ixvadex.create_shipment.R.id.imgClose).setOnClickListener {
            reopenVoucher()
            requireView().findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.packageDetailScrollingLayout).gone()
        }
        requireView().findViewById<RecyclerView>(com.ixvadex.create_shipment.R.id.listPaymentDetail).adapter = paymentDetailAdapter
    }

}
