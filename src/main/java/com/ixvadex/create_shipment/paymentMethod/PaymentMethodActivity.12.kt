package com.ixvadex.create_shipment.paymentMethod

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.getRealAdditionalCostToInt
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.utils.NumberUtils

class PaymentMethodActivity : BaseActivity() {

    private val costList: MutableList<PaymentDetailsAdapter.PaymentDetail> = mutableListOf()

    /**
     * Adds onto viewModel.costTotal without resetting it, so every call accumulates into the
     * existing total.
     */
    private fun updatePackageDetail() {
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            viewModel.costShipping = 0
            // For multidrop, shipping is the sum of every destination's package price. For
            // example, destinations priced 10000 and 15000 give costShipping 25000.
            for (location in viewModel.currentMultiDestinationLocation) {
                viewModel.costAdditionalCoverage = location.selectedInsurance
                location.packageSize?.let {
                    viewModel.costShipping += it.price
                    viewModel.costTotal += it.price
                }
                location.selectedItemTypes
                viewModel.costItemType.clear()
                viewModel.fsgFee = 0
                if (location.isFragile && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                    viewModel.costTotal += viewModel.fragileFee
                }
            }
        } else {
            viewModel.costAdditionalCoverage = viewModel.selectedInsurance
            // Coverage is charged only when it is non-zero and the service is neither INSTANT
            // GOSEND nor INSTANT MULTIDROP.
            if (viewModel.costAdditionalCoverage != 0 && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                viewModel.costTotal += viewModel.costAdditionalCoverage
            }
            viewModel.packageSize?.let {
                viewModel.costShipping = it.price
                viewModel.costTotal += it.price
            } ?: run {
                viewModel.costShipping = 0
            }
            viewModel.selectedItemTypes?.let {
                viewModel.costItemType.clear()
                viewModel.fsgFee = 0
                // Adds one surcharge row per item type to costList, which is never cleared here,
                // so repeated calls keep appending. surchargeFee ends up holding the last type's
                // value.
                it.types.forEach { types ->
                    val realSurchargeCost = types.getRealSurchargeCost(viewModel.shipmentServiceType, viewModel.packageSize?.value ?: "")
                    viewModel.surchargeFee = realSurchargeCost
                    costList.add(
                        PaymentDetailsAdapter.PaymentDetail(
                            viewModel.surchargeFeeText.value.toString(),
                            realSurchargeCost,
                            false
                        )
                    )
                }
                // Handling and food-safe fees apply only outside INSTANT GOSEND and INSTANT
                // MULTIDROP.
                if (viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                    it.types.forEach { types ->
                        viewModel.costItemType.add(
                            Pair(
                                getString(
                                    R.string.item_handling_fee,
                                    (if (viewModel.language == "en") types.lang.en else types.lang.indo)
                                ), types.getRealAdditionalCostToInt(
                                    viewModel.shipmentServiceType, viewModel.packageSize?.value ?: ""
                                )
                            )
                        )
                        // fsgFee is overwritten for each type that has a food-safe cost, so the
                        // last such type wins; an unparseable value becomes 0. It is added to
                        // costTotal only once, after the loop.
                        if (viewModel.isFoodSafeGuaranteed)
                            types.foodSafeGuaranteeCost?.let { it1 ->
                                viewModel.fsgFee = NumberUtils.parseNumber(it1)?.toInt() ?: 0
                            }
                    }
                    // The total adds the figure from getEvaluatedHandlingFee, which takes the
                    // cumulative-fee flag into account, rather than summing the per-type rows
                    // built above, so the displayed rows and the amount charged can differ.
                    viewModel.costTotal += getEvaluatedHandlingFee(it.types,
                        viewModel.enabledCumulativeHandlingFee,viewModel.shipmentServiceType, viewModel.packageSize?.value ?: "")
                    viewModel.costTotal += viewModel.fsgFee
                }
            } ?: run {
                // With no item types selected, no food-safe fee remains.
                viewModel.fsgFee = 0
            }
            if (viewModel.isFragile && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                viewModel.costTotal += viewModel.fragileFee
            }
        }
    }

    private fun updateExtraPackaging() {
        if (viewModel.selectedExtraPackaging == null) {
            viewModel.costExtraPackaging.clear()
        }
        viewModel.selectedExtraPackaging?.let {
            // The list is cleared before rebuilding so that rows are not duplicated across calls.
            viewModel.costExtraPackaging.clear()

            it.items.forEachIndexed { index, _ ->
                val part1 =
                    SpannableString(
                        "${it.items[index].count} " + "item"
                    )
                val part2 =
                    SpannableString(
                        " | " + it.items[index].name
                    )
                val part3 = SpannableStringBuilder()
                // Only the "N item" part is coloured; the name keeps the default colour.
                part1.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this,
                            R.color.carcoalGrey
                        )
                    ),
                    0,
                    part1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                part3.append(part1)
                part3.append(part2)
                // The row amount is price × count, for example 5000 × 3 = 15000. The same amount
                // is added to costTotal below.
                viewModel.costExtraPackaging.add(
                    Pair(part3, it.items[index].price * it.items[index].count)
                )
                viewModel.costTotal += it.items[index].price * it.items[index].count
            }
        }
    }

    private fun updateDonation() {
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            viewModel.costDonation.clear()
            // Donations from every destination are merged into a single list.
            for (location in viewModel.currentMultiDestinationLocation) {
                location.selectedDonation.forEach { donation ->
                    val part1 =
                        SpannableString(
                            "${donation.count} " + "item"
                        )
                    val part2 =
                        SpannableString(
                            " | " + if (viewModel.userData?.language ?: "id" == "en") donation.title?.en else donation.title?.indo
                        )
                    val part3 = SpannableStringBuilder()
                    part1.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this,
                                R.color.carcoalGrey
                            )
                        ),
                        0,
                        part1.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    part3.append(part1)
                    part3.append(part2)
                    viewModel.costDonation.add(
                        Pair(part3, (donation.amount ?: 0) * donation.count)
                    )
                    viewModel.costTotal += (donation.amount ?: 0) * donation.count
                }
            }
        } else {
            viewModel.selectedDonation?.let {
                viewModel.costDonation.clear()
                it.items.forEachIndexed { index, _ ->
                    val part1 =
                        SpannableString(
                            "${it.items[index].count} " + "item"
                        )
                    val part2 =
                        SpannableString(
                            " | " + if (viewModel.userData?.language ?: "id" == "en") it.items[index].title?.en else it.items[index].title?.indo
                        )
                    val part3 = SpannableStringBuilder()
                    part1.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this,
                                R.color.carcoalGrey
                            )
                        ),
                        0,
                        part1.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    part3.append(part1)
                    part3.append(part2)
                    viewModel.costDonation.add(
                        Pair(part3, (it.items[index].amount ?: 0) * it.items[index].count)
                    )
                    viewModel.costTotal += (it.items[index].amount ?: 0) * it.items[index].count
                }
            }
        }
    }
}
