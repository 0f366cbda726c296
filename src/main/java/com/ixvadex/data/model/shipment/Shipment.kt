/*
 * Models a shipment record decoded from JSON, where @SerializedName keys map snake_case fields
 * onto Kotlin properties, and lets it pass between Android components as a Parcelable.
 * writeToParcel flattens every property in declared order, and the secondary Parcel constructor
 * reads them back in that same order, so the two form one wire format that must change together.
 * Nested ecod, locker-box, dropshipper, drop-at-locker and emergency-label objects are written by
 * their own writeToParcel and rebuilt by their own CREATOR. Several var properties let callers
 * adjust view, draft and billing state after creation.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.Dropshipper

data class Shipment(
        val address: String,
        @SerializedName("cost_type")
        val costType: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("displayed_address")
        val displayedAddress: String,
        @SerializedName("is_read")
        val isRead: Boolean,
        @SerializedName("max_time")
        val maxTime: Int,
        @SerializedName("min_time")
        val minTime: Int,
        val name: String,
        val phone: String,
        @SerializedName("pickup_date")
        val pickupDate: String,
        @SerializedName("shipment_code")
        val shipmentCode: String,
        val status: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        val username: String,
        @SerializedName("Is_creator_only")
        val isCreatorOnly: Boolean = false,
        var viewType: String = "fm",
        var isDraft: Boolean = false,
        var state: String? = null,
        var draft: String? = null,
        @SerializedName("client_transaction_code")
        val transactionCode: String? = "",
        @SerializedName("receiver_address")
        val receiverAddress: String = "",
        @SerializedName("receiver_name")
        val receiverName: String = "",
        @SerializedName("sender_address")
        val senderAddress: String = "",
        @SerializedName("sender_name")
        val senderName: String = "",
        @SerializedName("e_cod")
        val ecodData: EcodShipmentsData,
        @SerializedName("service_type")
        val serviceType: String = "",
        @SerializedName("is_drop_shipper")
        var isDropshipper: Boolean = false,
        @SerializedName("drop_shipper")
        var dropshipper: Dropshipper? = null,
        val isDummy: Boolean = false,
        val originalData: String? = "",
        @SerializedName("pickup_at_locker")
        val box: DetailBox,
        @SerializedName("is_pickup_locker")
        val isPickupLocker: Boolean = false,
        @SerializedName("drop_at_locker")
        val dropAtLocker: DropAtLocker? = null,
        @SerializedName("transaction_type")
        var transactionType: String? = null,
        var selectedPlan: String? = "",
        @SerializedName("is_emergency")
        var isEmergency: Boolean? = false,
        @SerializedName("label_emergency")
        var labelEmergency: LabelEmergency? = null,
        var price: Int? = 0,
        var billType: String? = null,
        @SerializedName("paid_by")
        var paidBy: String = "",
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            EcodShipmentsData.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else Dropshipper.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString(),
            DetailBox.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else DropAtLocker.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else LabelEmergency.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!) {
    }

    // Writes fields in exactly the order the Parcel constructor reads them. Adding, removing or
    // reordering a line here without the same change there shifts every later read. For example,
    // dropping the isRead int would make maxTime read the value meant for isRead.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(costType)
        parcel.writeString(createdAt)
        parcel.writeString(displayedAddress)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any nonzero value
        // as true.
        parcel.writeInt(if (isRead) 1 else 0)
        parcel.writeInt(maxTime)
        parcel.writeInt(minTime)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(pickupDate)
        parcel.writeString(shipmentCode)
        parcel.writeString(status)
        parcel.writeString(updatedAt)
        parcel.writeString(username)
        parcel.writeInt(if (isCreatorOnly) 1 else 0)
        parcel.writeString(viewType)
        parcel.writeInt(if (isDraft) 1 else 0)
        // writeString accepts null, so nullable strings such as state and draft need no extra
        // presence flag. The reader takes them with readString() and no !!.
        parcel.writeString(state)
        parcel.writeString(draft)
        parcel.writeString(transactionCode)
        parcel.writeString(receiverAddress)
        parcel.writeString(receiverName)
        parcel.writeString(senderAddress)
        parcel.writeString(senderName)
        // ecodData and box are non-null and are written with no presence flag, so the reader calls
        // their CREATOR directly.
        ecodData.writeToParcel(parcel, flags)
        parcel.writeString(serviceType)
        parcel.writeInt(if (isDropshipper) 1 else 0)
        // Copying the var into a local keeps the smart cast to non-null valid for the write below,
        // because the property could be reassigned between the check and the use.
        val currentDropshipper = dropshipper
        if (currentDropshipper == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentDropshipper.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isDummy) 1 else 0)
        parcel.writeString(originalData)
        box.writeToParcel(parcel, flags)
        parcel.writeInt(if (isPickupLocker) 1 else 0)
        val currentDropAtLocker = dropAtLocker
        if (currentDropAtLocker == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentDropAtLocker.writeToParcel(parcel, flags)
        }
        parcel.writeString(transactionType)
        parcel.writeString(selectedPlan)
        // A nullable Boolean uses up to two ints: a presence flag, then the value. Null writes 0,
        // true writes 1 then 1, and false writes 1 then 0.
        val currentIsEmergency = isEmergency
        if (currentIsEmergency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (currentIsEmergency) 1 else 0)
        }
        val currentLabelEmergency = labelEmergency
        if (currentLabelEmergency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentLabelEmergency.writeToParcel(parcel, flags)
        }
        // Price follows the same pattern: a price of 250 is written as 1 then 250, while null is
        // written as a single 0.
        val currentPrice = price
        if (currentPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentPrice)
        }
        parcel.writeString(billType)
        // paidBy is written last and read last, and the reader asserts it non-null with !!.
        parcel.writeString(paidBy)
    }

    // Reports no special content flags for this object.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so it satisfies the static CREATOR field that Android's
    // Parcelable mechanism looks up. createFromParcel delegates to the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<Shipment> {
        override fun createFromParcel(parcel: Parcel): Shipment {
            return Shipment(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the framework fills when
         * unparcelling typed arrays.
         */
        override fun newArray(size: Int): Array<Shipment?> {
            return arrayOfNulls(size)
        }
    }
}
