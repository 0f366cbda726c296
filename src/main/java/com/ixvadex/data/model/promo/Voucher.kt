/*
 * Holds one promotion voucher, filled from JSON by Gson using the serialized keys and passed
 * between Android components as a Parcelable. writeToParcel writes every property in constructor
 * order, and CREATOR reads them back in that same order, passing them by position to the
 * constructor. The writer and the reader must change together: adding, removing or reordering a
 * property in only one of them shifts every later read onto the wrong value.
 */
package com.ixvadex.data.model.promo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has a default, so a JSON object missing a key keeps the default,
 * while an explicit JSON null becomes null. The last four properties have no serialized key, so
 * Gson matches them by property name.
 */
data class Voucher(
    @SerializedName("promocode")
    val promoCode: String? = "",
    @SerializedName("campaign_type")
    val campaignType: String? = "",
    val deeplink: String? = "",
    @SerializedName("description_en")
    val descriptionEn: String? = "",
    @SerializedName("description_id")
    val descriptionId: String? = "",
    @SerializedName("discount_price")
    val discountPrice: Int? = 0,
    @SerializedName("expiry_date")
    var expiryDate: String? = "",
    @SerializedName("is_eligible")
    var isEligible: Boolean? = true,
    @SerializedName("normal_price")
    val normalPrice: Int? = 0,
    @SerializedName("after_discount_price")
    val afterDiscountPrice: Int? = 0,
    @SerializedName("offertype")
    val offerType: String? = "",
    @SerializedName("offervalue")
    val offerValue: String? = "",
    @SerializedName("order_display")
    var orderDisplay: Int? = 0,
    @SerializedName("rejection_reason")
    var rejectReason: String? = "",
    @SerializedName("minimum_shipment")
    val minimumShipment: Int? = 0,
    @SerializedName("cost_type")
    val costType: List<String>? = emptyList(),

    // Attributes without @SerializedName

    var amount:Int? = 0,
    var isBest:Boolean? = false,
    var selected:Boolean? = false,
    var infinite:Boolean? = false
): Parcelable {

    /**
     * Strings and the string list are written directly because Parcel already handles null for
     * them. Each nullable Int or Boolean goes through the presence-marker pattern so that null
     * survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promoCode)
        parcel.writeString(campaignType)
        parcel.writeString(deeplink)
        parcel.writeString(descriptionEn)
        parcel.writeString(descriptionId)
        // For example, a discountPrice of 5000 writes 1 and then 5000. A null writes only 0, so
        // the reader must check the marker before reading a value.
        discountPrice?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(expiryDate)

        // A Boolean is stored as an int after its marker. true writes 1, 1; false writes 1, 0;
        // null writes 0 alone.
        isEligible?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        normalPrice?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        afterDiscountPrice?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(offerType)
        parcel.writeString(offerValue)
        orderDisplay?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(rejectReason)
        minimumShipment?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // A null list written here is read back as null by createStringArrayList, so costType
        // keeps its null rather than becoming empty.
        parcel.writeStringList(costType)
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        isBest?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        selected?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        infinite?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        // Nullable numbers and flags are preceded by a presence marker (0 = null)
        @JvmField
        val CREATOR: Parcelable.Creator<Voucher> = object : Parcelable.Creator<Voucher> {
            override fun createFromParcel(parcel: Parcel): Voucher {
                // Arguments are evaluated left to right, so each marker read happens before its
                // value read. The argument sequence must mirror the writes in writeToParcel one
                // for one.
                return Voucher(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            // Returns an array of nulls of the requested size for Parcel to fill with Voucher
            // objects.
            override fun newArray(size: Int): Array<Voucher?> {
                return arrayOfNulls(size)
            }
        }
    }
}
