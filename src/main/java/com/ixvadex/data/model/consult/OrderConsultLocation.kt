/*
 * Holds one location of a consult order, mapped from JSON through the Gson field names, and lets
 * it be passed between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and createFromParcel reads them back in exactly that order. Each nullable
 * non-string field is preceded by an int presence flag, 1 when present and 0 when null. Nested
 * CounterLocation, OrderConsultPackageDetail and DonationOrderConsult values go through their own
 * parcel methods. Any field that is added or moved must be changed in both methods together.
 */
package com.ixvadex.data.model.consult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.donation.DonationOrderConsult
import com.ixvadex.data.model.integrasia.CounterLocation

/**
 * Every property defaults to null, so a JSON key that is absent leaves its property null. The
 * order of the constructor parameters matters, because createFromParcel passes its values by
 * position.
 */
data class OrderConsultLocation(
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("displayed_address")
    var displayedAddress: String? = null,
    @SerializedName("province")
    var province: String? = null,
    @SerializedName("regency")
    var regency: String? = null,
    @SerializedName("district")
    var district: String? = null,
    @SerializedName("village")
    var village: String? = null,
    @SerializedName("estimated_date")
    var estimatedDate: String? = null,
    @SerializedName("estimated_time_maximum")
    var estimatedTimeMaximum: Int? = null,
    @SerializedName("estimated_time_minimum")
    var estimatedTimeMinimum: Int? = null,
    @SerializedName("latitude")
    var latitude: String? = null,
    @SerializedName("longitude")
    var longitude: String? = null,
    @SerializedName("zip_code")
    var zipCode: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("note")
    var note: String? = null,
    @SerializedName("is_waste_bank")
    var isWasteBank: Boolean? = null,
    @SerializedName("paxel_counter")
    var counterLocation: CounterLocation? = null,
    @SerializedName("sequence")
    var sequence: Int? = null,
    @SerializedName("package_detail")
    var packageDetail: OrderConsultPackageDetail? = null,
    @SerializedName("donation_data")
    var donationData: List<DonationOrderConsult>? = null
):Parcelable {

    // Returning 0 declares that no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(displayedAddress)
        parcel.writeString(province)
        parcel.writeString(regency)
        parcel.writeString(district)
        parcel.writeString(village)
        parcel.writeString(estimatedDate)
        // An Int? cannot go straight through writeInt, so a flag comes first. For example, 30 is
        // written as 1 then 30, while null is written as a single 0.
        estimatedTimeMaximum?.let{
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        estimatedTimeMinimum?.let{
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(zipCode)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(note)
        // A Boolean? takes up to two ints: true is written as 1,1, false as 1,0 and null as 0.
        isWasteBank?.let{
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // The nested object appends its own fields right after the flag. CounterLocation.CREATOR
        // must then consume exactly what is written here, or every field after it is read
        // misaligned.
        counterLocation?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        sequence?.let{
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        packageDetail?.let{
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // The list is written as a flag, then its size, then each element in order. An empty list
        // is written as 1,0 and reads back as an empty list rather than null.
        donationData?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { dc ->  dc.writeToParcel(parcel, flags) }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderConsultLocation> {
        override fun createFromParcel(parcel: Parcel): OrderConsultLocation {
            // The arguments are positional and read in write order. A mismatch in either order
            // shifts every later read.
            return OrderConsultLocation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it!=0 }?.let{parcel.readInt()},
                parcel.readInt().takeIf { it!=0 }?.let{parcel.readInt()},
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it!=0 }?.let{parcel.readInt() != 0},
                parcel.readInt().takeIf { it!=0 }?.let{CounterLocation.CREATOR.createFromParcel(parcel)},
                parcel.readInt().takeIf { it!=0 }?.let{parcel.readInt()},
                parcel.readInt().takeIf { it!=0 }?.let{OrderConsultPackageDetail.CREATOR.createFromParcel(parcel)},
                parcel.readInt().takeIf { it!=0 }?.let{
                    // The size is read only after a nonzero flag. List(size) then runs the lambda
                    // once per index in ascending order, so the elements are read in the order
                    // they were written.
                    List(size = parcel.readInt()) {
                        DonationOrderConsult.CREATOR.createFromParcel(parcel)
                    }
                }
            )
        }

        /**
         * This gives the framework a null-filled array of the requested size when it needs to hold
         * several instances.
         */
        override fun newArray(size: Int): Array<OrderConsultLocation?> {
            return arrayOfNulls(size)
        }
    }
}
