/*
 * Holds one shipment location record (contact, address, schedule, package, donation and counter
 * data) that Gson fills from JSON and that Android passes between components as a Parcelable.
 * toLocation turns the record into a Location. It prefers one built from the attached counter
 * location when there is one, and links both views back onto the result. writeToParcel and
 * CREATOR.createFromParcel handle the same fields in one fixed order, and each nullable number,
 * Boolean or object is preceded by a 0/1 flag. Adding or moving a field means changing both sides
 * at the same position, or every later read is shifted.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.integrasia.CounterLocation
import com.ixvadex.data.model.parcelableCreator

/**
 * Gson reads the note from either "note" or "address_note" but writes it only as "note".
 * Properties without SerializedName, such as donation_data, address_code and boxId, use their
 * property name as the JSON key.
 */
data class PendingLocation(
    var name: String = "",
    var phone: String = "",
    var email: String? = "",
    @SerializedName("is_paxel_member")
    var isPaxelMember: Boolean? = false,

    @SerializedName(value = "note", alternate = ["address_note"])
    var note: String = "",
    var address: String = "",
    @SerializedName("displayed_address")
    var displayAddress: String = "",
    var longitude: String = "0",
    var latitude: String = "0",
    var province: String = "",
    var regency: String = "",
    var district: String = "",
    var village: String? = "",
    @SerializedName("zip_code")
    var zipCode: String = "",
    @SerializedName("tz_offset")
    var timeZoneOffset: String? = "",
    @SerializedName("administrative_area")
    var administrativeArea: String = "",
    @SerializedName("estimated_date")
    var estimatedDate: String? = "0000-00-00",

    @SerializedName("estimated_time_minimum")
    var estimatedTimeMinimum: Int? = 0,

    @SerializedName("estimated_time_maximum")
    var estimatedTimeMaximum: Int? = 0,

    @SerializedName("ph_code")
    var phCode: String? = "",

    @SerializedName("cluster_area_code")
    var clusterAreaCode: String? = "",

    var id: String = "",
    var address_code: String = "",

    var boxId: String? = null,
    @SerializedName("package_detail")
    var packageDetail: PackageDetail? = null,

    var donation_data: List<DonationRequest>? = null,

    @SerializedName("delivery_instruction")
    var deliveryInstruction: DeliveryInstruction? = null,
    @SerializedName("shipment_note")
    var shipmentNote: String = "",

    @SerializedName("is_waste_bank")
    var isWasteBank: Boolean = false,
    @SerializedName("waste_bank_detail")
    var wasteBankDetail: WasteBankDetail? = null,
    @SerializedName("paxel_counter")
    var counterLocation: CounterLocation? = null
): Parcelable {
    // Copies this record into a Location, using "" for a null email or village. A timeZoneOffset
    // that is null or not a plain integer becomes 0, so "7" gives 7 while "" or "07:00" gives 0.
    // isPaxelMember, the estimated fields, phCode and clusterAreaCode pass through and may stay
    // null.
    fun toLocation(): Location {
        val searchLocation = Location(
            email ?: "",
            name,
            phone,
            isPaxelMember,
            note,
            address,
            displayAddress,
            longitude,
            latitude,
            province,
            regency,
            district,
            village ?: "",
            zipCode,
            timeZoneOffset?.toIntOrNull() ?: 0,
            administrativeArea,
            estimatedDate,
            estimatedTimeMinimum,
            estimatedTimeMaximum,
            phCode,
            clusterAreaCode,
            boxId = boxId,
            id = id,
            address_code = address_code,
            isWasteBank = isWasteBank,
            wasteBankDetail = wasteBankDetail
        )
        // When counterLocation is set, the Location it produces, after
        // applyNonLocationDetailFrom(searchLocation), is returned. If counterLocation is null or
        // that chain yields null, searchLocation itself is returned. Either way the result gets
        // searchLocation and counterLocation attached, so with no counter searchLocation refers to
        // itself.
        return (counterLocation?.toLocation()?.applyNonLocationDetailFrom(searchLocation)
                ?: searchLocation).also {
            it.searchLocation = searchLocation
            it.counterLocation = counterLocation
        }
    }

    // A return of 0 reports that the parcel holds no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // writeString can carry null, so nullable strings like email, village, timeZoneOffset and
    // boxId need no flag of their own.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)

        // Nullable non-string values are preceded by a presence flag (0 = null, 1 = present)
        if (this.isPaxelMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present Boolean takes two ints: the flag 1, then 1 for true or 0 for false. A null
            // takes only the single 0.
            parcel.writeInt(if (this.isPaxelMember!!) 1 else 0)
        }

        parcel.writeString(note)
        parcel.writeString(address)
        parcel.writeString(displayAddress)
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(province)
        parcel.writeString(regency)
        parcel.writeString(district)
        parcel.writeString(village)
        parcel.writeString(zipCode)
        parcel.writeString(timeZoneOffset)
        parcel.writeString(administrativeArea)
        parcel.writeString(estimatedDate)

        if (this.estimatedTimeMinimum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present Int is written as flag 1 followed by the value, for example 1 then 30 for
            // a 30 minimum.
            parcel.writeInt(this.estimatedTimeMinimum!!)
        }

        if (this.estimatedTimeMaximum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.estimatedTimeMaximum!!)
        }

        parcel.writeString(phCode)
        parcel.writeString(clusterAreaCode)
        parcel.writeString(id)
        parcel.writeString(address_code)
        parcel.writeString(boxId)

        if (this.packageDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes itself inline into the same parcel, so the reader has to
            // consume exactly those values before reading the next field.
            this.packageDetail!!.writeToParcel(parcel, flags)
        }

        if (this.donation_data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count follows the flag so the reader knows how many to read. An empty
            // list writes 1 and 0 and comes back as an empty list, not null.
            parcel.writeInt(this.donation_data!!.size)
            for (i in this.donation_data!!.indices) {
                this.donation_data!![i].writeToParcel(parcel, flags)
            }
        }

        if (deliveryInstruction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryInstruction!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(shipmentNote)

        // isWasteBank is non-null, so it is written as a single 1/0 int with no presence flag.
        parcel.writeInt(if (isWasteBank) 1 else 0)

        if (wasteBankDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wasteBankDetail!!.writeToParcel(parcel, flags)
        }

        if (counterLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            counterLocation!!.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PendingLocation> = object : Parcelable.Creator<PendingLocation> {
            // Values are read back strictly in write order. Strings that came from non-null
            // properties are unwrapped with !! in the constructor call, so a parcel written in any
            // other layout fails there with a NullPointerException or yields shifted values.
            override fun createFromParcel(input: Parcel): PendingLocation {
                val name = input.readString()
                val phone = input.readString()
                val email = input.readString()
                // The first int is the presence flag. The second int is read only when the flag is
                // nonzero, and any nonzero value there means true.
                val isPaxelMember = if (input.readInt() == 0) null else input.readInt() != 0
                val note = input.readString()
                val address = input.readString()
                val displayAddress = input.readString()
                val longitude = input.readString()
                val latitude = input.readString()
                val province = input.readString()
                val regency = input.readString()
                val district = input.readString()
                val village = input.readString()
                val zipCode = input.readString()
                val timeZoneOffset = input.readString()
                val administrativeArea = input.readString()
                val estimatedDate = input.readString()
                // A lone 0 gives null. The ints 1 and 30 give 30. The maximum on the next line
                // follows the same rule.
                val estimatedTimeMinimum = if (input.readInt() == 0) null else input.readInt()
                val estimatedTimeMaximum = if (input.readInt() == 0) null else input.readInt()
                val phCode = input.readString()
                val clusterAreaCode = input.readString()
                val id = input.readString()
                val address_code = input.readString()
                val boxId = input.readString()
                // After a 1 flag, PackageDetail is rebuilt inline through the creator that
                // parcelableCreator supplies.
                val packageDetail = if (input.readInt() == 0) null else parcelableCreator<PackageDetail>().createFromParcel(input)

                var donation_data:ArrayList<DonationRequest>?  = null
                if (input.readInt() != 0) {
                    val data = input.readInt()
                    // The list is pre-sized to the written count, and then exactly that many
                    // DonationRequest objects are read in turn.
                    donation_data = ArrayList<DonationRequest>(data)
                    for (i in 0 until data) {
                        donation_data.add(DonationRequest.CREATOR.createFromParcel(input))
                    }
                }

                val deliveryInstruction = if (input.readInt() == 0) {
                    null
                } else {
                    DeliveryInstruction.CREATOR.createFromParcel(input)
                }

                val shipmentNote = input.readString()
                // This matches the single unflagged int written for isWasteBank: any nonzero value
                // is true.
                val isWasteBank = input.readInt() != 0

                val wasteBankDetail = if (input.readInt() == 0) {
                    null
                } else {
                    WasteBankDetail.CREATOR.createFromParcel(input)
                }

                val counterLocation = if (input.readInt() == 0) {
                    null
                } else {
                    CounterLocation.CREATOR.createFromParcel(input)
                }

                // Arguments are passed by position in constructor order, which here matches parcel
                // order. Most parameters are Strings, so reordering constructor parameters would
                // silently swap values rather than fail to compile.
                return PendingLocation(
                    name!!,
                    phone!!,
                    email,
                    isPaxelMember,
                    note!!,
                    address!!,
                    displayAddress!!,
                    longitude!!,
                    latitude!!,
                    province!!,
                    regency!!,
                    district!!,
                    village,
                    zipCode!!,
                    timeZoneOffset,
                    administrativeArea!!,
                    estimatedDate,
                    estimatedTimeMinimum,
                    estimatedTimeMaximum,
                    phCode,
                    clusterAreaCode,
                    id!!,
                    address_code!!,
                    boxId,
                    packageDetail,
                    donation_data,
                    deliveryInstruction,
                    shipmentNote!!,
                    isWasteBank,
                    wasteBankDetail,
                    counterLocation
                )
            }

            // newArray returns an array of nulls of the requested size, which the framework fills
            // when it unparcels arrays of this type.
            override fun newArray(size: Int): Array<PendingLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
