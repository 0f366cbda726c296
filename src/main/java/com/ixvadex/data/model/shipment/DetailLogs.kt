/*
 * Holds one shipment log entry that Gson builds from JSON and that Android passes between
 * components as a Parcelable. The SerializedName keys map JSON names that differ from the property
 * names. writeToParcel and CREATOR.createFromParcel must list fields in the same order, because a
 * Parcel is read back strictly by position. The courier getters work out display values by
 * splitting internalMemberName on "-".
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DetailLogs(

    @SerializedName("created_at")
    var createdAt: String?,

    @SerializedName("reschedule_pickup_date")
    var reschedulePickupDate: String?,

    @SerializedName("internal_member_code")
    val internalMemberCode: String?,

    @SerializedName("internal_member_name")
    val internalMemberName: String?,

    val location: DetailLocationLog?,

    @SerializedName("new_shipment_code")
    val newShipmentCode: String?,

    val note: String?,

    val note_id: String?,

    val note_bahasa: String?,

    @SerializedName("reason_en")
    val reasonEn: String?,

    @SerializedName("reason_id")
    val reasonId: String?,

    @SerializedName("shipment_code")
    val shipmentCode: String?,

    val status: String?,

    @SerializedName("vaccination_status")
    var vaccineStatus: Int?,

    @SerializedName("exception_reason")
    var exceptionReason: ExceptionReason?,

    @SerializedName("exception_type")
    var exceptionType: String?
    
) : Parcelable {

    // First "-"-separated part of internalMemberName, or the whole name if it has no separator
    fun getCourierName(): String? {
        // A null or empty name gives "" rather than null; otherwise "A-123" splits into ["A",
        // "123"] and returns "A".
        return if (internalMemberName.isNullOrEmpty())
            ""
        else {
            var strArray = internalMemberName.split("-")
            if (strArray.size > 1) strArray.get(0)
            else internalMemberName
        }
    }

    // Second "-"-separated part of internalMemberName, or the whole name if it has no separator
    fun getCourierPhone(): String? {
        return if (internalMemberName.isNullOrEmpty())
            ""
        else {
            // split breaks on every "-", so "A-B-123" gives ["A", "B", "123"] and this returns
            // "B"; parts after index 1 are ignored.
            var strArray = internalMemberName.split("-")
            if (strArray.size > 1) strArray.get(1)
            else internalMemberName
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(reschedulePickupDate)
        parcel.writeString(internalMemberCode)
        parcel.writeString(internalMemberName)
        // The 0/1 flag tells createFromParcel whether DetailLocationLog data follows, since a null
        // object writes nothing of its own.
        if (location == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            location.writeToParcel(parcel, flags)
        }

        parcel.writeString(newShipmentCode)
        parcel.writeString(note)
        parcel.writeString(note_id)
        parcel.writeString(note_bahasa)
        parcel.writeString(reasonEn)
        parcel.writeString(reasonId)
        parcel.writeString(shipmentCode)
        parcel.writeString(status)
        // This is written as a flag and then the value, so a status of 5 takes two ints, 1 and
        // then 5.
        if (vaccineStatus == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(vaccineStatus!!);
        }

        if (exceptionReason == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            exceptionReason!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(exceptionType)
    }

    companion object CREATOR : Parcelable.Creator<DetailLogs> {
        override fun createFromParcel(parcel: Parcel): DetailLogs {
            // Values are read in the exact order writeToParcel wrote them; a field added, removed
            // or moved on only one side shifts every later read.
            return DetailLogs(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else DetailLocationLog.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) ExceptionReason.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DetailLogs?> {
            return arrayOfNulls(size)
        }
    }

}
