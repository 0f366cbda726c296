package com.ixvadex.shipment.ui.detail

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Status
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.toPersonFormat
import com.ixvadex.extension.visible
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback {

    /**
     * Renders the status card for either the selected status or the latest one. For most statuses
     * it shows the card and fills the title and date from the last log entry with the matching
     * code. If there is no such entry, it hides the card again. Views a branch does not touch keep
     * whatever state an earlier render left.
     */
    private fun renderStatus(detail: DetailShipment, selectedStatus: String?) {

        // Falls back to "en" when no language is stored. Any other value picks note_bahasa, then
        // note_id, in the note-based branches.
        val languageSystem = Prefs(requireContext()).language ?: "en"
        // A selected status equal to the latest one counts as no selection
        val status = if (selectedStatus == detail.latestStatus) null else selectedStatus
        // From here on, status is null only when the latest status is being shown. The COD/POD and
        // COL/RTP branches rely on this to decide on live tracking and contact buttons.
        when (status ?: detail.latestStatus) {
            "PRJL" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<TextView>(R.id.textEta).gone()

                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                // Takes the last PRJL entry in the list. This branch never hides the card when the
                // entry is missing, so the title is set to null and the date is empty.
                val prjl = detail.logs?.lastOrNull { it.status == "PRJL" }


                (requireView().findViewById<TextView>(R.id.textStatusTitle)).text = if (languageSystem == "en") prjl?.note
                else prjl?.note_bahasa.let {
                    // An empty or null note_bahasa falls back to note_id. Because this is let
                    // rather than ?.let, the block still runs when the entry is missing, and
                    // yields null.
                    if (it?.isNotEmpty() == true) it else prjl?.note_id
                }

                // An empty date when createdAt is null. Otherwise the formatted date gets a " WIB"
                // suffix. Every branch below follows the same pattern.
                requireView().findViewById<TextView>(R.id.textDateBottom).text =
                    "${if (prjl?.createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                        prjl.createdAt!!
                    ) + " WIB" else ""}"

            }

            "POL", "TR", "TRXL", "FDR", "FDRXL", "POLXL" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                var pol = detail.logs?.lastOrNull {
                    it.status == "POL"
                }
                // For paxel_xl the POLXL entry replaces the POL lookup outright, with no fallback
                // to POL. All six codes still render with the "POL" text key.
                if (detail.serviceType == "paxel_xl") {
                    pol = detail.logs?.lastOrNull {
                        it.status == "POLXL"
                    }
                }
                pol?.apply {
                    requireView().findViewById<TextView>(R.id.textStatusTitle).text =
                        Status.getDetailText(
                            requireContext(),
                            "POL",
                            courierName.toPersonFormat()
                        )
                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                } ?: run {
                    // Undoes the visible() above when no matching log entry exists.
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }


            }

            "ASG", "RPC", "RPCXL" -> {
                // The title comes from the pickup address, not a log entry, so this branch never
                // hides the card. layoutEta, textEta and layoutButton are left as they were.
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<TextView>(R.id.textStatusAddress).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                    Status.getDetailText(
                        requireContext(),
                        "RPC",
                        detail.pickupAddress?.dateDisplay,
                        detail.pickupAddress?.timeRangeDisplay
                    )

                //Set Address
                if (detail.isDropshipper == true) {
                    // For a dropshipper the address is hidden and its text is also cleared.
                    requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                    requireView().findViewById<TextView>(R.id.textStatusAddress)
                        .setText("")
                } else
                    requireView().findViewById<TextView>(R.id.textStatusAddress).text =
                        viewModel.shipmentDetail.pickupAddress?.address
                renderCounterPickupInfo(detail)
            }

            "PDO" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                requireView().findViewById<Button>(R.id.payEcodButton).gone()

                val pdo = detail.logs?.lastOrNull { it.status == "PDO" }

                pdo?.apply {

                    requireView().findViewById<TextView>(R.id.textStatusTitle).text =
                        Status.getDetailText(
                            requireContext(),
                            "PDO",
                            pdo.courierName.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (pdo.createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            pdo.createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "ODL", "ODLXL" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                // Same XL rule as POL: for paxel_xl only ODLXL is looked up, and the "ODL" text
                // key is used either way.
                val odl = detail.logs?.lastOrNull { it.status == "ODL" }
                var mODL = odl
                if (detail.serviceType == "paxel_xl") {
                    mODL = detail.logs?.lastOrNull { it.status == "ODLXL" }
                }

                mODL?.run {
                    requireView().findViewById<TextView>(R.id.textStatusTitle).text =
                        Status.getDetailText(
                            requireContext(),
                            "ODL",
                            courierName.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

                renderCounterDeliveryInfo(detail)
            }

            "COD", "POD" -> {

                // Courier location is requested only while the latest status is POD itself (not
                // COD and not a selected past status) and the view type is "fm" or "tm".
                if (status == null && "POD" == detail.latestStatus && listOf(
                        "fm",
                        "tm"
                    ).contains(detail.viewType)
                )
                    viewModel.getCourierLocation()
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                // Call and message buttons appear only for the latest status. Picking an earlier
                // status from history hides them.
                if (status == null) {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).visible()
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .text = getString(R.string.call)
                    requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                        getString(R.string.messages)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                }
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()

                // For a "tm" COD shipment, the pay button follows ECOD.isPaid. With ECOD null or
                // isPaid null, the button is left untouched. The receive-package button is shown
                // only for non-COD "tm" shipments with the feature enabled. It is never hidden in
                // this branch.
                if ("tm" == detail.viewType && "COD" == detail.costType) {
                    if (detail.ECOD != null && detail.ECOD?.isPaid == false) {
                        //Show Pay eCOD
                        (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                    } else if (detail.ECOD != null && detail.ECOD?.isPaid == true) {
                        //Hide Pay eCOD
                        (requireView().findViewById<Button>(R.id.payEcodButton)).gone()
                    }
                } else if ("tm" == detail.viewType && viewModel.enabledFeatureReceivePackage && "COD" != detail.costType) {
                    (requireView().findViewById<Button>(R.id.receivePackageButton))
                        .visible()
                }
                // COD and POD both read the POD entry. A COD status without a POD entry hides the
                // card.
                val pod = detail.logs?.lastOrNull { it.status == "POD" }

                pod?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "POD",
                            courierName.toPersonFormat()
                        )
                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                    //Call Button Listener
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .setOnClickListener {
                            //Phone
                            dialPhoneNumber(detail.courierPhone)
                        }

                    // The viewer counts as the payer when paidBy matches their member code.
                    val isDebtor = detail.paidBy == viewModel.user.memberCode
                    // In this branch chat is offered to "tm" viewers or the payer. The COL/RTP
                    // branch checks "fm" instead.
                    if (viewModel.enabledFeatureChat && ("tm" == detail.viewType || isDebtor)) {
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                            if (detail.isChatReadByUser != null) {
                                // The unread label appears only when isChatReadByUser is
                                // explicitly false. Both null and true show the plain label.
                                when (detail.isChatReadByUser!!) {
                                    false -> getString(R.string.unread_messages)
                                    else -> getString(R.string.messages)
                                }
                            } else getString(R.string.messages)
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .setOnClickListener {
                                router.goToChatRoom(
                                    detail.shipmentCode, detail.courierCode!!,
                                    detail.courierName!!, detail.courierPhone!!
                                )
                            }
                    } else {
                        // Hidden explicitly, because the visible() above may have been applied on
                        // an earlier render.
                        requireView().findViewById<Button>(R.id.btnMessageCourier).visibility =
                            View.GONE
                    }
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
                renderCounterDeliveryInfo(detail)
            }

            "CCS" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                // A missing CCS entry does not hide the card. The title is then built with a null
                // note and the date is left empty.
                val ccs = detail.logs?.lastOrNull { it.status == "CCS" }
                (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                    Status.getDetailText(
                        requireContext(),
                        "CCS",
                        if (languageSystem == "en") ccs?.note
                        else ccs?.note_bahasa.let {
                            if (it?.isNotEmpty() == true) it else ccs?.note_id
                        })

                requireView().findViewById<TextView>(R.id.textDateBottom).text =
                    "${if (ccs?.createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                        ccs.createdAt!!
                    ) + " WIB" else ""}"
            }

            "PDP", "ASGLM" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                // For "tm" COD shipments, the pay button is shown when unpaid and hidden when
                // paid. With no ECOD it keeps its earlier state.
                if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.ECOD != null && detail.ECOD?.isPaid == false
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                else if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.ECOD != null && detail.ECOD?.isPaid == true
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).gone()

                if ("tm" == detail.viewType && viewModel.enabledFeatureReceivePackage && "COD" != detail.costType)
                    (requireView().findViewById<Button>(R.id.receivePackageButton)).visible()

                // PDP and ASGLM have no log entry of their own. They display the last ODL entry
                // (ODLXL for paxel_xl) under the "ODL" text key.
                var log = detail.logs?.lastOrNull { it.status == "ODL" }
                if (detail.serviceType == "paxel_xl") {
                    log = detail.logs?.lastOrNull { it.status == "ODLXL" }
                }
                log?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "ODL",
                            courierName.toPersonFormat()
                        )

                    (requireView().findViewById<TextView>(R.id.textDateBottom)).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

                renderCounterDeliveryInfo(detail)
            }

            "COL", "RTP", "RTPXL" -> {
                // Courier location is fetched only while the latest status is RTP itself and the
                // view type is "fm" or "tm".
                if (status == null && "RTP" == detail.latestStatus && listOf(
                        "fm",
                        "tm"
                    ).contains(detail.viewType)
                )
                    viewModel.getCourierLocation()
                requireView().findViewById<CardView>(R.id.cardStatus).visible()

                if (status == null) {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).visible()
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .text = getString(R.string.call)
                    requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                        getString(R.string.messages)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                }
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                // COL, RTP and RTPXL all read the RTP entry. Unlike the POL and ODL branches,
                // there is no XL-specific lookup here.
                val rtp = detail.logs?.lastOrNull { it.status == "RTP" }
                rtp?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "RTP",
                            courierName.toPersonFormat(),
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"
                    //Call Button Listener
                    requireView().findViewById<Button>(R.id.btnCallCourier)
                        .setOnClickListener {
                            //Phone
                            dialPhoneNumber(detail.courierPhone)
                        }

                    val isDebtor = detail.paidBy == viewModel.user.memberCode
                    // Chat here is offered to "fm" viewers or the payer.
                    if (viewModel.enabledFeatureChat && ("fm" == detail.viewType || isDebtor)) {
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnMessageCourier).text =
                            if (detail.isChatReadByUser != null) {
                                when (detail.isChatReadByUser!!) {
                                    false -> getString(R.string.unread_messages)
                                    else -> getString(R.string.messages)
                                }
                            } else getString(R.string.messages)
                        requireView().findViewById<Button>(R.id.btnMessageCourier)
                            .setOnClickListener {
                                router.goToChatRoom(
                                    detail.shipmentCode, detail.courierCode!!,
                                    detail.courierName!!, detail.courierPhone!!
                                )
                            }
                    } else {
                        requireView().findViewById<Button>(R.id.btnMessageCourier).visibility =
                            View.GONE
                    }
                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
                // Uses the pickup counter info, while the delivery statuses above use
                // renderCounterDeliveryInfo.
                renderCounterPickupInfo(detail)
            }

            "DSP" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                requireView().findViewById<Button>(R.id.payEcodButton).gone()
                detail.logs?.lastOrNull { it.status == "DSP" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "DSP",
                            courierName.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

            }

            "RTN" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                requireView().findViewById<Button>(R.id.payEcodButton).gone()
                // The title gets the shipment code with "-R" appended, e.g. "ABC123" becomes
                // "ABC123-R".
                detail.logs?.lastOrNull { it.status == "RTN" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "RTN",
                            detail.shipmentCode + "-R"
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "UNDLM" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.ECOD != null && detail.ECOD?.isPaid == false
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                else if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.ECOD != null && detail.ECOD?.isPaid == true
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).gone()

                // Rendered under the "UND" text key, with the localized note as its argument.
                detail.logs?.lastOrNull { it.status == "UNDLM" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "UND",
                            if (languageSystem == "en") note
                            else note_bahasa.let {
                                if (it?.isNotEmpty() == true) it else note_id
                            }

                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "UNDPAHLM" -> {
                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()
                if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.ECOD != null && detail.ECOD?.isPaid == false
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).visible()
                else if ("tm" == detail.viewType && "COD" == detail.costType
                    && detail.ECOD != null && detail.ECOD?.isPaid == true
                )
                    (requireView().findViewById<Button>(R.id.payEcodButton)).gone()
                detail.logs?.lastOrNull { it.status == "UNDPAHLM" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        Status.getDetailText(
                            requireContext(),
                            "UNDPAHLM",
                            courierName.toPersonFormat()
                        )

                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }


            }

            "HAPH" -> {

                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).gone()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()

                requireView().findViewById<Button>(R.id.payEcodButton).gone()
                // HAPH hides layoutEta, unlike the other branches, and leaves receivePackageButton
                // as it was.
                detail.logs?.lastOrNull { it.status == "HAPH" }?.apply {

                    // Shadows the outer languageSystem. It reads the user's language instead of
                    // Prefs and tests for "id", so any other value, null included, shows the
                    // English note. A null note becomes "".
                    val languageSystem = viewModel.user.language
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        if (languageSystem == "id") note_id.orEmpty() else note.orEmpty()

                    (requireView().findViewById<TextView>(R.id.textDateBottom)).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }
            }

            "PAPV" -> {

                requireView().findViewById<CardView>(R.id.cardStatus).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutEta).visible()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<CardView>(R.id.cardCounterTime).gone()
                requireView().findViewById<TextView>(R.id.textStatusAddress).gone()
                requireView().findViewById<TextView>(R.id.textEta).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutButton).gone()
                requireView().findViewById<Button>(R.id.receivePackageButton).gone()

                detail.logs?.lastOrNull { it.status == "PAPV" }?.apply {
                    (requireView().findViewById<TextView>(R.id.textStatusTitle)).text =
                        if (detail.isPaxelCounter == true && detail.pickupAddress?.counterLocation != null) {
                            Status.getDetailText(requireContext(), "PAPV_COUNTER")
                        } else {
                            Status.getDetailText(
                                requireContext(), "PAPV",
                                courierName.toPersonFormat()
                            )
                        }
                    requireView().findViewById<TextView>(R.id.textDateBottom).text =
                        "${if (createdAt != null) DateUtils(requireContext()).createdAtToStatusDateFormat(
                            createdAt!!
                        ) + " WIB" else ""}"

                } ?: run {
                    requireView().findViewById<CardView>(R.id.cardStatus).gone()
                }

            }

            else -> {
                // Unknown codes hide only the status card. Every other view keeps its earlier
                // state.
                requireView().findViewById<CardView>(R.id.cardStatus).gone()
            }
        }

        // Order product card follows the market order's invoice status
        if (detail.order != null && detail.order?.invoiceStatus != null) {
            // These market statuses hide the product card and pass true to
            // updateShipmentDetailHeight. Any other status shows the card and passes false.
            when (Status.convertMarketStatus(detail.order?.invoiceStatus!!)) {
                "MCPD", "MPRC", "MRFD", "MRTP", "MFLD", "MCCL" -> {
                    requireView().findViewById<CardView>(R.id.cardOrderProduct).gone()
                    updateShipmentDetailHeight(true)
                }

                else -> {
                    requireView().findViewById<CardView>(R.id.cardOrderProduct).visible()
                    updateShipmentDetailHeight(false)
                }
            }
        } else {
            (requireView().findViewById<CardView>(R.id.cardOrderProduct)).gone()
            // With no order or no invoice status, the card is hidden but false is still passed,
            // the same value as the visible case.
            updateShipmentDetailHeight(false)
        }
    }
}
