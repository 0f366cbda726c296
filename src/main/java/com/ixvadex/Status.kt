/*
 * Holds the status codes used for shipments, market orders, lockers, PPOB orders and claims, and
 * turns them into display text and colour resource IDs. Text is found by building a
 * string-resource name from an optional prefix plus the code. For some service types the code is
 * first changed by generateNewStatus. If that name is missing, the lookup retries with the
 * unchanged name, and then falls back to the raw status string. Colour methods check ordered
 * lists, and the first match wins. Market order names must first go through convertMarketStatus to
 * get the M-codes that the colour lists check.
 */
package com.ixvadex

import android.content.Context
import android.content.res.Resources

object Status {

    const val CCS = "CCS"

    const val DSP = "DSP"

    const val PRJL = "PRJL"

    const val PDO = "PDO"

    const val RTN = "RTN"

    const val COD = "COD"

    const val POD = "POD"

    const val PDP = "PDP"

    const val ASGLM = "ASGLM"

    const val CREATED = "Created"

    const val ORDER_PAID = "Order Paid"

    const val CONFIRMATION_ORDER = "Confirmation Order"

    const val PROCESSING = "Processing"

    const val READY_TO_PICKUP = "Ready To Pickup"

    const val ON_SHIPMENT = "On Shipment"

    const val COMPLETED = "Completed"

    const val FAILED = "Failed"

    const val CANCELLED = "Cancelled"

    const val REFUNDED = "Refunded"

    const val SUCCESS = "SUCCESS"

    const val CANCEL = "CANCEL"

    /**
     * Comparisons are case-sensitive, so "rejected" here, like REFUNDED_CLAIM "refunded", never
     * matches the capitalised market names such as REFUNDED "Refunded".
     */
    const val REJECTED = "rejected"

    const val OPERATOR_TAKEN = "OPERATOR_TAKEN"

    const val TAKEN_BY_SYSTEM = "TAKEN_BY_SYSTEM"

    const val CUSTOMER_TAKEN = "CUSTOMER_TAKEN"

    const val REFUNDED_CLAIM = "refunded"

    const val ODL = "ODL"

    const val DRAFT = "DRAFT"

    const val IMPORTED = "IMPORTED"

    const val IN_PROGRESS = "IN_PROGRESS"

    const val IN_STORE = "IN_STORE"

    const val SUBMITTED = "submitted"

    const val ON_REVIEW = "on_review"

    const val CUP = "CUP"

    const val BKD = "BKD"

    const val RPC = "RPC"

    const val RPC3PL = "RPC3PL"

    const val FAILED3PL = "FAILED3PL"

    const val CONFIRMED = "CONFIRMED"

    const val ASG = "ASG"

    const val RTP = "RTP"

    const val COL = "COL"

    const val PAPV = "PAPV"

    const val POL = "POL"

    const val BAG = "BAG"

    const val MNF = "MNF"

    const val FDR = "FDR"

    const val TR = "TR"

    const val PAH = "PAH"

    const val PTR = "PTR"

    /**
     * Its value "FAILED" differs in case from FAILED ("Failed"), so the two codes never match each
     * other.
     */
    const val FAILEDPPOB = "FAILED"

    const val UND = "UND"

    const val UNDFM = "UNDFM"

    const val UNDFE = "UNDFE"

    const val UNDLM = "UNDLM"

    const val HAPH = "HAPH"

    const val UNDPAH = "UNDPAH"

    const val UNDPAHFM = "UNDPAHFM"

    const val UNDPAHFE = "UNDPAHFE"

    const val UNDPAHLM = "UNDPAHLM"

    const val MPRC = "MPRC"

    const val MCCL = "MCCL"

    const val MRTP = "MRTP"

    const val MOSH = "MOSH"

    const val MRFD = "MRFD"

    const val MCPD = "MCPD"

    const val MOPD = "MOPD"

    const val MCRD = "MCRD"

    const val MFLD = "MFLD"

    const val QTR = "QTR"

    /**
     * Each call builds a new list, and these are meant for membership checks.
     */
    fun historyShipment() = listOf(CCS, DSP, PRJL, PDO, RTN)

    fun paymentCodStatusShipment() = listOf(ASGLM, PDP, POD, COD)

    fun cancelReject() = listOf(CCS, PRJL)

    fun historyRentLocker() = listOf(CANCEL, CUSTOMER_TAKEN, OPERATOR_TAKEN, TAKEN_BY_SYSTEM)

    fun historyMarketOrder() = listOf(CANCELLED, COMPLETED, FAILED, REFUNDED)

    fun historyPpobOrder() = listOf(SUCCESS)

    fun successMarketOrder() = listOf(PROCESSING, READY_TO_PICKUP, ON_SHIPMENT, COMPLETED)

    /**
     * Together with PAPV, these two lists decide which codes get the "3PL" suffix for "INSTANT
     * GOSEND" in generateNewStatus.
     */
    fun instantShipmentPickup() = listOf(ASG, RTP, COL)

    fun instantShipmentDrop() = listOf(ASGLM, POD)

    fun statusClaim() = listOf(SUBMITTED, ON_REVIEW, REFUNDED_CLAIM, REJECTED)

    // Maps a status code to the service-specific resource key
    private fun generateNewStatus(_av: String, serviceType: String) : String {
        // A local copy is needed because Kotlin parameters cannot be reassigned.
        var av = _av

        // Service types are matched exactly. For example, "POD" under "INSTANT MULTIDROP" becomes
        // "PODIMD". "ASG" under "INSTANT GOSEND" becomes "ASG3PL", while "CCS" under that type
        // stays unchanged.
        if(serviceType == "INSTANT MULTIDROP") {
            av += "IMD"
        } else if (serviceType == "INSTANT GOSEND") {
            if (instantShipmentPickup().contains(av) || instantShipmentDrop().contains(av) || PAPV == av) {
                av += "3PL"
            }
        } else if(serviceType == "paxel_xl") {
            av = av.replace("XL", "") // strips the XL suffix, e.g. RTPXL becomes RTP
        }
        return av
    }

    fun getText(context: Context, status: String, serviceType : String = ""): CharSequence {
        // The lookup has three stages. With "INSTANT GOSEND", "ASG" first tries resource "ASG3PL".
        // If that is missing, getIdentifier returns 0 and getString throws. The lookup then tries
        // "ASG", and if that is also missing it returns the text "ASG" itself.
        val av = generateNewStatus(status, serviceType)
        return try{
            val res = context.resources.getIdentifier(av, "string", context.packageName)
            context.getString(res)
        }catch (e: Resources.NotFoundException) {
            var txt = status
            try{
                val res = context.resources.getIdentifier(status, "string", context.packageName)
                txt =  context.getString(res)
            }catch (e: Resources.NotFoundException) {
            }
            txt
        }
    }

    /**
     * Because serviceType comes after the vararg, callers must pass it by name. The vararg values
     * are spread into getString as format arguments for the resolved string.
     */
    fun getText(context: Context, status: String, vararg vararg : Any?, serviceType : String = ""): CharSequence {
        val av = generateNewStatus(status, serviceType)
        return try{
            val res = context.resources.getIdentifier(av, "string", context.packageName)
            println(vararg)
            context.getString(res, *vararg)
        }catch (e: Resources.NotFoundException) {
            // This fallback again tries the unmodified status key, still formatting it with the
            // same arguments.
            var txt = status
            try{
                val res = context.resources.getIdentifier(status, "string", context.packageName)
                println(vararg)
                txt =  context.getString(res, *vararg)
            }catch (e: Resources.NotFoundException) {
            }
            txt
        }
    }

    /**
     * Maps market order names to the M-codes used by the colour methods. Both READY_TO_PICKUP and
     * CONFIRMATION_ORDER map to MRTP. Unknown names are returned unchanged.
     */
    fun convertMarketStatus(status: String) : String {
        return when(status) {
            PROCESSING -> MPRC
            READY_TO_PICKUP -> MRTP
            CONFIRMATION_ORDER -> MRTP
            COMPLETED -> MCPD
            FAILED -> MFLD
            CREATED -> MCRD
            ORDER_PAID -> MOPD
            CANCELLED -> MCCL
            REFUNDED -> MRFD
            ON_SHIPMENT -> MOSH
            else -> status
        }
    }

    fun getDetailText(context: Context, status: String?, vararg vararg: Any?) : CharSequence {
        // The status is concatenated into the key, so a null status produces the key "D_null".
        return getText(context, "D_" + status, *vararg)
    }

    fun getDetailText(context: Context, status : String) : CharSequence {
        return getText(context, "D_" + status)
    }

    fun getLogDetailText(context: Context, status : String?, vararg: Any?) : CharSequence {

        // Only CCS, PRJL, PDO, RTP and POD get their own "L_" key; every other code, including
        // null, uses "L_ELSE".
        val statusKey = if(listOf(CCS, PRJL, PDO, RTP, POD).indexOf(status) < 0) "ELSE" else status
        // The single vararg value is passed as one element of the vararg overload, so it becomes a
        // single format argument.
        return getText(context, "L_" + statusKey, vararg)
    }

    fun getLockerText(context: Context, status : String?, vararg: Any?) : CharSequence {
        // As with the detail keys, a null status yields "LC_null".
        return getText(context, "LC_" + status, vararg)
    }

    /**
     * Branches are checked from top to bottom. The XL codes are listed literally because this
     * method does not apply generateNewStatus. Raw market names such as "Completed" match no list
     * and fall to the grey default.
     */
    fun getColor(status: String) : Int {
        val id: Int

        if (listOf(FAILED3PL, FAILEDPPOB, CCS, PRJL, UND, UNDFM, UNDLM, UNDFE, UNDPAH, UNDPAHFM, UNDPAHLM, UNDPAHFE, HAPH).contains(status)) {
            id = R.color.red
        } else if (
                listOf(BKD, RPC3PL, CONFIRMED, RPC, ASG, RTP, COL, PAPV, CUP, POL, BAG, MNF, FDR, TR, PAH, PTR, PDP, ODL, ASGLM, POD, COD, PDO, IN_PROGRESS, REFUNDED_CLAIM).contains(status) ||
                listOf("RPCXL", "POLXL", "BAGXL", "MNFXL", "FDRXL", "TRXL", "ODLXL").contains(status) ||
                listOf(MPRC, MRTP, MOSH, MCPD).contains(status)
        ) {
            id = R.color.green
        } else if (listOf(MFLD, MRFD, MCCL, REJECTED).contains(status)) {
            id = R.color.red
        } else if (listOf(CUSTOMER_TAKEN).contains(status)) {
            id = R.color.green
        }else if(listOf(SUBMITTED, ON_REVIEW).contains(status)){
            id = R.color.colorAccent
        } else {
            id = R.color.carcoalGrey
        }

        return id
    }

    /**
     * This is a narrower version of getColor. FAILEDPPOB, IN_PROGRESS, REFUNDED_CLAIM, REJECTED,
     * CUSTOMER_TAKEN, SUBMITTED and ON_REVIEW are not listed here, so they fall to grey.
     */
    fun getDetailColor(status: String) : Int {
        return if(listOf(FAILED3PL, CCS, PRJL, UND, UNDFM, UNDLM, UNDFE, UNDPAH, UNDPAHFM, UNDPAHLM, UNDPAHFE, HAPH).contains(status)) {
            R.color.red
        } else if (listOf(BKD, RPC3PL, CONFIRMED, RPC, ASG, RTP, COL, PAPV, CUP, POL, BAG, MNF, FDR, TR, PAH, PTR, PDP, ODL, ASGLM, POD, COD, PDO).contains(status) ||
                listOf("RPCXL", "POLXL", "BAGXL", "MNFXL", "FDRXL", "TRXL", "ODLXL").contains(status) ||
                listOf(MPRC, MRTP, MOSH,MCPD).contains(status)
        ) {
            R.color.green
        } else if (listOf(MFLD, MRFD, MCCL).contains(status)) {
            R.color.red
        } else  {
            R.color.carcoalGrey
        }
    }

    fun getMarketOrderToolbarColor(status : String) : Int {
        // The first and last branches both give aeroBlue, so only MFLD, MRFD and MCCL change the
        // toolbar, turning it pale pink.
        return if (listOf(MPRC, MRTP, MOSH, MCPD).contains(status)) {
            R.color.aeroBlue
        } else if (listOf(MFLD, MRFD, MCCL).contains(status)){
            R.color.palePink
        } else {
            R.color.aeroBlue
        }
    }

    fun getLockerColor(status: String) : Int {

        // Among the locker codes, OPERATOR_TAKEN and TAKEN_BY_SYSTEM match no branch and end up
        // grey, while IN_STORE gets its own accent red.
        return if(listOf(CANCEL).contains(status)) {
            R.color.red
        } else if (listOf(CUSTOMER_TAKEN).contains(status) || listOf(IMPORTED).contains(status)) {
            R.color.green
        } else if(listOf(IN_STORE).contains(status)){
            R.color.RedAccent
        } else {
            R.color.carcoalGrey
        }
    }

}
