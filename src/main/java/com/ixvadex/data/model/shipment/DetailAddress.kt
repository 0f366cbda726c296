/*
 * Represents one shipment address stop, whose JSON keys are mapped by Gson's SerializedName
 * annotations, with extra text fields for display. toLocation turns it into a Location with
 * defaults filled in. writeToParcel and the CREATOR companion move it between Android components
 * through a Parcel. They must write and read the fields in exactly the same order, because a
 * Parcel is a plain sequence of values with no field names.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DetailAddress (
    var address: String? = null,
    @SerializedName("delivery_date")
    var deliveryDate: String? = null,
    @SerializedName("pickup_date")
    var pickupDate: String? = null,
    @SerializedName("delivery_time")
    var deliveryTime: String? = null,
    @SerializedName("displayed_address")
    var displayedAddress: String? = null,
    var district: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    @SerializedName("max_time")
    var maxTime: Int? = null,
    @SerializedName("min_time")
    val minTime: Int? = null,
    val name: String? = null,
    val note: String? = null,
    val phone: String? = null,
    val province: String? = null,
    val regency: String? = null,
    val username: String? = null,
    @SerializedName("zip_code")
    val zipCode: String? = null,
    var timeRangeDisplay: String? = null,
    var dateDisplay: String? = null,
    var deliveryTimeRangeDisplay: String? = null,
    var pickupTimeDisplay: String? = null,
    var deliveryTimeDisplay: String? = null,
    @SerializedName("waste_bank_detail")
    var wasteBankDetail: WasteBankDetail? = null,
    var box: DetailBox? = null,
    @SerializedName("paxel_counter")
    var counterLocation: DetailCounterLocation? = null,
    @SerializedName("is_delivery_paxel_counter")
    private val isDeliveryPaxelCounter: Boolean = false,
    @SerializedName("is_pickup_paxel_counter")
    private val isPickupPaxelCounter: Boolean = false
) : Parcelable {

    /**
     * True when either the delivery or the pickup counter flag is set. Both flags are private, so
     * callers can only see the combined result.
     */
    fun isPaxelCounter() = isDeliveryPaxelCounter || isPickupPaxelCounter

    /**
     * Null strings become "" and null coordinates become "0", so for example a missing latitude
     * yields "0". The time estimates and the box id stay nullable. The counter location is
     * converted through its own toCounterLocation.
     */
    fun toLocation() = Location(
        name = name ?: "",
        phone = phone ?: "",
        note = note ?: "",
        address = address ?: "",
        displayAddress = displayedAddress ?: "",
        longitude = longitude ?: "0",
        latitude = latitude ?: "0",
        province = province ?: "",
        regency = regency ?: "",
        district = district ?: "",
        zipCode = zipCode ?: "",
        estimatedTimeMinimum = minTime,
        estimatedTimeMaximum = maxTime,
        boxId = box?.id,
        counterLocation = counterLocation?.toCounterLocation()
    )

    /**
     * Each nullable Int and each nested Parcelable is preceded by an Int marker: 0 means null and
     * nothing follows, 1 means the value follows. Any change in order or a new field here needs
     * the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(deliveryDate)
        parcel.writeString(pickupDate)
        parcel.writeString(deliveryTime)
        parcel.writeString(displayedAddress)
        parcel.writeString(district)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        // With maxTime null this writes the single Int 0. With maxTime 30 it writes 1 and then 30,
        // which is two Ints.
        if (maxTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because maxTime is a var, so Kotlin cannot smart-cast it after the
            // null check.
            parcel.writeInt(maxTime!!)
        }
        if (minTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minTime!!)
        }
        parcel.writeString(name)
        parcel.writeString(note)
        parcel.writeString(phone)
        parcel.writeString(province)
        parcel.writeString(regency)
        parcel.writeString(username)
        parcel.writeString(zipCode)
        parcel.writeString(timeRangeDisplay)
        parcel.writeString(dateDisplay)
        parcel.writeString(deliveryTimeRangeDisplay)
        parcel.writeString(pickupTimeDisplay)
        parcel.writeString(deliveryTimeDisplay)
        // A nested object writes its own fields inline right after the marker. The reader must
        // then call that type's CREATOR at the same position.
        if (wasteBankDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wasteBankDetail!!.writeToParcel(parcel, flags)
        }
        if (box == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            box!!.writeToParcel(parcel, flags)
        }
        if (counterLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            counterLocation!!.writeToParcel(parcel, flags)
        }
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isDeliveryPaxelCounter) 1 else 0)
        parcel.writeInt(if (isPickupPaxelCounter) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<DetailAddress> {
        /**
         * Named arguments are evaluated in source order, so the reads happen in the order written
         * here, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = DetailAddress(
            address = parcel.readString(),
            deliveryDate = parcel.readString(),
            pickupDate = parcel.readString(),
            deliveryTime = parcel.readString(),
            displayedAddress = parcel.readString(),
            district = parcel.readString(),
            latitude = parcel.readString(),
            longitude = parcel.readString(),
            maxTime = if (parcel.readInt() == 0) null else {
                // This value is read only when the marker was 1. Reading it unconditionally would
                // shift every later field by one Int.
                parcel.readInt()
            },
            minTime = if (parcel.readInt() == 0) null else {
                parcel.readInt()
            },
            name = parcel.readString(),
            note = parcel.readString(),
            phone = parcel.readString(),
            province = parcel.readString(),
            regency = parcel.readString(),
            username = parcel.readString(),
            zipCode = parcel.readString(),
            timeRangeDisplay = parcel.readString(),
            dateDisplay = parcel.readString(),
            deliveryTimeRangeDisplay = parcel.readString(),
            pickupTimeDisplay = parcel.readString(),
            deliveryTimeDisplay = parcel.readString(),
            wasteBankDetail = if (parcel.readInt() == 0) null else WasteBankDetail.CREATOR.createFromParcel(parcel),
            box = if (parcel.readInt() == 0) null else DetailBox.CREATOR.createFromParcel(parcel),
            counterLocation = if (parcel.readInt() == 0) null else DetailCounterLocation.CREATOR.createFromParcel(parcel),
            isDeliveryPaxelCounter = parcel.readInt() != 0,
            isPickupPaxelCounter = parcel.readInt() != 0
        )

        /**
         * Gives the framework a typed array of the requested size, with every slot null until it
         * is filled.
         */
        override fun newArray(size: Int): Array<DetailAddress?> = arrayOfNulls(size)
    }
}
