/*
 * Turns a shipment's raw logs into the entries shown on the tracking screen. set launches a
 * coroutine that reads the user's language, defaulting to "id", and the configured track statuses.
 * It shifts the ODL log one second later, sorts the logs newest first and keeps those whose status
 * matches an enabled track status. Each kept log is rebuilt with a localized note filled from the
 * status template and a display location name, then the list is posted to observableShipmentLogs.
 */
package com.ixvadex.shipment.trackingStatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.extension.toDateTime
import com.ixvadex.utils.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class TrackingStatusViewModel(
    private val settingRepository: SettingRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    var observableShipmentLogs = MutableLiveData<List<DetailLogs>>()

    private var detailShipment: DetailShipment? = null

    fun set(detailShipment: DetailShipment) {
        this.detailShipment = detailShipment
        viewModelScope.launch {
            val language = userRepository.getUser()?.language ?: "id"
            val trackStatuses = settingRepository.getTrackStatuses()

            // odlIndex is -1 when no log has the status and null when logs is null, and both skip
            // the shift; for paxel_xl only an ODLXL log is looked for.
            var odlIndex = detailShipment.logs?.indexOfFirst { it.status == "ODL" }
            if (detailShipment.serviceType == "paxel_xl") {
                odlIndex = detailShipment.logs?.indexOfFirst { it.status == "ODLXL" }
            }
            // Move the ODL log's timestamp one second forward
            if (odlIndex != null && odlIndex > -1) {
                // Adds 1000 ms and writes the string back into the passed shipment's own log, so
                // 10:00:00 becomes 10:00:01 and comes ahead of a log with the same original time
                // in the newest-first sort.
                val odlTimestamp = detailShipment.logs?.get(odlIndex)?.createdAt?.toDateTime()?.time
                    ?.plus(
                        TimeUnit.SECONDS.toMillis(
                            1
                        )
                    )
                if (odlTimestamp != null) {
                    detailShipment.logs?.get(odlIndex)?.createdAt = DateUtils().dateToString(
                        Date(odlTimestamp), DateUtils().TIMESTAMPSHIPMENTLOGFORMAT
                    )
                }
            }

            // Statuses whose location name is blanked for dropshipper shipments, checked against
            // the uppercased track status name.
            var presetStatuses = listOf("RPC", "CCS", "ASG", "RTP", "COL", "PRJL", "PAPV", "POL",
                "RPCXL", "POLXL")
            // Sorted by the createdAt string, and a null logs list yields an empty result.
            var logs = detailShipment.logs?.sortedByDescending { it.createdAt }?: emptyList()

            val logStatuses = arrayListOf<DetailLogs>()
            // A log is added once for every enabled track status whose name equals its lowercased
            // status, and logs with no match are dropped; for example, status "COL" matches a
            // track status named "col".
            logs.forEach { model ->
                trackStatuses.forEach { status ->
                    if (status.value == "enabled") {
                        val isMatchStatus = status.name == model.status?.toLowerCase()
                        if (isMatchStatus) {
                            // A null location stays null, the note is built from the original
                            // log's location rather than the renamed copy, and the two empty
                            // strings fill the positional parameters after note.
                            logStatuses.add(
                                    DetailLogs (
                                        createdAt = model.createdAt,
                                        reschedulePickupDate = model.reschedulePickupDate,
                                        internalMemberCode = model.internalMemberCode,
                                        internalMemberName = model.internalMemberName,
                                        location = model.location?.copy(
                                            name = if (detailShipment.isDropshipper == true && presetStatuses.contains(status.name.toUpperCase())) "" else model.getLocationName()
                                        ),
                                        newShipmentCode = model.newShipmentCode,
                                        note = model.getDescription(status.description, status.descriptionBahasa, language),
                                        "",
                                        "",
                                        reasonEn = model.reasonEn,
                                        reasonId = model.reasonId,
                                        shipmentCode = model.shipmentCode,
                                        status = model.status,
                                        vaccineStatus = model.vaccineStatus,
                                        exceptionReason = model.exceptionReason,
                                        exceptionType = model.exceptionType
                                    )
                                )
                        }
                    }
                }
            }
            observableShipmentLogs.value = logStatuses
        }
    }

    /**
     * Any language other than "en" picks the Bahasa template and reasonId, absent values become
     * empty strings, and {{adminHub}} and {{location.name}} both take the location name.
     */
    private fun DetailLogs.getDescription(descriptionEn: String, descriptionId: String, languange: String): String {
        return (if ("en" == languange) descriptionEn else descriptionId)
            .replace("{{internalMemberName}}", this.internalMemberName ?: "")
            .replace("{{reason}}", (if ("en" == languange) this.reasonEn else this.reasonId) ?: "")
            .replace("{{shipmentCode}}", this.newShipmentCode ?: "")
            .replace("{{adminHub}}", this.location?.name ?: "")
            .replace("{{location.name}}", this.location?.name ?: "")
            .replace("{{location.district}}", this.location?.district ?: "")
            .replace("{{internal_member_code}}", this.internalMemberCode ?: "")
            .replace("{{reschedule_pickup_date}}", this.reschedulePickupDate ?: "")
    }

    private fun DetailLogs.getLocationName(): String {
        // For these statuses the address is shown instead of a name.
        if (this.status == "PDO" || this.status == "RPC" || this.status == "RPCXL")
            return this.location?.address ?: ""

        // An empty or null name falls back to district and regency, so "COBLONG" and "KOTA
        // BANDUNG" give "Coblong, Kota Bandung".
        return this.location?.name?.takeIf { it.isNotEmpty() }
            ?: "${this.location?.district}, ${this.location?.regency}".upperFirstLetter()
            ?: ""
    }

    /**
     * Lowercases each space-separated word and then uppercases its first character, and a null
     * receiver gives null.
     */
    private fun String?.upperFirstLetter(): String? =
        this?.split(" ")?.joinToString(" ") { part -> part.toLowerCase().capitalize() }

}
