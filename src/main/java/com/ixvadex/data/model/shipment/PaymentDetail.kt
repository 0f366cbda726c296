/*
 * Holds two amounts as strings, filled by Gson from the paxel_credit and promo keys, and carries
 * them between Android components as a Parcelable; writeToParcel and CREATOR must handle the two
 * strings in the same order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PaymentDetail(
    @SerializedName("paxel_credit")
    var spentUsingPaxelCredit: String,
    @SerializedName("promo")
    var spentUsingPromoBal: String
) : Parcelable {
	override fun describeContents() = 0

	/**
	 * Credit is written before promo, which is the order createFromParcel reads them back.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(spentUsingPaxelCredit)
		dest.writeString(spentUsingPromoBal)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<PaymentDetail> = object : Parcelable.Creator<PaymentDetail> {
			override fun createFromParcel(source: Parcel): PaymentDetail {
				return PaymentDetail(
						source.readString()!!,
						source.readString()!!
				)
			}

			override fun newArray(size: Int): Array<PaymentDetail?> {
				return arrayOfNulls(size)
			}
		}
	}
}
