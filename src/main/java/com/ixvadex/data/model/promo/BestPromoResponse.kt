package com.ixvadex.data.model.promo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BestPromoResponse(

	@SerializedName("auto_apply_voucher")
	val autoApplyVoucher: String? = "",

	@SerializedName("promo_code")
	val promoCode: List<Voucher>? = emptyList()

): Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null voucher survives the round trip, because readString returns the null that was
		// written.
		parcel.writeString(autoApplyVoucher)
		// A 0/1 flag marks whether the list is present, followed by its size and items
		val promoCode = this.promoCode
		if (promoCode == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(promoCode.size)
			for (code in promoCode) {
				code.writeToParcel(parcel, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BestPromoResponse> {
		override fun createFromParcel(parcel: Parcel): BestPromoResponse {
			val autoApplyVoucher = parcel.readString()
			// A 0 flag restores null, not an empty list. An empty list comes back as flag 1 with
			// size 0.
			val promoCode: List<Voucher>? = if (parcel.readInt() == 0) {
				null
			} else {
				val size = parcel.readInt()
				val list = ArrayList<Voucher>(size)
				repeat(size) {
					// Items carry no class name, so they must be read with Voucher's creator,
					// in written order.
					list.add(Voucher.CREATOR.createFromParcel(parcel))
				}
				list
			}
			return BestPromoResponse(autoApplyVoucher, promoCode)
		}

		override fun newArray(size: Int): Array<BestPromoResponse?> {
			return arrayOfNulls(size)
		}
	}
}
