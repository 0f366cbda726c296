package com.ixvadex.shipment.ui.detail

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.calendarToString
import com.ixvadex.extension.toDate
import com.ixvadex.extension.toast
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.FontUtils
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.NumberUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {

    private var shipmentDetail: DetailShipment? = null

    private val statusList: MutableList<String> = mutableListOf()

    private var pauNameValue = ""
    private var pauNPWPValue = ""

    /**
     * Builds the shareable image of a shipment from its detail data and sends it out through an intent.
     */
    private fun shareShipment() {
        // Inflated without a parent, because the view is only drawn into a bitmap.
        val viewShareShipment =
            layoutInflater.inflate(R.layout.share_shipment, null)
        val containerFromMe =
            viewShareShipment.findViewById<LinearLayout>(R.id.containerFromMe)
        val containerToYou =
            viewShareShipment.findViewById<LinearLayout>(R.id.containerToYou)
        val containerPaymentDetails =
            viewShareShipment.findViewById<LinearLayout>(R.id.containerPaymentDetails)
        val textAwb = viewShareShipment.findViewById<TextView>(R.id.textAwb)
        val textStatus = viewShareShipment.findViewById<TextView>(R.id.textStatus)
        val dtvCompanyName = viewShareShipment.findViewById<TextView>(R.id.dtvCompanyNpwpNumber)
        // The type tags only mark which rows are notes; list order decides display order.
        val addressDetails = arrayListOf<Pair<Int, String?>>()
        val typeName = 1
        val typePhone = 2
        val typeAddress = 3
        val typeNote = 4
        val typeDate = 5

        val pickupAddress = viewModel.shipmentDetail?.pickupAddress
        // A dropshipper's name and phone replace the pickup contact, but the address still comes
        // from the pickup address.
        if (viewModel.shipmentDetail?.isDropshipper == true) {
            addressDetails.add(typeName to viewModel.shipmentDetail?.dropshipper?.name)
            addressDetails.add(typePhone to viewModel.shipmentDetail?.dropshipper?.phone)
        } else {
            addressDetails.add(typeName to pickupAddress?.name)
            addressDetails.add(typePhone to pickupAddress?.phone)
        }

        val isEcommerce = viewModel.shipmentDetail?.channel == "ecommerce"
        val counterLocation = pickupAddress?.counterLocation
        // Counter locations are shown as "name | address" only outside the ecommerce and corporate
        // channels. A missing name or address leaves an empty string beside the separator.
        if (viewModel.shipmentDetail?.channel != "ecommerce" && viewModel.shipmentDetail?.channel != "corporate") {
            if (counterLocation != null) {
                val addressWithCounter =
                    "${counterLocation.name ?: ""} | ${counterLocation.address ?: ""}"
                addressDetails.add(
                    typeAddress to addressWithCounter
                )
            } else addressDetails.add(typeAddress to pickupAddress?.address)
        } else addressDetails.add(
            typeAddress to pickupAddress?.address
        )

        // A note row is added only for a non-empty note.
        if (!pickupAddress?.note.isNullOrEmpty()) addressDetails.add(
            typeNote to
                    pickupAddress?.note
        )
        addressDetails.add(
            typeDate to
                    "${
                        DateUtils(requireContext()).toDateShipmentFormat(
                            pickupAddress?.pickupDate ?: "",
                            isLongNameMonth = false,
                            hideYear = true
                        )
                    } | ${pickupAddress?.timeRangeDisplay ?: ""}"
        )
        var viewItemShareFromMeToYou: View?
        var textShare: TextView?
        addressDetails.forEach {
            // Every sender row is added, even one whose value is null.
            viewItemShareFromMeToYou =
                layoutInflater.inflate(R.layout.item_share_from_me_to_you, null)
            textShare =
                viewItemShareFromMeToYou?.findViewById<TextView>(R.id.textShare)
            // Notes are cut to three lines with an ellipsis, and other types show in full.
            if (it.first == typeNote) {
                textShare?.ellipsize = TextUtils.TruncateAt.END
                textShare?.maxLines = 3
            }
            textShare?.text = it.second
            containerFromMe?.addView(viewItemShareFromMeToYou)
        }

        val addressDetailsToYou = arrayListOf<Pair<Int, String?>>()

        val deliveryAddress = viewModel.shipmentDetail?.deliveryAddress
        addressDetailsToYou.add(typeName to deliveryAddress?.name)
        addressDetailsToYou.add(typePhone to deliveryAddress?.phone)

        val noteDeliveryAddress = deliveryAddress?.note
        val counterLocationDelivery = deliveryAddress?.counterLocation
        if (!isEcommerce && viewModel.shipmentDetail?.channel != "corporate") {
            if (counterLocationDelivery != null) {
                val addressWithCounter =
                    "${counterLocationDelivery.name ?: ""} | ${counterLocationDelivery.address ?: ""}"
                addressDetailsToYou.add(typeAddress to addressWithCounter)
            } else addressDetailsToYou.add(typeAddress to deliveryAddress?.address)
        } else addressDetailsToYou.add(typeAddress to deliveryAddress?.address)
        if (!noteDeliveryAddress.isNullOrEmpty()) addressDetailsToYou.add(
            typeNote to
                    noteDeliveryAddress
        )
        if (viewModel.enabledFeatureAmplopETA &&
            viewModel.shipmentDetail?.serviceType == "PAXEL AMPLOP"
        ) {
            val pickupCal = pickupAddress?.pickupDate?.let { pickupDate ->
                DateUtils().stringToDate(pickupDate)
            }

            deliveryAddress?.deliveryDate?.let { deliveryDate ->
                DateUtils().stringToDate(
                    deliveryDate
                )
            }

            Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("MMM d")
            pickupCal?.let {
                simpleDateFormat.format(it)
            }
            // The formatter's calendar holds the pickup date once it has been formatted
            val currentDate = simpleDateFormat.calendar
            // Moves the formatter's calendar one day past pickup, so a pickup on Mar 3 shows Mar
            // 4. When no pickup date was parsed, nothing was formatted, and the calendar keeps the
            // value it was created with.
            currentDate.add(Calendar.DAY_OF_MONTH, 1)
            val nextDay = currentDate.calendarToString(
                dateFormatString = DateUtils().MD_FORMAT
            )

            val lastDeliveryDate = deliveryAddress?.deliveryDate?.toDate(requireContext())
            val deliveryDateFormat = if (lastDeliveryDate != null) {
                DateUtils(requireContext()).toMD(lastDeliveryDate)
            } else null

            // For a service of more than one day, the row shows a range from the day after pickup
            // to the delivery date. Otherwise it shows only the day after pickup.
            if (viewModel.serviceDay > 1) {
                addressDetailsToYou.add(typeDate to "$nextDay - $deliveryDateFormat")
            } else addressDetailsToYou.add(typeDate to nextDay.toString())
        } else {
            val deliveryDateAndTime = "${
                DateUtils(requireContext()).toDateShipmentFormat(
                    viewModel.shipmentDetail?.deliveryAddress?.deliveryDate ?: "",
                    isLongNameMonth = false,
                    hideYear = true
                )
            } | ${viewModel.shipmentDetail?.deliveryAddress?.deliveryTimeRangeDisplay ?: ""}"

            addressDetailsToYou.add(
                typeDate to
                        deliveryDateAndTime
            )
        }
        var viewItemShareToYou: View?
        var textShareToYou: TextView?
        addressDetailsToYou.forEach {
            viewItemShareToYou =
                layoutInflater.inflate(R.layout.item_share_from_me_to_you, null)
            textShareToYou =
                viewItemShareToYou?.findViewById<TextView>(R.id.textShare)
            // Recipient rows with a null or empty value are skipped, while sender rows are always
            // added.
            if (!it.second.isNullOrEmpty()) {
                if (it.first == typeNote) {
                    textShareToYou?.ellipsize = TextUtils.TruncateAt.END
                    textShareToYou?.maxLines = 3
                }
                textShareToYou?.text = it.second
                containerToYou?.addView(viewItemShareToYou)
            }
        }

        val paymentDetailsArray = arrayListOf<Pair<String?, String?>>()

        val estimatedShippingCost = viewModel.shipmentDetail?.estimatedShippingCost ?: 0
        paymentDetailsArray.add(
            if ((viewModel.shipmentDetail?.serviceType?.toLowerCase() == "paxel_xl")) {
                Pair(
                    getString(R.string.shipping_cost),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.estimatedShippingCost)}"
                )
            } else {
                Pair(
                    "${getString(R.string.shipping_cost)} : ${
                        viewModel.shipmentDetail?.serviceType.toString().toLowerCase()
                            .capitalize() ?: " "
                    }",
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.estimatedShippingCost)}"
                )
            }
        )
        viewModel.shipmentDetail?.order?.orderLine?.forEach { item ->
            paymentDetailsArray.add(
                Pair(
                    item.productDetail?.name ?: "",
                    "Rp ${
                        NumberUtils.toGermanFormat(
                            (item.productDetail?.regularPrice ?: 0) * (item.quantity ?: 0)
                        )
                    }"
                )
            )
        }
        val additionalItemTypeCost =
            viewModel.shipmentDetail?.additionalItemTypeCost ?: 0
        if (additionalItemTypeCost > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(R.string.special_handling_fee),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.additionalItemTypeCost)}"
                )
            )
        }
        /**F&B Guarantee*/
        val fsgFee = viewModel.shipmentDetail?.fsgFee ?: 0
        if (fsgFee > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(R.string.food_safe_guarantee),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.fsgFee)}"
                )
            )
        }
        /**Fragile Coverage*/
        val fragileFeeNumber = viewModel.shipmentDetail?.fragileFee ?: 0
        if (fragileFeeNumber > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(R.string.item_handling_fee, getString(R.string.fragile)),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.fragileFee)}"
                )
            )
        }
        /**Surcharge*/
        val surcharge: Int =
            viewModel.shipmentDetail?.packageDetail?.firstOrNull()
                ?.itemTypeDetails?.firstOrNull()?.surcharge ?: 0
        val itemDetail =
            viewModel.shipmentDetail?.packageDetail?.firstOrNull()
                ?.itemTypeDetails?.firstOrNull()
        // The label comes from the "surcharge" content text entry, and without that entry no row
        // is added. Only the first item type of the first package is read.
        if (itemDetail != null && surcharge > 0) {
            viewModel.contentText?.let {
                val contentTextSurcharge =
                    it.firstOrNull { it.name == "surcharge" }
                if (contentTextSurcharge != null) {
                    paymentDetailsArray.add(
                        Pair(
                            if (viewModel.user.language == "en")
                                contentTextSurcharge.description
                            else contentTextSurcharge.descriptionBahasa,
                            "Rp ${
                                NumberUtils.toGermanFormat(
                                    itemDetail.surcharge
                                )
                            }"
                        )
                    )
                }
            }
        }

        /** Additional Insurance Coverage */
        val additionalCoverage = viewModel.shipmentDetail?.additionalCoverage ?: 0
        val copFee = viewModel.shipmentDetail?.copFee ?: 0
        viewModel.contentText?.let {
            val contentTextCopFee =
                it.firstOrNull { it.name == "cop_fee" }
            if (contentTextCopFee != null) {
                val copFeeText =
                    if (viewModel.user.language == "en")
                        contentTextCopFee.description
                    else contentTextCopFee.descriptionBahasa

                // The COP fee row needs both a COP cost type and a cop_fee content text entry.
                if (viewModel.shipmentDetail?.costType == "COP" && copFee > 0) {
                    paymentDetailsArray.add(
                        Pair(
                            copFeeText,
                            "Rp ${NumberUtils.toGermanFormat(copFee)}"
                        )
                    )
                }

            }
        }
        if (additionalCoverage > 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(R.string.additional_coverage),
                    "Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.additionalCoverage)}"
                )
            )
        }

        var extraPackagingTotal = 0
        if ((viewModel.shipmentDetail?.extraPackagingDisplays?.size ?: 0) > 0) {
            viewModel.shipmentDetail?.extraPackagingDisplays?.forEach {
                // Every extra packaging entry must have a non-null price, or this throws a
                // NullPointerException.
                extraPackagingTotal += (it.price!!)
                paymentDetailsArray.add(
                    Pair(
                        "${it.displayName ?: ""} x ${it.qty}",
                        "Rp ${NumberUtils.toGermanFormat(it.price)}"
                    )
                )
            }
        }
        var donationTotal = 0
        if (viewModel.shipmentDetail?.donation.isNullOrEmpty().not()) {
            viewModel.shipmentDetail?.donation?.forEach {
                // Cost per donation is quantity times amount, so 2 x 5000 gives 10000.
                val donationCost: Int = it.qty * it.donation_amount
                donationTotal += donationCost
                paymentDetailsArray.add(
                    Pair(
                        "${
                            if ("en" == viewModel.user.language) it.name?.en ?: "" else it.name?.indo
                                ?: ""
                        } x ${it.qty}",
                        "Rp ${NumberUtils.toGermanFormat(donationCost)}"
                    )
                )
            }
        }
        val discountPrice = viewModel.shipmentDetail?.discountPrice ?: 0
        // The discount row is shown only when isAgentTanpaModal is exactly false, and it is
        // prefixed with a minus sign.
        if (discountPrice != 0 &&
            viewModel.shipmentDetail?.isAgentTanpaModal == false
        ) {
            paymentDetailsArray.add(
                Pair(
                    getString(R.string.discount),
                    "- Rp ${NumberUtils.toGermanFormat(viewModel.shipmentDetail?.discountPrice)}"
                )
            )
        }
        val adminFee = viewModel.shipmentDetail?.adminFee?.totalAmount ?: 0

        /**Admin Fee*/
        viewModel.shipmentDetail?.adminFee?.let { adminFeeData ->
            if ((adminFeeData.totalAmount ?: 0) > 0)
                // The label comes from the admin_fee_lang_channel_ua_web entry, and it is empty if
                // that entry is absent.
                paymentDetailsArray.add(
                    Pair(
                        viewModel.adminFeeMultiLanguage?.firstOrNull {
                            it.name == "admin_fee_lang_channel_ua_web"
                        }?.localizeDescription(viewModel.user.language) ?: "",
                        "Rp ${NumberUtils.toGermanFormat(adminFeeData.totalAmount)}"
                    )
                )

        }

        // Sum of the cost parts, with the discount subtracted. Order line prices are listed above
        // but not added here. Surcharge and copFee count even when their rows were not listed for
        // lack of a content text entry.
        var totalPayment =
            estimatedShippingCost +
                    additionalItemTypeCost +
                    fsgFee +
                    fragileFeeNumber +
                    additionalCoverage +
                    extraPackagingTotal +
                    donationTotal -
                    discountPrice +
                    surcharge +
                    adminFee +
                    copFee

        // For isAgentTanpaModal true this adds back the discount subtracted above, so the total
        // ignores it. For example, shipping 20000 plus fsg 5000 with discount 3000 gives 22000
        // otherwise, but 25000 here.
        if (viewModel.shipmentDetail?.isAgentTanpaModal == true) totalPayment += discountPrice

        // A negative total, such as a discount larger than every fee together, leaves out the
        // total row entirely.
        if (totalPayment >= 0) {
            paymentDetailsArray.add(
                Pair(
                    getString(R.string.total_payment_text),
                    "Rp ${NumberUtils.toGermanFormat(totalPayment)}"
                )
            )
        }
        // A non-empty order paymentMethod takes priority over costType.
        val costType =
            if (!viewModel.shipmentDetail?.order?.paymentMethod.isNullOrEmpty()) viewModel.shipmentDetail?.order?.paymentMethod
            else viewModel.shipmentDetail?.costType

        // For MULTIPLE, the costTypeList keys are joined with ", " and COP is swapped for its
        // localized name. With keys COP and CRD this gives "<cash on pickup>, CRD". A null map
        // shows "Multiple".
        val paymentValue = when (costType) {
            "COP" -> getString(R.string.cash_on_pickup)
            "CRD" -> getString(R.string.paxel_credit)
            "MULTIPLE" -> (viewModel.shipmentDetail?.costTypeList?.keys ?: setOf("Multiple")).joinToString()
                .replace(
                    "COP",
                    getString(R.string.cash_on_pickup)
                )

            else -> viewModel.shipmentDetail?.order?.paymentMethod ?: viewModel.shipmentDetail?.costType ?: ""
        }
        paymentDetailsArray.add(
            Pair(
                getString(R.string.payment_method),
                paymentValue
            )
        )

        var viewShareItemPaymentDetails: View?
        var textPaymentDetailsLabel: TextView?
        var textPaymentDetailsContent: TextView?
        paymentDetailsArray.forEach {
            viewShareItemPaymentDetails =
                layoutInflater.inflate(R.layout.item_share_payment_details, null)
            textPaymentDetailsLabel = viewShareItemPaymentDetails?.findViewById<TextView>(
                R.id.textPaymentDetailsLabel
            )
            textPaymentDetailsContent = viewShareItemPaymentDetails?.findViewById<TextView>(
                R.id.textPaymentDetailsContent
            )

            textPaymentDetailsLabel?.text = it.first
            // The total row is found by comparing its label, ignoring case, with the
            // total_payment_text string. Any row with that same label is also styled bold.
            if (textPaymentDetailsLabel?.text.toString()
                    .equals(getString(R.string.total_payment_text), true)
            ) {
                textPaymentDetailsLabel?.typeface =
                    FontUtils.getFont(
                        requireContext(),
                        FontUtils.FONT.BOLD
                    )
                textPaymentDetailsLabel?.textSize = 12f

            } else {
                textPaymentDetailsLabel?.typeface =
                    FontUtils.getFont(
                        requireContext(),
                        FontUtils.FONT.BOOK
                    )
            }

            // Read from this fragment's shipmentDetail field, not from viewModel.shipmentDetail.
            val promoBalance =
                shipmentDetail?.paymentDetail?.spentUsingPromoBal?.toInt()
            // The payment method row is likewise found by its label text.
            if (textPaymentDetailsLabel?.text.toString()
                    .equals(getString(R.string.payment_method), true)
            ) {

                val paxelCreditSpent =
                    shipmentDetail?.paymentDetail?.spentUsingPaxelCredit?.toInt()

                val splitPayText = getString(
                    R.string.split_pay_text,
                    NumberUtils.toGermanFormat(paxelCreditSpent),
                    NumberUtils.toGermanFormat(promoBalance)
                )

                // When promoBalance is null, the payment method row's content is never set and
                // stays empty.
                if (promoBalance != null) {

                    // A positive promo balance replaces the method name with the split text,
                    // showing both the Paxel credit and promo amounts.
                    if (promoBalance > 0) {
                        textPaymentDetailsContent?.text = splitPayText
                        textPaymentDetailsContent?.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                        textPaymentDetailsContent?.setLineSpacing(20f, 1f)
                    } else
                        textPaymentDetailsContent?.text = it.second
                }
            } else textPaymentDetailsContent?.text = it.second
            containerPaymentDetails?.addView(viewShareItemPaymentDetails)
        }

        // Falls back to the shop order id when there is no shipment code.
        textAwb?.text =
            if (viewModel.shipmentDetail?.shipmentCode != null) viewModel.shipmentDetail?.shipmentCode
            else viewModel.shipmentDetail?.order?.shopOrderId
        // The last status in statusList wins, and latestStatus is used only when the list is
        // empty.
        textStatus?.text = statusList.lastOrNull()
            ?: viewModel.shipmentDetail?.latestStatus

        // The separator text is always present, even when both values are empty.
        dtvCompanyName?.text = pauNameValue.plus(" - NPWP: ").plus(pauNPWPValue)

        val uri: Uri? = ImageUtils.createBitmapFromLayoutInflater(bitmapView = viewShareShipment)
            ?.let {
                val uri = ImageUtils.saveBitmapToStorage(requireContext(), it)
                // The bitmap is recycled once saving returns, so it must not be used after this
                // point.
                it.recycle()
                uri
            }
        // A null uri means creating or saving the bitmap failed, and a toast is shown instead of
        // sharing.
        if (uri != null) {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                // temp permission for receiving app to read this file
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/jpg"
            }

            val shareIntent = Intent.createChooser(intent, getString(R.string.share_your_shipment))
            startActivity(shareIntent)
        } else activity?.toast(getString(R.string.cannot_share_image))
    }

}
