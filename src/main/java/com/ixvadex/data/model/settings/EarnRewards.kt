/*
 * Holds a rewards offer that Gson fills from snake_case JSON and that can pass between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel handle the eight
 * constructor strings by position only, so both must list them in the same order. The three
 * SettingCommonValue properties are not written to the parcel, so a rebuilt copy has them as empty
 * strings.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.SettingCommonValue

data class EarnRewards(
    @SerializedName("bahasa_offer_description") var bahasaOfferDescription: String? = "",
    @SerializedName("bahasa_offer_name") var bahasaOfferName: String? = "",
    var deeplink: String? = "",
    @SerializedName("external_deeplink") var externalDeeplink: String? = "",
    @SerializedName("end_date") var endDate: String? = "",
    @SerializedName("offer_description") var offerDescription: String? = "",
    @SerializedName("offer_name") var offerName: String? = "",
    @SerializedName("start_date") var startDate: String? = ""
) : SettingCommonValue, Parcelable {

    /**
     * Body properties like these fall outside the data class equality and copy, and they are not
     * parcelled.
     */
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    /**
     * Writes in constructor order: bahasaOfferDescription first, then on through to startDate.
     * Reordering here without matching createFromParcel would swap values, for example endDate
     * landing in startDate.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bahasaOfferDescription)
        parcel.writeString(bahasaOfferName)
        parcel.writeString(deeplink)
        parcel.writeString(externalDeeplink)
        parcel.writeString(endDate)
        parcel.writeString(offerDescription)
        parcel.writeString(offerName)
        parcel.writeString(startDate)
    }

    /**
     * Zero says the parcel carries no file descriptors, since only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EarnRewards> {
        /**
         * Each readString returns the next string in written order, possibly null, which the
         * nullable properties accept.
         */
        override fun createFromParcel(parcel: Parcel): EarnRewards {
            return EarnRewards(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives the framework an empty typed array when it unparcels lists of offers.
         */
        override fun newArray(size: Int): Array<EarnRewards?> {
            return arrayOfNulls(size)
        }
    }


}
