/*
 * Describes a pending payment, filled by Gson from snake_case keys and passed between components
 * as a Parcelable. writeToParcel emits three strings and then the amount, and CREATOR reads the
 * same fields in the same order, so a new field must go into both at the same position.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PendingPayment(
    @SerializedName("transaction_code")
    val transactionCode: String? = "",
    @SerializedName("transaction_type")
    var transactionType: String? = "",
    @SerializedName("payment_method")
    var paymentMethod: String? = "",
    var amount: Int? = 0
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.transactionCode)
		dest.writeString(this.transactionType)
		dest.writeString(this.paymentMethod)
		// Nullable amount is written with a leading presence flag
		val amount = this.amount
		if (amount == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(amount)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PendingPayment> = object : Parcelable.Creator<PendingPayment> {
			override fun createFromParcel(source: Parcel): PendingPayment {
				// Arguments are evaluated left to right, so the flag is read before the amount; a
				// flag of 0 gives null without reading another int, while 1 followed by 250
				// restores 250.
				return PendingPayment(source.readString(), source.readString(), source.readString(), if (source.readInt() == 0) null else source.readInt())
			}

			override fun newArray(size: Int): Array<PendingPayment?> {
				return arrayOfNulls(size)
			}
		}
	}
}
