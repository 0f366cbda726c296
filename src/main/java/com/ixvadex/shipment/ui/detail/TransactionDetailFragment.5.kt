package com.ixvadex.shipment.ui.detail

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.base.BaseFragment
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.addPlus
import com.ixvadex.extension.calendarToString
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.toDate
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R as ShipmentR
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {

    private lateinit var shippingAdapter: ShippingAdapter

    private lateinit var packageAdapter: PackageAdapter

    /**
     * Fills the whole detail screen from one DetailShipment. It must run while the fragment's view
     * exists, since every lookup uses requireView(). Some views are only ever made visible here,
     * so their hidden state comes from the layout.
     */
    private fun render(detail: DetailShipment) {

        renderTemperatureView(detail)
        renderStatus(detail)
        renderStatusMarker(detail)
        renderHeroVaccineStatusView(detail)

        // Inbox entries hide the copy button and the shipping and delivery sections, then fill the
        // proof of delivery fields.
        if ("inbox" == viewModel.dataComingFrom) {
            requireView().findViewById<ImageButton>(ShipmentR.id.btnCopy).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.shippingLayout).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.deliveryLayout).visibility =
                View.GONE

            // Rating stays available only while isRate is not true; a null isRate counts as not
            // rated.
            if (detail.isRate == true) {
                requireView().findViewById<TextView>(ShipmentR.id.ratingTitle).visibility = View.GONE
                requireView().findViewById<TextView>(ShipmentR.id.rating).visibility = View.GONE
                requireView().findViewById<Button>(ShipmentR.id.ratingBtn).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ShipmentR.id.ratingTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ShipmentR.id.rating).text =
                    getString(R.string.not_rated)
                requireView().findViewById<Button>(ShipmentR.id.ratingBtn).visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(ShipmentR.id.receiverName).text =
                detail.images?.pdo?.signature
            requireView().findViewById<TextView>(ShipmentR.id.receiverRole).text =
                detail.images?.pdo?.relation
            Glide.with(this)
                .load(detail.images?.pdo?.images)
                .error(R.drawable.ic_logo_purple)
                .into(requireView().findViewById<ImageView>(ShipmentR.id.signature))
            Glide.with(this).load(detail.images?.pdoPackageImage)
                .error(R.drawable.ic_logo_purple)
                .into(requireView().findViewById<ImageView>(ShipmentR.id.photo))
            if (detail.images?.pdo?.pdoDateDisplay.isNullOrEmpty()){
                requireView().findViewById<TextView>(ShipmentR.id.receivedAt).invisible()
                requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).invisible()
            } else{
                requireView().findViewById<TextView>(ShipmentR.id.receivedAt).visible()
                requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).visible()
            }
            requireView().findViewById<TextView>(ShipmentR.id.receivedDate).text =
                DateUtils(requireContext()).toDateShipmentFormat(detail.images?.pdo?.pdoDateDisplay?: "")

        } else if ("history" == viewModel.dataComingFrom || "shipment" == viewModel.dataComingFrom && ("PDO" == detail.latestStatus || "DSP" == detail.latestStatus)) {
            // This branch runs for every "history" entry, but for "shipment" entries only when
            // latestStatus is PDO or DSP, because && binds tighter than ||. Any other "shipment"
            // entry falls through to the plain "shipment" branch below.
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.helpLayout).visibility = View.GONE
            requireView().findViewById<TextView>(ShipmentR.id.ratingTitle).visibility = View.GONE
            requireView().findViewById<TextView>(ShipmentR.id.rating).visibility = View.GONE
            requireView().findViewById<Button>(ShipmentR.id.ratingBtn).visibility = View.GONE
            val latestStatus = detail.latestStatus
            if ("DSP" == latestStatus) {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visible()
                val proofTitle = requireView().findViewById<TextView>(ShipmentR.id.receivedBy)
                proofTitle.gone()
                requireView().findViewById<ImageView>(ShipmentR.id.userIcon).gone()
                requireView().findViewById<TextView>(ShipmentR.id.receiverName).gone()
                requireView().findViewById<TextView>(ShipmentR.id.receiverRole).gone()
                requireView().findViewById<TextView>(ShipmentR.id.signatureTitle).gone()
                requireView().findViewById<ImageView>(ShipmentR.id.signature).gone()
                // The date comes from the first DSP log in list order. With no logs or no match,
                // the date is empty and the received-at row is hidden.
                val dspLog = detail.logs?.firstOrNull { log ->
                    "DSP" == log.status
                }
                val date = dspLog?.createdAt ?: ""
                requireView().findViewById<TextView>(ShipmentR.id.proofTitle).text =
                    getString(R.string.proof_of_disposal)
                Glide.with(this).load(detail.images?.destroyImage)
                    .error(R.drawable.ic_logo_purple)
                        .into(requireView().findViewById<ImageView>(ShipmentR.id.photo))
                if (date.isEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).invisible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).invisible()
                } else{
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).visible()
                }

                requireView().findViewById<TextView>(ShipmentR.id.receivedDate).text =
                    DateUtils(requireContext()).toDateShipmentFormat(date)
            } else if ("PDO" == latestStatus) {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visible()
                // The receiver rows are hidden only when both signature and relation are empty. If
                // either is present, both rows are shown. The user icon is hidden in both cases.
                if (detail.images?.pdo?.signature.isNullOrEmpty() && detail.images?.pdo?.relation.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.receivedBy).run {
                        gone()
                        requireView().findViewById<ImageView>(ShipmentR.id.userIcon).gone()
                        requireView().findViewById<TextView>(ShipmentR.id.receiverName).gone()
                        requireView().findViewById<TextView>(ShipmentR.id.receiverRole).gone()
                    }
                } else {
                    requireView().findViewById<TextView>(ShipmentR.id.receivedBy).run {
                        visible()
                        requireView().findViewById<ImageView>(ShipmentR.id.userIcon).gone()
                        requireView().findViewById<TextView>(ShipmentR.id.receiverName).run {
                            visible()
                            text = detail.images?.pdo?.signature
                        }
                        requireView().findViewById<TextView>(ShipmentR.id.receiverRole).run {
                            visible()
                            text = detail.images?.pdo?.relation
                        }
                    }
                }

                // The signature image and its title are hidden when there is no signature image
                // URL.
                if (detail.images?.pdo?.images.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.signatureTitle).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.signature).gone()
                } else {
                    Glide.with(this).load(detail.images?.pdo?.images)
                        .error(R.drawable.ic_logo_purple)
                        .into(requireView().findViewById<ImageView>(ShipmentR.id.signature))
                }
                if (detail.images?.pdoPackageImage.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(ShipmentR.id.photoTitle).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.photo).gone()
                } else {
                    Glide.with(this).load(detail.images?.pdoPackageImage)
                        .error(R.drawable.ic_logo_purple)
                        .into(requireView().findViewById<ImageView>(ShipmentR.id.photo))
                }

                if (detail.images?.pdo?.pdoDateDisplay.isNullOrEmpty()){
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).invisible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).invisible()
                } else{
                    requireView().findViewById<TextView>(ShipmentR.id.receivedAt).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.dateIcon).visible()
                }

                requireView().findViewById<TextView>(ShipmentR.id.receivedDate).text =
                    DateUtils(requireContext()).toDateShipmentFormat(detail.images?.pdo?.pdoDateDisplay?: "")
            } else {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visibility =
                    View.GONE
            }
        } else if ("shipment" == viewModel.dataComingFrom) {
            // A "shipment" entry that is neither PDO nor DSP shows no rating, help or proof
            // section.
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.ratingLayout).visibility = View.GONE
            requireView().findViewById<View>(ShipmentR.id.ratingDivider).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.helpLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.proofLayout).visibility =
                View.GONE
        }

        // Market Place
        val marketStatus = detail.order?.invoiceStatus?.let { Status.convertMarketStatus(it) }

        // A null invoiceStatus converts to null, which falls to the else branch and hides the
        // banner.
        when (marketStatus) {
            "MPRC" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(R.drawable.img_market_order_paid)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            "MRTP" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(R.drawable.img_market_processing)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            "MRFD", "MFLD", "MCCL" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(R.drawable.img_market_order_failed)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            "MCPD" -> {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                    .visible()
                Glide.with(this).load(R.drawable.img_market_order_received)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.imageBanner))
            }
            else -> requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout)
                .gone()
        }

        // Setting an empty listener makes the banner clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        requireView().findViewById<ConstraintLayout>(ShipmentR.id.orderBannerLayout).setOnClickListener { }

        requireView().findViewById<TextView>(ShipmentR.id.labelShipmentCode).text =
            detail.shipmentCode
        requireView().findViewById<TextView>(ShipmentR.id.labelShipmentCodeDetail).text =
            detail.shipmentCode
        val shipmentCode = detail.shipmentCode
        // The code overlay card is hidden when shipmentCode is null or empty. Both code labels are
        // still set above.
        if (shipmentCode.isNullOrEmpty()) {
            requireView().findViewById<CardView>(ShipmentR.id.cardShipmentCodeOverlay).gone()
        } else {
            requireView().findViewById<CardView>(ShipmentR.id.cardShipmentCodeOverlay).visible()
        }

        // Draw from
        if (detail.isDropshipper == true) {
            // For dropshipper shipments, the name and phone replace the pickup address. The pickup
            // note and counter are not shown.
            requireView().findViewById<TextView>(ShipmentR.id.fromTitle).text =
                detail.dropshipper?.name
            requireView().findViewById<TextView>(ShipmentR.id.fromAddress).text =
                detail.dropshipper?.phone
        } else {
            // The ecommerce and corporate channels never fall back to the delivery address's
            // displayedAddress. Other channels use it when the pickup address is null.
            val pickupAddress: String? =
                if (detail.channel == "ecommerce" || detail.channel == "corporate") {
                    detail.pickupAddress?.address ?: ""
                } else {
                    detail.pickupAddress?.address ?: detail.deliveryAddress?.displayedAddress ?: ""
                }

            // The phone is appended only for non-marketplace entries whose phone is not exactly
            // "". A null phone still takes this branch.
            if (detail.order == null && detail.pickupAddress?.phone != "") {

                requireView().findViewById<TextView>(ShipmentR.id.fromTitle).text =
                    String.format(
                        "%s | %s",
                        detail.pickupAddress?.name,
                        detail.pickupAddress?.phone?.addPlus()
                    )
            } else {
                requireView().findViewById<TextView>(ShipmentR.id.fromTitle).text =
                    String.format(
                        "%s",
                        detail.pickupAddress?.name
                    )
            }

            requireView().findViewById<TextView>(ShipmentR.id.fromAddress).text = pickupAddress
            // The bold counter name, a " | " and the counter address replace the plain address set
            // just above. If the fragment has no context, the plain address stays.
            if (detail.pickupAddress?.counterLocation != null) {
                val counter = detail.pickupAddress?.counterLocation

                context?.run {
                    val address =
                        EasySpannableString.Builder(this).apply {
                            appendStringBold(counter?.name ?: "")
                            appendStringDefault(" | ")
                            appendStringDefault(counter?.address ?: "")
                        }.build()

                    requireView().findViewById<TextView>(ShipmentR.id.fromAddress).text =
                        address.stringBuilder
                }
            }

            // The note layout is only ever shown here, never hidden, so its default state comes
            // from the layout.
            if (!detail.pickupAddress?.note.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(ShipmentR.id.locationDetailLayout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ShipmentR.id.locationDetail).text =
                    detail.pickupAddress?.note
            }
        }

        // Draw to
        val deliveryAddress: String? =
            if (detail.channel == "ecommerce" || detail.channel == "corporate") {
                detail.deliveryAddress?.address ?: ""
            } else {
                detail.deliveryAddress?.address ?: detail.deliveryAddress?.displayedAddress ?: ""
            }

        // The expandable status bar and order id appear only for marketplace orders, which are
        // those with a non-empty shopOrderId.
        if (detail.order?.shopOrderId.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.buttonExpandStatus).gone()
        } else {
            // The sequence label appears only when the order has more than one shipping. The
            // matching entry is the one whose awb equals this shipmentCode. For example, sequence
            // 2 of 3 reads "Shipment 2 out of 3".
            if ((detail.order?.shipping?.size ?: 0) > 1) {
                val marketOrderShipping =
                    detail.order?.shipping?.firstOrNull { it.awb == detail.shipmentCode }
                requireView().findViewById<Button>(ShipmentR.id.marketSequence).run {
                    text = "Shipment ${marketOrderShipping?.sequence} out of ${detail.order?.shipping?.size}"
                    visible()
                }
            }

            requireView().findViewById<ConstraintLayout>(ShipmentR.id.buttonExpandStatus).visible()
            requireView().findViewById<TextView>(ShipmentR.id.orderIdText).text =
                "#" + detail.order?.shopOrderId
            requireView().findViewById<TextView>(ShipmentR.id.cardOrderIdText).text =
                "#" + detail.order?.shopOrderId
            // The whole status toolbar block is skipped when invoiceStatus is null.
            detail.order?.invoiceStatus?.let {
                val status = Status.convertMarketStatus(it)
                requireView().findViewById<TextView>(ShipmentR.id.orderStatusToolbarText).text =
                    Status.getDetailText(
                        requireContext(),
                        status
                    )
                // The order's update time is shown with a " WIB" suffix, or left empty when
                // updatedAt is null.
                requireView().findViewById<TextView>(ShipmentR.id.orderDateToolbarText).text =
                    (detail.order?.updatedAt?.let {
                        DateUtils(requireContext()).createdAtToStatusDateFormat(
                            it
                        ) + " WIB"
                    } ?: "")
                context?.run {
                    requireView().findViewById<ConstraintLayout>(ShipmentR.id.buttonExpandStatus)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                Status.getMarketOrderToolbarColor(status)
                            )
                        )
                }

                val estimatedTime =
                    "${detail.deliveryAddress?.deliveryDate?.toDate(requireContext())
                        ?.let { DateUtils(requireContext()).toEDMY(it) }} | ${detail.deliveryAddress?.deliveryTimeRangeDisplay}"
                // For these three statuses, the update time and refund text replace the arrival
                // estimate. They share the failure banner chosen above.
                if (status == "MCCL" || status == "MFLD" || status == "MRFD") {
                    requireView().findViewById<ImageView>(ShipmentR.id.orderArrivalImage).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.orderInfoImage).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderArrivalImage).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderCancelImage)
                        .visible()
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalTitle).text =
                        (detail.order?.updatedAt?.let {
                            DateUtils(requireContext()).createdAtToStatusDateFormat(
                                it
                            ) + " WIB"
                        } ?: "")
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalDate).text =
                        getString(R.string.refund_order_desc)
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalTitle).text =
                        (detail.order?.updatedAt?.let {
                            DateUtils(requireContext()).createdAtToStatusDateFormat(
                                it
                            ) + " WIB"
                        } ?: "")
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalDate).text =
                        getString(R.string.refund_order_desc)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle).text =
                        (detail.order?.updatedAt?.let {
                            DateUtils(requireContext()).createdAtToStatusDateFormat(
                                it
                            ) + " WIB"
                        } ?: "")
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate).text =
                        getString(R.string.your_order_canceled)
                } else {
                    requireView().findViewById<ImageView>(ShipmentR.id.orderArrivalImage).visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.orderInfoImage).gone()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderArrivalImage)
                        .visible()
                    requireView().findViewById<ImageView>(ShipmentR.id.expandOrderCancelImage).gone()
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalTitle).text =
                        getString(R.string.estimated_arrival)
                    requireView().findViewById<TextView>(ShipmentR.id.orderArrivalDate).text =
                        estimatedTime
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalTitle).text =
                        getString(R.string.estimated_arrival)
                    requireView().findViewById<TextView>(ShipmentR.id.cardOrderArrivalDate).text =
                        estimatedTime
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle).text =
                        estimatedTime
                    // The size, font and color set here are applied only in this branch. In the
                    // other branch these views keep their previous styling.
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle)
                        .textSize = 12f
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle)
                        .typeface = ResourcesCompat.getFont(requireContext(), R.font.gotham_medium)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalTitle)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.carcoalGrey))
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate).text =
                        getString(R.string.estimated_time_arrival)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate)
                        .textSize = 10f
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate)
                        .typeface = ResourcesCompat.getFont(requireContext(), R.font.gotham_book)
                    requireView().findViewById<TextView>(ShipmentR.id.expandOrderArrivalDate)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.settingAppVersion))
                }

                // Order cancellation is offered only in MPRC.
                if ("MPRC" == status) {
                    requireView().findViewById<ConstraintLayout>(ShipmentR.id.cancelOrderLayout)
                        .visible()
                } else {
                    requireView().findViewById<ConstraintLayout>(ShipmentR.id.cancelOrderLayout)
                        .gone()
                }
            }
        }

        requireView().findViewById<TextView>(ShipmentR.id.fromDate).text =
            (DateUtils(
                requireContext()
            ).toDateShipmentFormat(detail.pickupAddress?.pickupDate ?: "", isUtc = false)) + " " + detail.pickupAddress?.timeRangeDisplay
        // Marketplace orders hide the pickup date row after it has been filled.
        if ((detail.order?.shopOrderId.isNullOrEmpty().not())) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.fromDateLayout).gone()
        }
        // Unlike the pickup side, this phone rule does not depend on whether there is an order.
        if (detail.deliveryAddress?.phone != "") {
            requireView().findViewById<TextView>(ShipmentR.id.toTitle).text =
                String.format(
                    "%s | %s",
                    detail.deliveryAddress?.name,
                    detail.deliveryAddress?.phone?.addPlus()
                )
        } else {
            requireView().findViewById<TextView>(ShipmentR.id.toTitle).text =
                String.format(
                    "%s",
                    detail.deliveryAddress?.name
                )
        }

        requireView().findViewById<TextView>(ShipmentR.id.toAddress).text = deliveryAddress
        if (detail.deliveryAddress?.counterLocation != null) {
            val counter = detail.deliveryAddress?.counterLocation

            context?.run {
                val address =
                    EasySpannableString.Builder(this).apply {
                        appendStringBold(counter?.name ?: "")
                        appendStringDefault(" | ")
                        appendStringDefault(counter?.address ?: "")
                    }.build()

                requireView().findViewById<TextView>(ShipmentR.id.toAddress).text =
                    address.stringBuilder
            }
        }
        if (!detail.deliveryAddress?.note.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.toLocationDetailLayout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ShipmentR.id.toLocationDetail).text =
                detail.deliveryAddress?.note
        }

        // The delivery date row is hidden for PAXEL RECYCLE and for marketplace orders.
        if (detail.serviceType == "PAXEL RECYCLE" || (detail.order?.shopOrderId.isNullOrEmpty().not())) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.toDateLayout).gone()
            requireView().findViewById<View>(ShipmentR.id.toSeparator).gone()

        }
        // The block appears when the instruction has a type or a note. Only the type is set in the
        // medium font, and the name and phone lines are added only when they are non-empty.
        if (!detail.deliveryInstruction?.type.isNullOrEmpty() || !detail.deliveryInstruction?.note.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.deliveryInstructionLayout).visibility =
                View.VISIBLE
            val gothamBold = ResourcesCompat.getFont(requireContext(), R.font.gotham_medium)
            val instructionType = SpannableString(
                if (detail.deliveryInstruction?.type.isNullOrEmpty()) {
                    ""
                } else {
                    // A missing language preference counts as "en". Any other language uses
                    // type_id in place of type.
                    if ((Prefs(requireContext()).language ?: "en") == "en") {
                        "${detail.deliveryInstruction?.type}:\n"
                    } else {
                        "${detail.deliveryInstruction?.type_id}:\n"
                    }
                }
            )
            val senderName = SpannableString("${getString(R.string.name)}: ${detail.deliveryInstruction?.name}\n")
            val senderPhone = SpannableString("${getString(R.string.phone)}: ${detail.deliveryInstruction?.phone}\n")
            val note = SpannableString("${getString(R.string.notes)}: ${detail.deliveryInstruction?.note}")
            instructionType.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, instructionType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            senderName.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, senderName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            senderPhone.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, senderPhone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            note.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.carcoalGrey)), 0, note.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            gothamBold?.let { instructionType.setSpan(CustomTypefaceSpan("gotham", it), 0, instructionType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            val sendInstructionText = SpannableStringBuilder()
            sendInstructionText.append(instructionType)
            if(!detail.deliveryInstruction?.name.isNullOrEmpty()){ sendInstructionText.append(senderName) }
            if(!detail.deliveryInstruction?.phone.isNullOrEmpty()){ sendInstructionText.append(senderPhone) }
            sendInstructionText.append(note)
            requireView().findViewById<TextView>(ShipmentR.id.deliveryInstruction).text = sendInstructionText
        }

        // The feature flag and the service type are read from the view model's shipmentDetail, not
        // from the detail argument.
        if (viewModel.enabledFeatureAmplopETA && viewModel.shipmentDetail.serviceType == "PAXEL AMPLOP") {
            val targetDate =
                detail.pickupAddress?.pickupDate?.let { DateUtils().stringToDate(it) }
            val endDate =
                detail.deliveryAddress?.deliveryDate?.let { DateUtils().stringToDate(it) }
            var currentDate = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("MMM d")
            // Formatting the pickup date leaves it in the formatter's calendar
            targetDate?.let { dateFormat.format(it) }
            // The formatter's calendar now holds the pickup date that was just formatted, so
            // currentDate starts from pickup. When pickupDate is null nothing is formatted, and it
            // keeps the time the formatter was created with.
            currentDate = dateFormat.calendar
            // One day is added to the pickup date. For example, a pickup on the 3rd gives a
            // nextDate of the 4th. This changes only the local formatter's calendar.
            currentDate.add(Calendar.DATE, 1)
            val nextDate =
                currentDate.calendarToString(format = DateUtils().MD_FORMAT)
            val lastDate =
                detail.deliveryAddress?.deliveryDate?.toDate(requireContext())
                    ?.let { DateUtils(requireContext()).toMD(it) }
            // When serviceDay is above 1, the text is a range from the day after pickup to the
            // delivery date. Otherwise it shows only the day after pickup.
            if (viewModel.serviceDay > 1) {
                requireView().findViewById<TextView>(ShipmentR.id.toDate).text =
                    "$nextDate - $lastDate"
            } else {
                requireView().findViewById<TextView>(ShipmentR.id.toDate).text =
                    nextDate.toString()
            }
        } else {
            requireView().findViewById<TextView>(ShipmentR.id.toDate).text =
                String.format(
                    getString(R.string.shipment_datetime_between),
                    DateUtils(requireContext()).toMDWithSuffix(
                        detail.deliveryAddress?.deliveryDate?.toDate(requireContext())
                    ),
                    detail.deliveryAddress?.deliveryTimeRangeDisplay
                )
        }

        // Package
        if (detail.order?.shopOrderId.isNullOrEmpty().not()) {
            // Marketplace orders show the product section in place of the package section.
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.packageLayout).gone()
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.productLayout).visible()
        } else {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.packageLayout).visible()
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.productLayout).gone()
        }
        // The emergency label comes from the first package, in English or in the id text, and is
        // uppercased with the default locale. The button is never hidden here.
        if (detail.isEmergency == true) {
            requireView().findViewById<Button>(ShipmentR.id.emergencyBtn).visible()
            val language: String = Prefs(requireContext()).language ?: "en"
            requireView().findViewById<Button>(ShipmentR.id.emergencyBtn).text =
                (if (language == "en") {
                    detail.packageDetail?.firstOrNull()?.labelEmergency?.en?.uppercase(Locale.getDefault())
                } else {
                    detail.packageDetail?.firstOrNull()?.labelEmergency?.id?.uppercase(Locale.getDefault())
                })
        }

        requireView().findViewById<TextView>(ShipmentR.id.itemType).text =
            detail.packageDetail?.get(0)?.itemTypesDisplay
        // Rows are passed to packageAdapter as Bundles with "title" and "body" keys, shown in the
        // order they are added.
        val packages = arrayListOf<Bundle>()
        if (detail.serviceType != "PAXEL RECYCLE") {
            // PAXEL RECYCLE has no size row. The title falls back to the generic package size
            // string when sizeDisplay is empty. PAXEL AMPLOP always shows a fixed size and weight.
            Bundle().apply {
                putString(
                    "title", if (detail.serviceType == "paxel_xl") {
                        getString(R.string.weight_size)
                    } else if (detail.serviceType == "PAXEL AMPLOP") {
                        getString(R.string.envelope_service)
                    } else {
                        if (!detail.packageDetail?.get(0)?.sizeDisplay.isNullOrEmpty()) {
                            detail.packageDetail!![0].sizeDisplay
                        } else {
                            getString(R.string.package_size)
                        }
                    }
                )
                putString(
                    "body", if (detail.serviceType == "paxel_xl") {
                        "${detail.packageDetail?.firstOrNull()?.weight} Kg"
                    } else if (detail.serviceType == "PAXEL AMPLOP") {
                        "30 x 22 cm | 1 kg"
                    } else {
                        "${detail.packageDetail?.firstOrNull()?.dimension} cm"
                    }
                )
            }.also { packages.add(it) }
        }
        if (detail.extraPackagingList.isNullOrEmpty().not()) {
            Bundle().apply {
                putString("title", getString(R.string.add_ons))
                putString("body", detail.extraPackagingDisplay)
            }.also { packages.add(it) }
        }
        // The fragile row has an empty body and is never added for PAXEL RECYCLE.
        if (detail.packageDetail!![0].isFragile == true && detail.serviceType != "PAXEL RECYCLE") {
            Bundle().apply {
                putString("title", getString(R.string.Fragile_item))
                putString("body", "")
            }.run { packages.add(this) }
        }
        // Each donation becomes "qty item | name", with newlines between entries and none after
        // the last. For example, qty 2 of A and qty 1 of B give "2 item | A\n1 item | B". The
        // language comes from Prefs, defaulting to "en"; any other value uses the indo name.
        if (detail.donation.isNullOrEmpty().not()) {
            val donationList: String = run {
                var donationText = ""
                var lang = Prefs(requireContext()).language
                if (lang == null) {
                    lang = "en"
                }
                for (i in 0 until detail.donation!!.count()) {
                    if (lang == "en") {
                        donationText += "${detail.donation!![i].qty} item | ${detail.donation!![i].name?.en}"
                    } else {
                        donationText += "${detail.donation!![i].qty} item | ${detail.donation!![i].name?.indo}"
                    }
                    if (i < detail.donation!!.lastIndex) {
                        donationText += "\n"
                    }
                }
                donationText
            }
            val donationItem = Bundle().apply {
                putString("title", getString(R.string.donation))
                putString("body", donationList)
            }
            packages.add(donationItem)
        }

        // The row appears if either totalCoverage or additionalCoverage is positive. The body
        // always shows additionalCoverage.
        if ((detail.totalCoverage != null && detail.totalCoverage!! > 0) || (detail.additionalCoverage != null && detail.additionalCoverage!! > 0)) {
            val totalCoverage = Bundle().apply {
                putString("title", getString(R.string.additional_coverage))
                putString("body", "Rp " + NumberUtils.toGermanFormat(detail.additionalCoverage!!))
            }
            packages.add(totalCoverage)
        }
        // High-value criteria are joined with ", " using the user's language. A null name
        // contributes an empty string.
        if (detail.isHighValueShipment == true) {
            val hvsBundle = Bundle().apply {
                putString("title", getString(R.string.high_value_shipment))
                putString(
                    "body",
                    detail.hvsCriteria?.joinToString(", ") {
                        if ("en" == viewModel.user.language) it.nameEn ?: "" else it.nameId ?: ""
                    } ?: "")
            }
            packages.add(hvsBundle)
        }

        if (detail.serviceType == "PAXEL RECYCLE") {
            if (detail.wasteType.isNullOrEmpty().not()) {
                // Each waste type becomes "name | total unit" on its own line, with no trailing
                // newline.
                val wasteList = buildString {
                    for (i in detail.wasteType!!.indices) {
                        if (viewModel.user.language == "en") {
                            append(
                                "${detail.wasteType!![i].displayName.toString()} | ${
                                    detail.wasteType!![i].total.toString()
                                } ${detail.wasteType!![i].unit}"
                            )
                        } else {
                            append("${detail.wasteType!![i].displayNameId.toString()} | ${
                                detail.wasteType!![i].total.toString()
                            } ${detail.wasteType!![i].unit}")
                        }
                        if (i < detail.wasteType!!.lastIndex) {
                            append("\n")
                        }
                    }
                }
                val wasteBundle = Bundle().apply {
                    putString("title", getString(R.string.waste_type))
                    putString("body", wasteList)
                }
                packages.add(wasteBundle)
            }

            if (detail.packageDetail.isNullOrEmpty().not() && detail.packageDetail!![0].extraBag.isNullOrEmpty().not()
            ) {
                val extraBag = detail.packageDetail!![0].extraBag
                Bundle().apply {
                    var total = 0

                    // Bag counts are summed with null counted as 0. For example, totals 2 and 3
                    // give "5 Bag".
                    extraBag?.let {
                        for (i in it.indices) {
                            total += it[i].total ?: 0
                        }

                        putString("title", getString(R.string.extra_bag))
                        putString("body", "$total Bag")
                    }
                }.run { packages.add(this) }
            }
        }

        // Only the first order line supplies the product image, name and variant. The variant view
        // is hidden when the variant name is empty.
        if (detail.order != null) {
            detail.order?.orderLine?.firstOrNull()?.run {
                Glide.with(this@TransactionDetailFragment).load(this.productDetail?.thumbnail)
                    .into(requireView().findViewById<ImageView>(ShipmentR.id.productImage))
                requireView().findViewById<TextView>(ShipmentR.id.productName).text =
                    this.productDetail?.name + " | Qty: ${this.quantity} Pcs"
                if (this.productDetail?.variantName.isNullOrEmpty().not()) {
                    requireView().findViewById<TextView>(ShipmentR.id.productVariant).text =
                        "${getString(R.string.variant)}: ${this@run.productDetail?.variantName}"
                } else {
                    requireView().findViewById<TextView>(ShipmentR.id.productVariant).gone()
                }
            }
        }
        (packageAdapter.notifyDataSetChanged(packages))

        // Shipping
        var shippingFee = detail.fixShippingCost ?: 0
        // This rule must match the totalShippingCost rule further down. For an isAgentTanpaModal
        // shipment whose atmAgentCode is not the current member, discountPrice is added back. For
        // example, fixShippingCost 20000 with discountPrice 5000 gives 25000. A null
        // isAgentTanpaModal adds nothing.
        if (detail.isAgentTanpaModal == true && detail.atmAgentCode != viewModel.user.memberCode) {
            shippingFee += detail.discountPrice ?: 0
        }

        requireView().findViewById<TextView>(ShipmentR.id.shippingTotal).text =
            String.format(
                getString(R.string.shipping_cost_total),
                "Rp " + NumberUtils.toGermanFormat(shippingFee)
            )

        // Rows are passed to shippingAdapter as Bundles with "title" and "body" keys. The optional
        // keys are "color", which holds a color resource id, and "info". The order rows are added
        // here is the order they are shown.
        val items = arrayListOf<Bundle>()
        // A service type not listed here gets " (D+n)" when serviceDay is above 1, such as
        // "(D+3)". Otherwise its title is empty.
        val itemTitle = if (detail.serviceType == "paxel_xl") {
            getString(R.string.shipping_cost) + " (" + getString(R.string.paxel_big) + ")"
        } else if (detail.serviceType == "PAXEL RECYCLE") {
            (getString(R.string.shipping_cost)) + " " + getString(R.string.recycle)
        } else if (detail.serviceType == "NEXTDAY") {
            (getString(R.string.shipping_cost)) + " " + getString(R.string.nextday)
        } else if (detail.serviceType == "REGULAR") {
            (getString(R.string.shipping_cost)) + " " + "(" + getString(R.string.regular) + ")"
        } else if (detail.serviceType == "PAXEL AMPLOP") {
            (getString(R.string.shipping_cost)) + " (" + getString(R.string.envelope) + ")"
        } else if (detail.serviceType == "SAMEDAY") {
            getString(R.string.shipping_cost) + " " + getString(R.string.sameday)
        } else {
            if (viewModel.serviceDay > 1) {
                getString(R.string.shipping_cost) + " (D+" + viewModel.serviceDay + ")"
            } else {
                ""
            }
        }
        val shippingItem = Bundle().apply {
            putString(
                "title",
                itemTitle
            )
            putString(
                "body",
                "Rp " + NumberUtils.toGermanFormat(detail.estimatedShippingCost)
            )
        }
        items.add(shippingItem)
        detail.order?.orderLine?.forEach {
            Bundle().apply {
                putString("title", it.productDetail?.name ?: "")
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat((it.productDetail?.price ?: 0) * (it.quantity ?: 0))
                )
            }.run { items.add(this) }
        }
        val serviceFee = detail.additionalItemTypeCost ?: 0
        if (serviceFee > 0) {
            val itemFeeTotal = Bundle().apply {
                putString("title", getString(R.string.special_handling_fee))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.additionalItemTypeCost)
                )
            }
            items.add(itemFeeTotal)
        }
        val copFee = detail.copFee ?: 0

        val copFeeItem = viewModel.contentText?.find {
            it.name?.equals("cop_fee") == true
        }

        var copFeeTitle: String? = null
        // The COP fee row needs the "cop_fee" content entry for its title, a COP costType and a
        // positive copFee.
        if (copFeeItem != null) {
            copFeeTitle = if (viewModel.user.language == "en") copFeeItem.description else copFeeItem.descriptionBahasa
            if (detail.costType == "COP" && copFee > 0) {
                Bundle().apply {
                    putString("title", copFeeTitle)
                    putString(
                        "body",
                        "Rp " + NumberUtils.toGermanFormat(copFee)
                    )
                }.run { items.add(this) }
            }
        }

        val fsgFee = detail.fsgFee ?: 0
        if (fsgFee > 0) {
            val fsgFeeTotal = Bundle().apply {
                putString("title", getString(R.string.food_safe_guarantee))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.fsgFee)
                )
            }
            items.add(fsgFeeTotal)
        }

        val fragileFee = detail.fragileFee ?: 0
        if (fragileFee > 0) {
            val fragileFeeTotal = Bundle().apply {
                putString("title", getString(R.string.item_handling_fee, getString(R.string.fragile)))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.fragileFee)
                )
            }
            items.add(fragileFeeTotal)
        }

        var itemValueDisplay: String? = null
        if ("COD" == detail.costType) {
            Bundle().apply {
                putString("title", getString(R.string.cash_on_delivery_item))
                putString("body", "Rp " + NumberUtils.toGermanFormat(detail.eCOD?.itemPrice))
            }.also { items.add(it) }
            // The percentage is shown with a percent sign; for example, a codPercentage of 3 gives
            // "3%" inside the fee title.
            itemValueDisplay = "${detail.eCOD?.codPercentage}%"
            Bundle().apply {
                putString("title", getString(R.string.cash_on_delivery_fee_x, itemValueDisplay))
                putString("body", "Rp " + NumberUtils.toGermanFormat(detail.eCOD?.codFee))
            }.run { items.add(this) }
        }

        detail.additionalCoverage?.let {
            if (it > 0) {
                val additionalCoverageBundle = Bundle().apply {
                    putString("title", getString(R.string.additional_coverage))
                    putString("body", "Rp " + NumberUtils.toGermanFormat(it))
                }
                items.add(additionalCoverageBundle)
            }
        }

        detail.extraPackagingCost?.let {
            if (it > 0) {
                val extraPackagingBundle = Bundle().apply {
                    putString("title", getString(R.string.add_ons))
                    putString("body", "Rp " + NumberUtils.toGermanFormat(it))
                }
                items.add(extraPackagingBundle)
            }
        }

        // The extra bag fee is the sum of total times price, with nulls counted as 0. For example,
        // 2 bags at 5000 and 1 bag at 8000 give 18000.
        val extraBagFee = detail.packageDetail!![0].extraBag
        if (!extraBagFee.isNullOrEmpty()) {
            var totalExtraBagPrice = 0

            extraBagFee.forEachIndexed { _, extraBag ->
                val total = extraBag.total ?: 0
                val price = extraBag.price ?: 0
                totalExtraBagPrice += total * price
            }

            Bundle().apply {
                putString("title", getString(R.string.extra_bag))
                putString("body", "Rp " + NumberUtils.toGermanFormat(totalExtraBagPrice))
            }.run { items.add(this) }
        }
        if (!detail.donation.isNullOrEmpty()) {
            // The donation amount is the sum of qty times donation_amount. For example, 2 × 5000
            // plus 1 × 10000 gives 20000.
            val sumDonation = detail.donation?.sumOf { it.qty * it.donation_amount } ?: 0
            Bundle().apply {
                putString("title", getString(R.string.donation))
                putString("body", "Rp " + NumberUtils.toGermanFormat(sumDonation))
            }.run { items.add(this) }
        }

        val itemValue = detail.packageDetail?.firstOrNull()?.itemTypeDetails?.firstOrNull()

        val surchargeFeeItem = viewModel.contentText?.find {
            it.name?.equals("surcharge") == true
        }

        var surchargeFeeTitle: String? = null
        if (surchargeFeeItem != null) {
            surchargeFeeTitle = if (viewModel.user.language == "en") surchargeFeeItem.description else surchargeFeeItem.descriptionBahasa
        }

        // The surcharge row needs both a positive surcharge on the first item type of the first
        // package and a "surcharge" content entry to supply its title.
        if (((itemValue?.surcharge ?: 0) > 0) && surchargeFeeItem != null) {
            Bundle().apply {
                putString("title", surchargeFeeTitle)
                putString("body", "Rp " + NumberUtils.toGermanFormat(itemValue?.surcharge))
            }.run { items.add(this) }
        }

        // Discount is listed for non-agent shipments and for the agent's own shipments
        val isDiscounted = detail.discountPrice != null && detail.discountPrice!! > 0 && (detail.isAgentTanpaModal == false || (detail.isAgentTanpaModal == true && (detail.atmAgentCode == viewModel.user.memberCode)))
        // This is the complement of the add-back rule. The discount row appears only when the
        // discount was not added back into the total. When isAgentTanpaModal is null, there is no
        // add-back and also no discount row.
        if (isDiscounted) {
            Bundle().apply {
                putString("title", getString(R.string.discount))
                putString("body", "- Rp " + NumberUtils.toGermanFormat(detail.discountPrice))
                putInt("color", R.color.green)
            }.run { items.add(this) }
        }

        // The admin fee title comes from the multi-language entry, and the info text comes from
        // contentText. If either entry is missing, that field is empty, but the row is still
        // added.
        if ((detail.adminFee?.totalAmount ?: 0) > 0) {
            val language = viewModel.user.language
            val adminFeeItem = viewModel.contentText?.find { it.name == "admin_fee_information" }
            val adminFeeItemMultiLanguage =
                viewModel.adminFeeMultiLanguage?.find { it.name == "admin_fee_lang_channel_ua_web" }
            Bundle().apply {
                putString("title", adminFeeItemMultiLanguage?.localizeDescription(language) ?: "")
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat(detail.adminFee?.totalAmount)
                )
                putString("info", adminFeeItem?.localizeDescription(language) ?: "")
            }.run { items.add(this) }
        }

        // When the order has a non-empty paymentMethod, it overrides costType for choosing the
        // total rows.
        val costType = if (detail.order?.paymentMethod.isNullOrEmpty().not()) {
            detail.order?.paymentMethod
        } else {
            detail.costType
        }

        // This repeats the header's add-back so that the due amount below matches the header
        // total. Change both together.
        var totalShippingCost = detail.fixShippingCost ?: 0
        if (detail.isAgentTanpaModal == true && detail.atmAgentCode != viewModel.user.memberCode) {
            totalShippingCost += detail.discountPrice ?: 0
        }
        // The cash due is the total minus creditUsed, floored at zero. For example, 25000 with
        // 10000 credit gives 15000, and 25000 with 30000 credit gives 0.
        if ("COP" == costType) {
            Bundle().apply {
                putString("title", getString(R.string.total_payment_due_cash))
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat((totalShippingCost - (detail.creditUsed ?: 0)).coerceAtLeast(0))
                )
            }.let { items.add(it) }
        } else if ("CRD" == costType) {
            // Under CRD the whole total is shown as a credit deduction, so the cash due is always
            // 0.
            Bundle().apply {
                putString("title", getString(R.string.paxel_credit))
                putString("body", "- Rp " + NumberUtils.toGermanFormat(totalShippingCost))
            }.let { items.add(it) }

            Bundle().apply {
                putString("title", getString(R.string.total_payment_due_cash))
                putString("body", "Rp " + NumberUtils.toGermanFormat(0))
            }.let { items.add(it) }
        } else if ("COD" == costType) {
            Bundle().apply {
                // Only an eCOD with isPaid exactly false gets the generic title. A paid or
                // null-isPaid eCOD shows its own paymentMethod if present.
                if (detail.eCOD?.isPaid == false) {
                    putString("title", getString(R.string.e_cash_on_delivery))
                } else {
                    putString("title", detail.eCOD?.paymentMethod ?: getString(R.string.e_cash_on_delivery))
                }
                putString("body", "Rp " + NumberUtils.toGermanFormat(totalShippingCost))
            }.let { items.add(it) }
        } else if ("MULTIPLE" == costType) {
            // Every costTypeList key other than COP, COD and CRD is listed with the raw key as its
            // title. COP and COD then each add their own total-due row, so two due rows appear
            // when both keys are present. A CRD amount is never listed here.
            val nonPaymentMethodKeys = detail.costTypeList?.keys?.filter { !listOf("COP", "COD", "CRD").contains(it) }
            nonPaymentMethodKeys?.forEach { key ->
                Bundle().apply {
                    putString("title", key)
                    putString("body", "Rp " + NumberUtils.toGermanFormat(detail.costTypeList?.get(key) ?: 0))
                }.let { items.add(it) }
            }

            val totalKeys = detail.costTypeList?.keys?.filter { listOf("COP", "COD").contains(it) }
            totalKeys?.forEach { key ->
                Bundle().apply {
                    putString("title", getString(R.string.total_payment_due_cash))
                    putString("body", "Rp " + NumberUtils.toGermanFormat(detail.costTypeList?.get(key) ?: 0))
                }.let { items.add(it) }
            }
        } else {
            // For any other method, the title falls back from the order's paymentMethod to
            // costType to a blank-payment string. The body uses the same floored amount as COP.
            Bundle().apply {
                putString("title", if (detail.order?.paymentMethod.isNullOrEmpty().not()) {
                    detail.order?.paymentMethod
                } else {
                    if (detail.costType.isNullOrEmpty().not()) detail.costType else getString(R.string.total_payment_blank)
                })
                putString(
                    "body",
                    "Rp " + NumberUtils.toGermanFormat((totalShippingCost - (detail.creditUsed ?: 0)).coerceAtLeast(0))
                )
            }.let { items.add(it) }
        }

        shippingAdapter.notifyDataSetChanged(items)

        // Button
        requireView().findViewById<Button>(ShipmentR.id.helpBtn).setOnClickListener { }

        detail.shipmentCode?.run {
            val marketStatus = detail.order?.invoiceStatus?.let { Status.convertMarketStatus(it) }
                ?: ""
            // Marketplace orders in these states hide the status button
            if (marketStatus in listOf("MCCL", "MCPD", "MFLD", "MPRC", "MRFD", "MRTP")) {
                requireView().findViewById<Button>(ShipmentR.id.detail_status_button).gone()
            } else {
                requireView().findViewById<Button>(ShipmentR.id.detail_status_button).visible()
            }
        } ?: requireView().findViewById<Button>(ShipmentR.id.detail_status_button).gone()

        requireView().findViewById<Button>(ShipmentR.id.detail_status_button).setOnClickListener {
            when {
                viewModel.dataComingFrom == "shipment" -> {
                    if (detail.order != null) {
                        try {
                            val progress = Progress(requireContext())
                            progress.show("")
                            // HomeActivity is resolved by name through the activity's class
                            // loader. If that class cannot be loaded, Class.forName throws and the
                            // catch below falls back to in-module navigation. Only exceptions
                            // raised before the coroutine starts reach that catch.
                            val intent = (requireActivity()::class).java.classLoader?.let {
                                (Class.forName("com.ixvadex.ui.home.HomeActivity", false, it))
                            }?.let { it1 ->
                                Intent(
                                    requireContext(), it1
                                )
                            }
                            intent?.apply {
                                putExtra("shipment_code", detail.shipmentCode)
                                putExtra("scanStatus", "trackOrder")
                                putExtra("ORDER_ID", detail.order?.id?.toInt())
                            }

                            // The progress dialog stays up for 1000 ms before the activity starts.
                            // The coroutine is tied to lifecycleScope, so if the fragment is
                            // destroyed within that second, the activity is never started.
                            lifecycleScope.launch {
                                delay(1000)
                                progress.dismiss()
                                intent?.putExtra("NOTIFICATION_CONFIG", true)
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                            // RTW and WFP open the READY_TO_PICKUP tab, and the other listed
                            // statuses open COMPLETED. Any unlisted status opens the default
                            // transaction screen. The same mapping appears in the no-order branch
                            // below; keep the two in step.
                            when (detail.status?.findAnyStatus()) {
                                DLCL -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.COMPLETED.type,
                                    detail.id
                                )

                                DLPD -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.COMPLETED.type,
                                    detail.id
                                )

                                RCH -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.COMPLETED.type,
                                    detail.id
                                )

                                RTW -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.READY_TO_PICKUP.type,
                                    detail.id
                                )

                                WFP -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.READY_TO_PICKUP.type,
                                    detail.id
                                )

                                PCL -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.COMPLETED.type,
                                    detail.id
                                )

                                MCCL -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.COMPLETED.type,
                                    detail.id
                                )

                                MFLD -> navigateToHomeTransactionFragment(
                                    ApiHelper.TransactionType.COMPLETED.type,
                                    detail.id
                                )
                                else -> navigateToHomeTransactionFragment()
                            }
                        }
                    } else {
                        when (detail.status?.findAnyStatus()) {
                            DLCL -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.COMPLETED.type,
                                detail.id
                            )

                            DLPD -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.COMPLETED.type,
                                detail.id
                            )

                            RCH -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.COMPLETED.type,
                                detail.id
                            )

                            RTW -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.READY_TO_PICKUP.type,
                                detail.id
                            )

                            WFP -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.READY_TO_PICKUP.type,
                                detail.id
                            )

                            PCL -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.COMPLETED.type,
                                detail.id
                            )

                            MCCL -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.COMPLETED.type,
                                detail.id
                            )

                            MFLD -> navigateToHomeTransactionFragment(
                                ApiHelper.TransactionType.COMPLETED.type,
                                detail.id
                            )
                            else -> navigateToHomeTransactionFragment()
                        }
                    }
                }
                // "history" entries go to the detail-complete or waiting-for-pickup screens
                // instead of the transaction tabs. Unlisted statuses fall back to the default
                // transaction screen.
                viewModel.dataComingFrom == "history" -> {
                    when (detail.status?.findAnyStatus()) {
                        DLCL -> navigateToDetailCompleteFragment(detail.shipmentCode)
                        DLPD -> navigateToDetailCompleteFragment(detail.shipmentCode)
                        PCL -> navigateToDetailCompleteFragment(detail.shipmentCode)
                        RTW -> navigateWaitingForPickup()
                        WFP -> navigateWaitingForPickup()
                        MCCL -> navigateToDetailCompleteFragment(detail.shipmentCode)
                        MFLD -> navigateToDetailCompleteFragment(detail.shipmentCode)
                        else -> navigateToHomeTransactionFragment()
                    }
                }
                // "homeTransaction" reuses the transaction type it was opened with, rather than
                // deriving one from the status.
                viewModel.dataComingFrom == "homeTransaction" -> {
                    if (detail.order != null) {
                        try {
                            val progress = Progress(requireContext())
                            progress.show("")
                            val intent = (requireActivity()::class).java.classLoader?.let {
                                (Class.forName("com.ixvadex.ui.home.HomeActivity", false, it))
                            }?.let { it1 ->
                                Intent(
                                    requireContext(), it1
                                )
                            }
                            intent?.apply {
                                putExtra("shipment_code", detail.shipmentCode)
                                putExtra("scanStatus", "trackOrder")
                                putExtra("ORDER_ID", detail.order?.id?.toInt())
                            }

                            lifecycleScope.launch {
                                delay(1000)
                                progress.dismiss()
                                intent?.putExtra("NOTIFICATION_CONFIG", true)
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                            navigateToHomeTransactionFragment(args.getAnyTransactionType, detail.id)
                        }
                    } else {
                        navigateToHomeTransactionFragment(args.getAnyTransactionType, detail.id)
                    }
                }
                else -> {
                    // Any other source reacts only to RTW, WFP and PCL; every other status makes
                    // the click do nothing.
                    when (detail.status?.findAnyStatus()) {
                        RTW -> navigateWaitingForPickup()
                        WFP -> navigateWaitingForPickup()
                        PCL -> navigateToDetailCompleteFragment(detail.shipmentCode)
                    }
                }
            }
        }

        requireView().findViewById<Button>(ShipmentR.id.receivePackageButton).setOnClickListener {
            // The receive and cancel actions use the view model's shipmentDetail, not the detail
            // argument.
            openArrivedConfirmation(viewModel.shipmentDetail)
        }

        requireView().findViewById<TextView>(ShipmentR.id.cancelOrderButton).setOnClickListener {
            showCancelOrderDialog(viewModel.shipmentDetail)
        }

        // The insurance text is chosen by service type. PAXEL AMPLOP switches on whether
        // additionalCoverage is positive, and PAXEL RECYCLE hides the section. For all others, no
        // positive coverage takes precedence, then PAXEL BIG with isHighValueShipment exactly
        // false, then high value, then the fallback entry. A content entry that cannot be found
        // leaves the text unchanged.
        if (detail.serviceType == "PAXEL AMPLOP") {
            if (detail.additionalCoverage == null || detail.additionalCoverage!! <= 0) {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_paxelamplop_non_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_paxelamplop_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            }
        } else if (detail.serviceType == "PAXEL RECYCLE") {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.insuranceLayout).gone()
        } else {
            if (detail.additionalCoverage == null || detail.additionalCoverage!! <= 0) {
                viewModel.contentText?.run {
                    this.find {
                        it.name == "insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else if (detail.serviceType == "PAXEL BIG" && detail.isHighValueShipment == false) {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_paxelbig_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else if (detail.isHighValueShipment == true) {
                viewModel.contentText?.run {
                    find {
                        it.name == "detail_of_hvs_insurance_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            } else {
                viewModel.contentText?.run {
                    this.find {
                        it.name == "insurance_10m_coverage"
                    }?.let { content ->
                        requireView().findViewById<TextView>(ShipmentR.id.insuranceBody).text =
                            if (viewModel.user.language == "en") content.description else content.descriptionBahasa
                    }
                }
            }
        }

        // Only LEW@TBOX shipments show the stored package image.
        if (detail.serviceType == "LEW@TBOX") {
            requireView().findViewById<ConstraintLayout>(ShipmentR.id.imagePackageLayout).visible()
            Glide.with(this)
                .load(detail.images?.storePackageImage)
                .error(R.drawable.ic_logo_purple)
                .into(requireView().findViewById<ImageView>(ShipmentR.id.imgPackage))
        }

        requireView().findViewById<Button>(ShipmentR.id.payEcodButton).setOnClickListener {
            findNavController().navigate(
                TransactionDetailFragmentDirections.actionTransactionDetailFragmentToEcodToolbarCommon(
                    shipmentCode = viewModel.shipmentDetail.shipmentCode,
                    statusMarker = "4"
                )
            )
        }
    }

}
