package com.ixvadex.shipment.ui.detail

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.ui.IconGenerator
import com.ixvadex.R
import com.ixvadex.Status
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.toPersonFormat
import com.ixvadex.utils.DateUtils
import java.util.Calendar

class TransactionDetailFragment : BaseFragment(), OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback {

    private var mMap: GoogleMap? = null

    private var pickupLatLng: LatLng? = null

    private var destinationLatLng: LatLng? = null

    private val statusList = mutableListOf<String>()

    private fun renderStatusMarker(detail: DetailShipment) {
        // Clearing first keeps a second render from duplicating markers and texts.
        mMap?.clear()
        statusList.clear()
        val mPref = Prefs(requireContext())
        // An unset language preference is treated as English.
        val languageSet = mPref.language ?: "en"

        val statusGroup = listOf(
                listOf("ASG", "RTP", "COL", "CCS"),
                listOf("CUP", "PAPV", "PRJL"),
                listOf("POL", "ODL", "BAG", "MNF", "FDR", "TR", "ASGLM",  "PDP", "POLXL", "ODLXL", "BAGXL", "MNFXL", "FDRXL", "TRXL"),
                listOf("POD", "COD"),
                listOf("UNDLM", "UNDPAHLM", "HAPH", "RTN", "DSP", "PDO")
        )
        // Unknown or null latestStatus gives indexOfFirst -1, so step is 0 and no points are
        // added. For example, "POD" sits in group 3, so step is 4.
        val step = statusGroup.indexOfFirst { it.contains(detail.latestStatus) } + 1

        val labelStatus = listOf<TextView>(
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus1),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus2),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus3),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus4),
                view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.labelStatus5)
        )

        // Null entries are kept on purpose so every later log keeps its position; they take an
        // index but are skipped when rendering.
        val statusEntity = mutableListOf<DetailLogs?>()

        val pickupStatus = detail.logs?.filter {
            it.status in listOf("RTP", "COL")
        }

        val pickupStatusPaxelCounter = detail.logs?.filter {
            it.status in listOf("PAPV", "PRJL")
        }

        val arrivedPoStatus = detail.logs?.filter {
            it.status in listOf("POL", "ODL","POLXL", "ODLXL")
        }

        val deliveryStatus = detail.logs?.filter {
            it.status in listOf("POD", "COD")
        }

        val shippingPl = detail.logs?.filter {
            it.status in listOf("UNDLM", "UNDPAHLM", "HAPH","RTN", "DSP", "PDO")
        }

        val finalPickupStatus = pickupStatus?.lastOrNull { it.status == "RTP" }

        var finalArrivedPoStatus = arrivedPoStatus?.lastOrNull { it.status == "POL" }
        // paxel_xl shipments use the XL arrival code instead of POL.
        if (detail.serviceType == "paxel_xl"){
            finalArrivedPoStatus = arrivedPoStatus?.lastOrNull { it.status == "POLXL" }
        }

        // 0 point (ASG)
        //nothing to add

        // 1 point (RTP)
        if (step >= 1 && finalPickupStatus != null)
            // This adds the earliest RTP or COL log, not necessarily the RTP found by
            // finalPickupStatus.
            statusEntity.add(pickupStatus?.firstOrNull())

            // 1 point (CCS)
        if (step >= 1 && "CCS" == detail.latestStatus) {
            val statusCcs = detail.logs?.lastOrNull { it.status == "CCS" }
            statusEntity.add(statusCcs)
        }

        // Fall back to the first pickup log when no point was added yet
        if (step >= 1 && statusEntity.size == 0) {
            statusEntity.add(pickupStatus?.firstOrNull())
        }

        // 2 points (PAPV)
        if (step >= 2) statusEntity.add(pickupStatusPaxelCounter?.lastOrNull())

        // 3 point (POL/ODL) || POLXL
        if (step >= 3) {
            statusEntity.add(finalArrivedPoStatus)
            if (detail.serviceType == "paxel_xl"){
                statusEntity.add(detail.logs?.lastOrNull { it.status == "ODLXL" })
            } else {
                statusEntity.add(detail.logs?.lastOrNull { it.status == "ODL" })
            }
        }

        // 4 point (POD/COD)
        if (step >= 4) statusEntity.add(deliveryStatus?.firstOrNull())

        // 5 point (UNDLM)
        if (step >= 5) statusEntity.add(shippingPl?.lastOrNull())

        // also represent to bound map
        val latLngBuilder = LatLngBounds.builder()

        // Missing or unparsable coordinates become 0.0, which puts the pin at (0, 0) and stretches
        // the bounds to include it.
        val pickupLatLng = LatLng(detail.pickupAddress?.latitude?.toDoubleOrNull() ?: 0.0,
                detail.pickupAddress?.longitude?.toDoubleOrNull() ?: 0.0)

        val destinationLatLng =
                LatLng(detail.deliveryAddress?.latitude?.toDoubleOrNull() ?: 0.0,
                        detail.deliveryAddress?.longitude?.toDoubleOrNull() ?: 0.0)

        println("TAG DELIVE PAXEL COUNTER = " + detail.deliveryAddress?.isPaxelCounter)
        val destinationMarker = if(detail.deliveryAddress?.isPaxelCounter == true) R.drawable.pin_paxelcounter else R.drawable.img_red_dot_pulse
        println("TAG PICKUP PAXEL COUNTER = " + detail.pickupAddress?.isPaxelCounter)
        val destinationMarker1 = if(detail.pickupAddress?.isPaxelCounter == true) R.drawable.pin_paxelcounter else R.drawable.img_purple_dot_pulse
        // The destination is included on both branches, so the bounds builder always has at least
        // one point when built.
        if (detail.isDropshipper == true) {
            this.destinationLatLng = destinationLatLng
            // Markers are drawn only once the map exists, but the bounds are built either way.
            mMap?.let {
                addMarkerOnMap(destinationLatLng, destinationMarker)
            }
            latLngBuilder.include(destinationLatLng)
        } else {
            this.pickupLatLng = pickupLatLng
            this.destinationLatLng = destinationLatLng
            mMap?.let {
                addMarkerOnMap(pickupLatLng, destinationMarker1)
                addMarkerOnMap(destinationLatLng, destinationMarker)
            }

            latLngBuilder.include(pickupLatLng)
            latLngBuilder.include(destinationLatLng)
        }

        // statusList always starts with this RPC entry, followed by one entry per non-null log.
        val statusASG = Status.getDetailText(requireContext(), "RPC",
                detail.pickupAddress?.dateDisplay, detail.pickupAddress?.timeRangeDisplay)
        statusList.add(statusASG.toString())

        // All five labels are blanked first, so labels past the current step show nothing.
        labelStatus.forEach {
            updateLabelStatus(it, "")
        }

        statusEntity.forEachIndexed { index, s ->
            // the two arrival logs (POL/ODL) share the third label
            val status = when {
                // Indices 0 to 5 map to labels 0, 1, 2, 2, 3, 4, so five labels are enough for six
                // entries.
                index > 2 -> index - 1
                else -> index
            }

            // This reset runs for every entry, nulls included, so the title stays late-coloured
            // only if the late entry is the last one.
            view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textStatusTitle)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.carcoalGrey))
            if (s != null) {
                // Only PAPV and PDO are checked against a deadline.
                val isLate = when (s.status) {
                    "PAPV", "PDO" -> true
                    else -> false
                }
                if (isLate) {
                    val pickupTime = DateUtils(requireContext())
                            .stringToDateTime(s.createdAt ?: "0000-00-00T00:00:00Z")
                    val time = DateUtils(requireContext()).stringToDateTime(
                            if ("PAPV" == s.status)
                                detail.pickupAddress?.pickupDate ?: "0000-00-00T00:00:00Z"
                            else
                                detail.deliveryAddress?.deliveryDate ?: "0000-00-00T00:00:00Z")

                    val cal = Calendar.getInstance()
                    cal.time = time
                    if ("PAPV" == s.status) {
                        // maxTime is read as HHMM, so dividing by 100 gives the hour. For example,
                        // 1730 gives 17 and the default 800 gives 8. Minutes are dropped and only
                        // the hour field is changed.
                        cal.set(
                                Calendar.HOUR_OF_DAY,
                                (detail.pickupAddress?.maxTime ?: 800) / 100
                        )
                    } else {
                        cal.set(
                                Calendar.HOUR_OF_DAY,
                                (detail.deliveryAddress?.maxTime ?: 800) / 100
                        )
                    }
                    // A log counts as late only when it was created strictly after the deadline.
                    // An unparsable createdAt never counts as late.
                    val isLateActual = pickupTime?.after(cal.time) ?: false
                    if (isLateActual)
                        view!!.findViewById<TextView>(com.ixvadex.shipment.R.id.textStatusTitle).setTextColor(
                                ContextCompat.getColor(requireContext(), R.color.colorLate))
                    updateLabelStatus(labelStatus[status], s.status ?: "", isLateActual)
                } else {
                    updateLabelStatus(labelStatus[status], s.status ?: "")
                }

                // Dropshipper shipments draw no pickup pin, so numbered markers start at the
                // arrival label (index 2).
                if (detail.isDropshipper != true || status >= 2) {
                    val iconFactory = IconGenerator(requireContext())
                    val markerCircleView = layoutInflater
                            .inflate(R.layout.marker_location_with_number, null, false)
                    // The marker number matches the label position, so label index 2 shows "3".
                    markerCircleView.findViewById<TextView>(R.id.amu_text).text = "${status + 1}"
                    iconFactory.setContentView(markerCircleView)
                    iconFactory.setBackground(
                            ContextCompat.getDrawable(
                                    requireContext(), R.drawable.ic_empty_pin_locker
                            )
                    )
                    val latLong = LatLng(
                            s.location?.latitude?.toDoubleOrNull() ?: 0.0,
                            s.location?.longitude?.toDoubleOrNull() ?: 0.0
                    )
                    mMap?.let {
                        // The status code is used as the tag so the click listener can render that
                        // status.
                        addMarkerOnMap(
                                latLong, bitmap = iconFactory.makeIcon(), z_index = 1, tag = s.status)
                    }
                    latLngBuilder.include(latLong)
                }

                val text = when (s.status) {
                    "CCS", "UNDLM" -> {
                        // For non-English users, note_bahasa is used when non-empty, otherwise
                        // note_id.
                        val note = when {
                            languageSet == "en" -> s.note
                            !s.note_bahasa.isNullOrEmpty() -> s.note_bahasa
                            else -> s.note_id
                        }
                        Status.getDetailText(
                                requireContext(), s.status, note
                        )
                    }
                    "RTN" -> Status.getDetailText(
                            requireContext(), s.status, detail.shipmentCode + "-R")
                    "PRJL" ->{
                        if(languageSet == "en") {
                            // A raw PRJL note is shown as is. Status text is used only when that
                            // note is null.
                            s.note ?: Status.getDetailText(
                                    requireContext(), s.status, s.note
                            )
                        }else {
                            if(s.note_bahasa.isNullOrEmpty()){
                                s.note_id ?: Status.getDetailText(
                                        requireContext(), s.status, s.note_id
                                )

                            }else {
                                s.note_bahasa ?: Status.getDetailText(
                                        requireContext(), s.status, s.note_bahasa
                                )
                            }
                        }
                    }
                    "HAPH" -> if (languageSet == "id") s.note_id ?: "" else s.note ?: ""
                    else -> {
                        if(detail.serviceType == "paxel_xl"){
                            s.status?.replace("XL", "")
                        }
                        Status.getDetailText(requireContext(), s.status, s.courierName.toPersonFormat())}
                }

                statusList.add(text.toString())
            }
        }

        // bound map
        val bounds = latLngBuilder.build()
        moveCameraBound(bounds, false)
        mMap?.setOnMarkerClickListener { marker ->
            if (marker.tag == null)
                return@setOnMarkerClickListener true

            val tag = marker.tag as? String

            tag?.let { renderStatus(detail, it) }

            // Returning false keeps the default marker behaviour after the status is rendered.
            return@setOnMarkerClickListener false
        }
    }

}
