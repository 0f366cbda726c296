package com.ixvadex.create_shipment.ui.createShipment

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils.toIDR
import kotlin.math.ceil

class CreateShipmentFragment : BaseFragment() {

    // -----------------------------------------------------------------------------
    // | Section Variable
    // -----------------------------------------------------------------------------

    private val paymentDetailAdapter = PaymentDetailsAdapter()
    private lateinit var multiServiceAdapter: MultiServiceAdapter
    private lateinit var multiServiceInDialogAdapter: MultiServiceAdapter
    private val multiDetailAdapter = MultiDetailsAdapter()

    private lateinit var selectedPaymentMethod: String

    private val costList: MutableList<PaymentDetailsAdapter.PaymentDetail> = mutableListOf()
    private val multiList: MutableList<MultiDetailsAdapter.MultiDetail> = mutableListOf()

    private var isPaymentMethodSelection = false

    private var mediumFont: Typeface? = null

    /**
     * The payment rows are rebuilt from scratch on each call, and the list shows them in the order
     * they are added below.
     */
    fun updatePaymentDetail() {
        costList.clear()

        //Check the type of serviceday and shipment
        val shippingCostText =
            if (viewModel.shipmentServiceType == "INSTANT GOSEND") {
                "${getString(R.string.shipping_cost)} (${getString(R.string.instant)})"
            } else if (viewModel.shipmentServiceType == "PAXEL BIG") {
                "${getString(R.string.shipping_cost)} (${getString(R.string.paxel_big)})"
            } else if (viewModel.shipmentServiceType == "NEXTDAY") {
                "${getString(R.string.shipping_cost)} ${getString(R.string.nextday)}"
            } else if (viewModel.shipmentServiceType == "REGULAR") {
                "${getString(R.string.shipping_cost)} (${getString(R.string.regular)})"
            } else if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                "${getString(R.string.shipping_cost)} ${getString(R.string.recycle)}"
            } else if (viewModel.shipmentServiceType == "PAXEL AMPLOP") {
                "${getString(R.string.shipping_cost)} ${getString(R.string.envelope)}"
            } else if (viewModel.serviceday == 0) {
                "${getString(R.string.shipping_cost)} ${getString(R.string.sameday)}"
            } else if (viewModel.serviceday == 1) {
                "${getString(R.string.shipping_cost)} ${getString(R.string.nextday)}"
            } else if (viewModel.serviceday > 1) {
                "${getString(R.string.shipping_cost)} (D+${viewModel.serviceday})"
            } else {
                ""
            }

        val totalHandling: Int
        val totalFragile: Int

        // With order consult enabled, every amount comes from the server's orderPricing, and a
        // missing value counts as 0. Otherwise local viewModel costs are used.
        val shipmentCostData =
            PaymentDetailsAdapter.PaymentDetail(
                shippingCostText,
                if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.estimatedShippingCost
                    ?: 0 else viewModel.costShipping,
                false
            )
        costList.add(shipmentCostData)

        val totalFsg = if (viewModel.isFoodSafeGuaranteed) {

            val amount = if(viewModel.isOrderConsultEnabled){
                (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.fsg ?: 0
            }else viewModel.fsgFee

            // A row is added only for a positive fee, but the total carries the amount as
            // returned, including 0.
            if (amount > 0){
                val fsgCostDetail =
                    PaymentDetailsAdapter.PaymentDetail(
                        getString(R.string.food_safe_guarantee),
                        amount,
                        false
                    )
                costList.add(fsgCostDetail)
            }

            amount
        } else 0

        // Handling and fragile fees never apply to instant services, so both totals are 0 there.
        if (viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
            val isHandlingFeeShowedAndChecked =
                viewModel.costItemType.isNotEmpty() && viewModel.selectedItemTypes != null

            totalHandling = if (isHandlingFeeShowedAndChecked) {
                val amount =
                    if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.handlingFee
                        ?: 0
                    else if (viewModel.enabledCumulativeHandlingFee) viewModel.costItemType.map { it.second }
                        .sum()
                    else viewModel.costItemType.map { itemType -> itemType.second }.maxOrNull() ?: 0

                if (amount > 0) {
                    val handlingFeeCostData =
                        PaymentDetailsAdapter.PaymentDetail(
                            getString(R.string.special_handling_fee),
                            amount,
                            false
                        )
                    costList.add(handlingFeeCostData)
                }

                amount
            } else 0

            totalFragile = if (viewModel.isFragile) {
                val amount =
                    if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.fragileFee
                        ?: 0
                    else viewModel.fragileFee

                if (amount > 0) {
                    val fragileCostData =
                        PaymentDetailsAdapter.PaymentDetail(
                            getString(
                                R.string.item_handling_fee,
                                getString(R.string.fragile)
                            ),
                            amount,
                            false
                        )
                    costList.add(fragileCostData)
                }

                amount
            } else 0
        } else {
            totalHandling = 0
            totalFragile = 0
        }

        val totalCodAmount: Int
        val copFee: Int

        if (viewModel.isECODChecked) {
            // Dots are stripped as thousand separators, so "150.000" becomes 150000. Text that
            // still doesn't parse as an Int becomes 0, and the COD item row is added even at 0.
            totalCodAmount =
                requireView().findViewById<DecimalEditText>(IdResources.ecodPrice).text.toString()
                    .replace(".", "").toIntOrNull()
                    ?: 0
            val codCostItemData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.cash_on_delivery_item), totalCodAmount, false
                )
            costList.add(codCostItemData)
            // The COP fee is rounded up to a whole unit. For example, shipping 10001 plus COD
            // 150000 at 3% gives 160001 × 3 / 100 = 4800.03, which is charged as 4801. When order
            // consult is on, the server's copFee is used instead, but the row label still shows
            // the local codFeePercentage.
            val codCost = if(viewModel.isOrderConsultEnabled){
                (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.copFee
                    ?: 0
            }  else ceil(
                (viewModel.costShipping + totalCodAmount) * viewModel.codFeePercentage / 100.0
            )
                .toInt()
            copFee = codCost
            val codCostData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.cash_on_delivery_fee_x, "${viewModel.codFeePercentage}%"),
                    codCost,
                    false
                )
            costList.add(codCostData)
        } else {
            totalCodAmount = 0
            copFee = 0
        }

        // One surcharge row is added per selected item type, and only for positive amounts. With
        // order consult on, each row uses the same orderPricing.surcharge.
        viewModel.selectedItemTypes?.types?.forEach { type ->
            val surchargeCost =
                if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.surcharge
                    ?: 0 else
                    getRealSurchargeCost(
                        type, viewModel.shipmentServiceType, viewModel.packageSize?.value ?: ""
                    )
            if (surchargeCost > 0){
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        String.format("%s", viewModel.surchargeFeeText.value),
                        surchargeCost,
                        false
                    )
                )
            }
        }

        // Any non-zero coverage, including a negative one, produces a row.
        if (viewModel.costAdditionalCoverage != 0) {
            val additionalCoverageCostData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.additional_coverage),
                    viewModel.costAdditionalCoverage,
                    false
                )
            costList.add(additionalCoverageCostData)
        }

        val extraPackagingList = viewModel.costExtraPackaging
        // Row names always come from the local list. With order consult on, every row's amount is
        // the server's extraPackagingCost.
        if (viewModel.costExtraPackaging.isNotEmpty() && viewModel.selectedExtraPackaging != null) {
            extraPackagingList.forEach { currentExtraPackaging ->
                val cost = if(viewModel.isOrderConsultEnabled){
                    (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.extraPackagingCost
                        ?: 0
                } else   currentExtraPackaging.second

                val extraPackagingCostData =
                    PaymentDetailsAdapter.PaymentDetail(
                        currentExtraPackaging.first,
                        cost,
                        false
                    )
                costList.add(extraPackagingCostData)
            }
        }

        if (viewModel.costDonation.isNotEmpty()) {
            val donationList = viewModel.costDonation
            donationList.forEach { currentDonation ->
                val donationCostData =
                    PaymentDetailsAdapter.PaymentDetail(
                        currentDonation.first, currentDonation.second, false
                    )
                costList.add(donationCostData)
            }
        }

        if (viewModel.costExtraBagRecycle.isNotEmpty()) {
            val costExtraBagRecycleList = viewModel.costExtraBagRecycle
            costExtraBagRecycleList.forEach { currentExtraBag ->
                val plusBagCostData =
                    PaymentDetailsAdapter.PaymentDetail(
                        currentExtraBag.first, currentExtraBag.second, false
                    )
                costList.add(plusBagCostData)
            }
        }

        // Multiple Delivery Content
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            // For multidrop, the rows built above are discarded and each destination gets its own
            // block in multiList instead. The promo discount below is still appended to costList
            // afterwards.
            costList.clear()
            multiList.clear()

            viewModel.currentMultiDestinationLocation.forEachIndexed { dIndex, destination ->
                val currentPosition = dIndex + 1
                val locationName = SpannableString(destination.name)
                mediumFont?.let { locationName.setSpan(CustomTypefaceSpan("gotham", it), 0, locationName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                val writeNameConfig = SpannableStringBuilder()
                locationName.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, locationName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                writeNameConfig.append(locationName)
                val destinationDetail =
                    MultiDetailsAdapter.MultiDetail(writeNameConfig, null, false, 1)
                multiList.add(destinationDetail)

                val shippingCost = destination.packageSize?.price ?: 0
                // Divider value 2 goes on the last row of a destination's block. That is the
                // shipping row when there are no donations, otherwise the last donation row.
                val dividerConfig = if (destination.selectedDonation.isEmpty()) 2 else 0
                multiList.add(
                    MultiDetailsAdapter.MultiDetail(
                        getString(R.string.shipping_cost),
                        shippingCost,
                        false,
                        dividerConfig
                    )
                )

                destination.selectedDonation.forEachIndexed { dIndex, selectedDonation ->
                    val currentPosition = dIndex + 1
                    val donationCount = SpannableString("${selectedDonation.count} item")
                    mediumFont?.let { donationCount.setSpan(CustomTypefaceSpan("gotham", it), 0, donationCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

                    // Without user data the language defaults to "id". Any value other than "en"
                    // uses the indo title.
                    val title = if ((viewModel.userData?.language ?: "id") == "en") {
                        selectedDonation.title?.en
                    } else {
                        selectedDonation.title?.indo
                    }

                    val donationTitle = SpannableString(" | $title")
                    val writeNameConfig = SpannableStringBuilder()

                    donationCount.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, donationCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // A null amount counts as 0. For example, an amount of 5000 with count 3 gives
                    // a row of 15000.
                    val donationCost = (selectedDonation.amount ?: 0) * selectedDonation.count
                    val dividerConfig = if (currentPosition == destination.selectedDonation.size) 2 else 0

                    writeNameConfig.append(donationCount)
                    writeNameConfig.append(donationTitle)
                    multiList.add(
                        MultiDetailsAdapter.MultiDetail(
                            writeNameConfig,
                            donationCost,
                            false,
                            dividerConfig
                        )
                    )
                }

                // The value-3 separator row goes between destinations only, never after the last
                // one.
                if (currentPosition != viewModel.currentMultiDestinationLocation.size) {
                    multiList.add(
                        MultiDetailsAdapter.MultiDetail(
                            "",
                            null,
                            false,
                            3
                        )
                    )
                }
            }
        }

        // costTotal is recomputed only when a promo is present; otherwise it keeps whatever value
        // it already had. A non-free promo uses integer division, so 25001 × 15 / 100 is truncated
        // to 3750. A free shipment discounts the whole of costShipping.
        viewModel.promoCodeData?.let { promoCodeData ->
            val discountCost =
                if (promoCodeData.free_shipment) viewModel.costShipping else (viewModel.costShipping * promoCodeData.discount_percentage) / 100

            val promoCodePrice = if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.discountPrice
                ?: 0 else discountCost

            val promoCodeData =
                PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.discount),
                    promoCodePrice,
                    true
                )
            costList.add(promoCodeData)

            // This total adds fragile, coverage, handling, FSG, donation, extra packaging and
            // shipping, then subtracts the discount. COD amount, COP fee and surcharge rows are
            // not part of it.
            viewModel.costTotal = (totalFragile + viewModel.costAdditionalCoverage +
                    totalHandling + totalFsg + viewModel.costDonation.map { it.second }
                .sum() + viewModel.costExtraPackaging.map { it.second }
                .sum() + viewModel.costShipping) - promoCodePrice
        }

        // If selectedPayment has no "id", this reads the lateinit selectedPaymentMethod, which
        // throws unless it was assigned before this call.
        val currentSelected =
            if (viewModel.selectedPayment.containsKey("id")) viewModel.selectedPayment["id"] as String else selectedPaymentMethod

        val totalPayment =
            if (viewModel.isOrderConsultEnabled) (viewModel.displayOrderConsultEvent.value as OrderConsult?)?.orderPricing?.totalPayment
                ?: 0 else viewModel.costTotal

        requireView().apply {

            findViewById<TextView>(IdResources.textTotalCashToPay).text =
                getString(
                    R.string.shipping_cost_total,
                    toIDR(totalPayment)
                )

            // With ECOD, the amount to pay becomes costTotal + COD amount + COP fee. For example,
            // 20000 + 150000 + 4800 = 174800 overwrites the text set just above.
            if (viewModel.isECODChecked) {
                findViewById<View>(IdResources.dividerPaxelCredit).gone()
                findViewById<LinearLayout>(IdResources.layoutPaxelCredit).gone()

                findViewById<TextView>(IdResources.textTotalCostTitle).text =
                    getString(R.string.total_payment_blank)
                findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(
                    (viewModel.costTotal  + totalCodAmount + copFee)
                )

                findViewById<TextView>(IdResources.textTotalCashToPay).text = getString(
                    R.string.shipping_cost_total,
                    toIDR(
                        (viewModel.costTotal  + totalCodAmount + copFee)
                    )
                )

            } else if (currentSelected !in listOf("COP", "CRD")) {
                // checkPaymentMethod is skipped while isPaymentMethodSelection is set, so the
                // choice is left as it is during selection. Cash due is shown as 0 because the
                // selected method covers the total.
                if (!isPaymentMethodSelection) checkPaymentMethod(currentSelected)

                findViewById<View>(IdResources.dividerPaxelCredit).visible()
                findViewById<LinearLayout>(IdResources.layoutPaxelCredit).visible()

                val dividerCost = findViewById<View>(IdResources.dividerCost)
                dividerCost.visible()

                val currentPaymentName = findViewById<TextView>(IdResources.textPaxelCredit)
                currentPaymentName.text = viewModel.selectedPayment["name"] as String

                findViewById<TextView>(IdResources.textBalanceMoreDetails).gone()

                findViewById<TextView>(IdResources.textCostPaxelCredit).text = toIDR(totalPayment)
                findViewById<TextView>(IdResources.textTotalCostTitle).text =
                    getString(R.string.total_payment_due_cash)
                findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(0)

            } else {
                // Credit is offered only when the total fits the balance and COP isn't chosen. A
                // null balance counts as 0, so a positive total always goes to the else branch.
                if (totalPayment <= (viewModel.userCredit.value as Credit?)?.balance ?:0 && currentSelected != "COP") {
                    // The inner check requires a balance strictly above the total unless CRD is
                    // already chosen. When the total exactly equals the balance and the current
                    // choice is not CRD, neither branch runs and the credit views keep their
                    // previous state.
                    if (totalPayment < (viewModel.userCredit.value as Credit?)?.balance ?:0 || currentSelected == "CRD") {
                        if (!isPaymentMethodSelection) checkPaymentMethod("CRD")

                        findViewById<View>(IdResources.dividerPaxelCredit).visible()
                        findViewById<LinearLayout>(IdResources.layoutPaxelCredit).visible()

                        val dividerCost = findViewById<View>(IdResources.dividerCost)
                        dividerCost.visible()

                        findViewById<TextView>(IdResources.textPaxelCredit).text =
                            getString(R.string.paxel_credit)

                        findViewById<TextView>(IdResources.textBalanceMoreDetails).visible()

                        // The credit line shows the total as a deduction, and shows 0 when either
                        // shipping cost or total is 0.
                        findViewById<TextView>(IdResources.textCostPaxelCredit).text =
                            if (viewModel.costShipping != 0) {
                                if (totalPayment != 0) "- ${toIDR(totalPayment)}" else toIDR(0)
                            } else toIDR(0)

                        findViewById<TextView>(IdResources.textTotalCostTitle).text =
                            getString(R.string.total_payment_due_cash)
                        findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(0)
                    }
                } else {
                    // The switch to COP happens only outside selection, for non-big and
                    // non-instant services, and only when useLocker is non-zero.
                    if (!isPaymentMethodSelection
                        && viewModel.shipmentServiceType != "PAXEL BIG"
                        && viewModel.shipmentServiceType != "INSTANT GOSEND"
                        && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
                        && viewModel.useLocker != 0
                    ) {
                        checkPaymentMethod("COP")
                    }

                    findViewById<View>(IdResources.dividerPaxelCredit).gone()
                    findViewById<View>(IdResources.dividerCost).gone()
                    findViewById<LinearLayout>(IdResources.layoutPaxelCredit).gone()

                    findViewById<TextView>(IdResources.textTotalCostTitle).text =
                        getString(R.string.total_payment_due_cash)
                    findViewById<TextView>(IdResources.textTotalCostCOP).text = toIDR(
                        totalPayment
                    )

                    findViewById<TextView>(IdResources.textTotalCashToPay).text = getString(
                        R.string.shipping_cost_total,
                        toIDR(
                            totalPayment
                        )
                    )
                }
            }

            paymentDetailAdapter.update(costList)

            findViewById<RecyclerView>(IdResources.listPaymentDetail).adapter =
                paymentDetailAdapter

            // This runs after the payment branches, so an empty cost list hides the credit divider
            // even if a branch above made it visible.
            if (costList.isEmpty()) {
                findViewById<RecyclerView>(IdResources.listPaymentDetail).gone()
                findViewById<View>(IdResources.dividerPaxelCredit).gone()
            } else {
                findViewById<RecyclerView>(IdResources.listPaymentDetail).visible()
                findViewById<View>(IdResources.dividerPaxelCredit).visible()
            }


            multiDetailAdapter.update(multiList)
            findViewById<RecyclerView>(IdResources.listMultiDetail).adapter = multiDetailAdapter

            if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
                findViewById<RecyclerView>(IdResources.listMultiDetail).visible()
            } else {
                findViewById<RecyclerView>(IdResources.listMultiDetail).gone()
            }
        }

        // Service adapters are updated only for a positive total. PAXEL BIG falls back to 6 Kg
        // when the package weight is missing, and only the dialog adapter receives the size.
        if (totalPayment > 0) {
            multiServiceAdapter.updatePrice(totalPayment, viewModel.shipmentServiceType)
            multiServiceInDialogAdapter.updatePrice(totalPayment, viewModel.shipmentServiceType)
            val serviceSize = when (viewModel.shipmentServiceType) {
                "PAXEL BIG" -> "${viewModel.packageSize?.weight?.toInt() ?: 6}Kg"
                "INSTANT GOSEND" -> getString(R.string.up_to_40_km)
                "INSTANT MULTIDROP" -> getString(R.string.up_to_40_km)
                else -> viewModel.packageSize?.name ?: ""
            }
            multiServiceInDialogAdapter.updateSize(serviceSize, viewModel.shipmentServiceType)
        }

        //Add info payment
        val adminFeeHint = viewModel.contentText?.firstOrNull { it.value == "admin_fee_hint" }
        val language = viewModel.userData?.language ?: "id"
        val infoDescription = if (language == "en") {
            adminFeeHint?.description ?: ""
        } else {
            adminFeeHint?.descriptionBahasa ?: ""
        }
        // "[enter]" in the hint marks where the line breaks
        val infoText = if (infoDescription.contains("[enter]")) {
            "${infoDescription.split("[enter]").firstOrNull()} \n ${infoDescription.split("[enter]")[1]}"
        } else infoDescription

        // infoText keeps only the parts before the first "[enter]" and between the first and
        // second. "A[enter]B[enter]C" shows as "A \n B". The info view is made visible even when
        // the text is empty.
        requireView().apply {
            findViewById<ConstraintLayout>(IdResources.infoPaymentView).visible()
            findViewById<TextView>(IdResources.finalTextInfo).text = infoText
        }


        // This prints the cost breakdown to standard output on every call.
        println("""
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.map { donation -> donation.second }.sum()}
            EXTRAPACKAGING = ${viewModel.costExtraPackaging.map { donation -> donation.second }.sum()}
            SHIPPING = ${viewModel.costShipping}
            TOTAL = ${viewModel.costTotal}

        """.trimIndent())
    }
}
