/*
 * Describes a product with an optional merchant, passed between components as a Parcelable. Each
 * nullable int and the merchant get a leading 0 or 1 presence flag, while strings are written
 * directly; createFromParcel reads flags, values and strings in exactly the order writeToParcel
 * wrote them.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

data class PendingProduct(
    var id: Int? = 0,
    var name: String? = "",
    var price: Int? = 0,
    var thumbnail: String? = "",
    var merchant: PendingLocation? = null
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Nullable values are written with a leading presence flag
		val id = this.id
		if (id == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(id)
		}
		dest.writeString(name)
		val price = this.price
		if (price == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(price)
		}
		dest.writeString(thumbnail)
		val merchant = this.merchant
		if (merchant == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// The merchant's fields are written inline into the same parcel, so
			// PendingLocation.CREATOR must read them right after this flag.
			merchant.writeToParcel(dest, flags)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<PendingProduct> = object : Parcelable.Creator<PendingProduct> {
			override fun createFromParcel(source: Parcel): PendingProduct {
				// When a flag is 0, the value int is never read, which matches the single 0
				// written for null.
				return PendingProduct(if (source.readInt() == 0) null else source.readInt(),
						source.readString(),
						if (source.readInt() == 0) null else source.readInt(),
						source.readString(),
						if (source.readInt() != 0) PendingLocation.CREATOR.createFromParcel(source) else null)

			}

			override fun newArray(size: Int): Array<PendingProduct?> {
				return arrayOfNulls(size)
			}
		}
	}
}
