/*
 * Holds one waste-bank drop-off point, mapped from JSON by Gson through the snake_case keys in its
 * annotations and flattened into a Parcel so it can travel between Android components.
 * writeToParcel and CREATOR.createFromParcel are mirror images: each field is written and read at
 * the same position, so adding, removing or reordering a field means changing both in step. The
 * nested point location is written inline by its own Parcelable code.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConsultWasteBank(
    @SerializedName("_id")
    val id: String? = "",
    val address: String? = "",
    @SerializedName("admin_hub_code")
    val adminHubCode: List<String>? = listOf(),
    val coordinates: List<Float>? = listOf(),
    @SerializedName("delivery_instruction")
    val deliveryInstruction: String? = "",
    val distance: String? = "",
    val district: String? = "",
    @SerializedName("point_location")
    val pointLocation: PointLocationWasteType? = null,
    val province: String? = "",
    @SerializedName("receiver_name")
    val receiverName: String? = "",
    @SerializedName("receiver_phone")
    val receiverPhone: String? = "",
    val regency: String? = "",
    val status: Boolean? = false,
    @SerializedName("waste_bank_code")
    val wasteBankCode: String? = "",
    @SerializedName("waste_bank_name")
    val wasteBankName: String? = "",
    @SerializedName("zip_code")
    val zipCode: String? = "",
    var selected: Boolean = false
):Parcelable{

    // Nullable values are preceded by an int flag: 0 for null, 1 when a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(address)
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null, so this field needs no extra flag.
        parcel.writeStringList(adminHubCode)
        if (coordinates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count goes first so the reader knows how many floats to take; for
            // example [106.8, -6.2] is written as 1, 2, 106.8, -6.2.
            parcel.writeInt(coordinates.size)
            for (value in coordinates) {
                parcel.writeFloat(value)
            }
        }
        parcel.writeString(deliveryInstruction)
        parcel.writeString(distance)
        parcel.writeString(district)
        if (pointLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its fields straight into this parcel, so the reader must
            // call PointLocationWasteType.CREATOR at exactly this position.
            pointLocation.writeToParcel(parcel, flags)
        }
        parcel.writeString(province)
        parcel.writeString(receiverName)
        parcel.writeString(receiverPhone)
        parcel.writeString(regency)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A null status takes one int (0), while a present one takes two: true is 1, 1 and
            // false is 1, 0.
            parcel.writeInt(if (status) 1 else 0)
        }
        parcel.writeString(wasteBankCode)
        parcel.writeString(wasteBankName)
        parcel.writeString(zipCode)
        // selected is the only mutable property and is non-null, so it is written as a bare 0 or 1
        // with no presence flag.
        parcel.writeInt(if (selected) 1 else 0)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsultWasteBank> {
        override fun createFromParcel(parcel: Parcel): ConsultWasteBank {
            // Arguments are positional and read in write order, so one misplaced read shifts every
            // value after it.
            return ConsultWasteBank(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readFloat() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PointLocationWasteType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        /**
         * Gives Android a typed array of empty slots to fill when it unparcels a list of these.
         */
        override fun newArray(size: Int): Array<ConsultWasteBank?> {
            return arrayOfNulls(size)
        }
    }
}
