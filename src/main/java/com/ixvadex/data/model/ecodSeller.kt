/*
 * Holds seller data that Gson fills from bank_account, is_seller and is_aggree_term_condition, and
 * makes it Parcelable. writeToParcel writes the bank account count, then each account, then the
 * two nullable flags. createFromParcel must read them back in exactly that order.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ecodSeller (

	@SerializedName("bank_account") var bankAccount : List<BankAccount> = listOf(),
	@SerializedName("is_seller") var isSeller : Boolean?,
	@SerializedName("is_aggree_term_condition") var isAgreeToBeSeller : Boolean?

):Parcelable {
    companion object CREATOR : Parcelable.Creator<ecodSeller> {
		override fun createFromParcel(parcel: Parcel) : ecodSeller
				= ecodSeller(
				ArrayList<BankAccount>().apply {
					// The count written first sets how many accounts are read, so an empty list
					// writes 0 and reads none.
					repeat(parcel.readInt()) {
						add(BankAccount.CREATOR.createFromParcel(parcel))
					}
				},
				// a presence flag precedes each nullable Boolean value
				if(parcel.readInt() == 0) null else parcel.readInt() != 0,
				if(parcel.readInt() == 0) null else parcel.readInt() != 0
		)

		override fun newArray(size: Int) : Array<ecodSeller?>
				= arrayOfNulls(size)
	}

	override fun describeContents() =0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(bankAccount.size)
		bankAccount.forEach {
			it.writeToParcel(dest, flags)
		}
		// Null writes just 0. True writes 1 then 1, and false writes 1 then 0.
		if(isSeller == null) dest.writeInt(0) else {
			dest.writeInt(1)
			dest.writeInt(if(isSeller!!) 1 else 0)
		}
		if(isAgreeToBeSeller == null) dest.writeInt(0) else {
			dest.writeInt(1)
			dest.writeInt(if(isAgreeToBeSeller!!) 1 else 0)
		}
	}
}
