/*
 * Holds one shipment service choice (type, dimension, small/medium/large and custom prices, a
 * custom volumetric value and a corporate code) that Gson fills from snake_case JSON keys and that
 * can travel between Android components through a Parcel. writeToParcel and
 * CREATOR.createFromParcel pass the fields by position, so both must keep the same order.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Service(
    @SerializedName("service_type")
    var serviceType: String = "",
    var dimension: String = "",
    @SerializedName("small_price")
    var smallPrice: Int = 0,
    @SerializedName("medium_price")
    var mediumPrice: Int = 0,
    @SerializedName("large_price")
    var largePrice: Int = 0,
    @SerializedName("custom_price")
    var customPrice: Int = 0,
    @SerializedName("custom_volumetric")
    var customVolumetric: Int = 0,
    @SerializedName("corporate_code")
    var corporateCode: String = ""
) : Parcelable {

    /**
     * Writes three strings and five ints in constructor order, and createFromParcel reads them
     * back in that order, so adding or reordering a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceType)
        parcel.writeString(dimension)
        parcel.writeInt(smallPrice)
        parcel.writeInt(mediumPrice)
        parcel.writeInt(largePrice)
        parcel.writeInt(customPrice)
        parcel.writeInt(customVolumetric)
        parcel.writeString(corporateCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, Kotlin emits a static Service.CREATOR field, which
     * the Parcelable contract requires.
     */
    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            // The !! on each readString holds only while writeToParcel writes the non-null String
            // properties in this same order.
            return Service(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an all-null array of the requested length for the framework to fill, e.g. size 3
         * gives [null, null, null].
         */
        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }
}
