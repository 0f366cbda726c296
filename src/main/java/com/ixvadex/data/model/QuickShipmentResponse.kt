/*
 * Holds a quick-shipment reply (pickup and delivery addresses, package, dropshipper, instructions,
 * extra delivery stops) read by Gson through the serialized names, and turns its addresses into
 * Location objects. pickupLocation and deliveryLocation both go through one private mapper. That
 * mapper fills defaults for missing fields and, when a counter location is set, starts from the
 * counter's Location instead. The object is also Parcelable: writeToParcel and CREATOR must keep
 * the same field order, and each nullable object or flag is preceded by an int marker, 0 for null
 * and 1 for present.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.PackageDetail
import java.util.TimeZone

/**
 * deliveryAddress, pickupAddress, isPickupLocker and viewOrdering have no defaults, so direct
 * callers must pass them; the other fields start null or empty.
 */
data class QuickShipmentResponse(
    @SerializedName("delivery_address")
    var deliveryAddress: QuickAddress?,
    @SerializedName("pickup_address")
    val pickupAddress: QuickAddress?,
    var type: String? = null,
    val json: String? = null,
    @SerializedName("package_detail")
    val packageDetail: PackageDetail? = null,
    val transactionCode: String? = "",
    @SerializedName("drop_shipper")
    var dropshipper: Dropshipper? = null,
    @SerializedName("delivery_instruction")
    var deliveryInstruction: DeliveryInstruction? = null,
    @SerializedName("service_type")
    var serviceType: String? = "",
    @SerializedName("is_pickup_locker")
    val isPickupLocker: Boolean?,
    var viewOrdering: Int,
    @SerializedName("multi_delivery")
    var multiDelivery: List<Location>? = null
) : Parcelable {

    /**
     * Returns null when pickupAddress is null; otherwise each call builds a new Location.
     */
    fun pickupLocation(): Location? = pickupAddress?.let { pickup ->
        location(pickup)
    }

    /**
     * deliveryAddress is a var, so the result follows whatever address is set at call time.
     */
    fun deliveryLocation(): Location? = deliveryAddress?.let { delivery ->
        location(delivery)
    }

    private fun location(quickAddress: QuickAddress): Location {
        // prefer the address book contact info, fall back to the address's own
        val contactName = quickAddress.addressBook?.contact_name?.let {
            // An empty contact_name counts as missing: contact_name "" with name null gives "".
            if (it.isEmpty()) {
                quickAddress.name ?: ""
            } else it
        } ?: (quickAddress.name ?: "")

        // The phone follows the same rule as the name, so the two may come from different sources.
        val contactNumber = quickAddress.addressBook?.phone?.let {
            if (it.isEmpty()) {
                quickAddress.phone ?: ""
            } else it
        } ?: (quickAddress.phone ?: "")

        val instruction = quickAddress.note ?: ""
        val address = quickAddress.address ?: ""
        val displayAddress = quickAddress.displayedAddress ?: ""
        // Coordinates stay strings, and missing ones become "0" rather than empty.
        val lng = quickAddress.longitude ?: "0"
        val lat = quickAddress.latitude ?: "0"
        val province = quickAddress.province ?: ""
        val regency = quickAddress.regency ?: ""
        val district = quickAddress.district ?: ""
        val village = quickAddress.village ?: ""
        val postalCode = quickAddress.zipCode ?: ""
        // raw offset in whole hours
        val timeZone = TimeZone.getDefault().rawOffset / 3600000

        // boxId stays null when the address has no box.
        val pickupBooth = quickAddress.box?.id

        val phcode = quickAddress.phcode
        val clusterAreaCode = quickAddress.clusterAreaCode
        // Address book fields become "" when there is no address book entry, while phcode and
        // clusterAreaCode pass through even when null.
        val addressCode = quickAddress.addressBook?.address_code ?: ""
        val category = quickAddress.addressBook?.address_category ?: ""
        val label = quickAddress.addressBook?.label ?: ""
        // email is always empty and isPaxelMember always false here. The zone offset uses integer
        // division of rawOffset, so 25200000 ms gives 7, and a +5:30 zone (19800000 ms) truncates
        // to 5; daylight saving is not included.
        val location = Location(
            email = "",
            name = contactName,
            phone = contactNumber,
            isPaxelMember = false,
            note = instruction,
            address = address,
            displayAddress = displayAddress,
            longitude = lng,
            latitude = lat,
            province = province,
            regency = regency,
            district = district,
            village = village,
            zipCode = postalCode,
            timeZoneOffset = timeZone,
            boxId = pickupBooth,
            phCode = phcode,
            clusterAreaCode = clusterAreaCode,
            address_code = addressCode,
            address_category = category,
            label = label
        )

        // With a counter location, its own Location is the base, and applyNonLocationDetailFrom
        // receives the address-built Location; without one, the address-built Location is returned
        // unchanged.
        val counterPickup = quickAddress.counterLocation?.toLocation()?.applyNonLocationDetailFrom(location)
            ?: location
        // searchLocation keeps the address-built Location; with no counter, the returned object
        // points at itself here.
        counterPickup.searchLocation = location
        // counterLocation stays null when the address has none.
        counterPickup.counterLocation = quickAddress.counterLocation?.toCounterLocation()

        return counterPickup
    }

    private fun parcelSize(): ParcelSize {
        return ParcelSize()
    }

    override fun describeContents(): Int {
        // 0 declares no file descriptors in the parcel contents.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Marker-then-value pattern: 0 alone for null, 1 followed by the object's own fields
            // otherwise.
            if (deliveryAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The !! is needed because deliveryAddress is a var and cannot be smart-cast; the
                // val pickupAddress below needs none.
                deliveryAddress!!.writeToParcel(this, flags)
            }
            if (pickupAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                pickupAddress.writeToParcel(this, flags)
            }
            writeString(type)
            writeString(json)
            if (packageDetail == null) {
                writeInt(0)
            } else {
                writeInt(1)
                packageDetail.writeToParcel(this, flags)
            }
            writeString(transactionCode)
            if (dropshipper == null) {
                writeInt(0)
            } else {
                writeInt(1)
                dropshipper!!.writeToParcel(this, flags)
            }
            if (deliveryInstruction == null) {
                writeInt(0)
            } else {
                writeInt(1)
                deliveryInstruction!!.writeToParcel(this, flags)
            }
            writeString(serviceType)
            // The nullable flag takes two ints: false writes 1,0, true writes 1,1, and null writes
            // only 0.
            if (isPickupLocker == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isPickupLocker!!) 1 else 0)
            }
            // viewOrdering is non-null, so it is written with no marker.
            writeInt(viewOrdering)
            // The list is written as marker, size, then each item, so an empty list writes 1,0.
            if (multiDelivery == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(multiDelivery!!.size)
                for (item in multiDelivery!!) {
                    item.writeToParcel(this, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuickShipmentResponse> {
            override fun createFromParcel(parcel: Parcel): QuickShipmentResponse {
                // Constructor arguments are positional and read in exactly the write order; any
                // shift misaligns every later field.
                return QuickShipmentResponse(
                    if (parcel.readInt() == 0) null
                    else {
                        QuickAddress.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null
                    else {
                        QuickAddress.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null
                    else {
                        parcelableCreator<PackageDetail>().createFromParcel(parcel)
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null
                    else {
                        Dropshipper.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null
                    else {
                        DeliveryInstruction.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null
                    else {
                        // Any nonzero value reads back as true.
                        parcel.readInt() != 0
                    },
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null
                    else {
                        // The stored size sets both the list capacity and the number of Location
                        // reads.
                        val size = parcel.readInt()
                        ArrayList<Location>(size).apply {
                            repeat(size) {
                                add(Location.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<QuickShipmentResponse?> {
                // Returns an array of nulls of the requested length, as Parcelable.Creator
                // requires.
                return arrayOfNulls(size)
            }
        }
    }
}
