/*
 * Carries a bank account's name, number and bank through JSON and Android Parcels. Parceling
 * writes and reads the three strings in one fixed order.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankAccount(
        @SerializedName("account_name")
        var accountName: String = "",
        @SerializedName("account_number")
        var accountNumber: String = "",
        @SerializedName("bank_name")
        var bankName: String = ""
): Parcelable{
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BankAccount> = object : Parcelable.Creator<BankAccount> {
                        // Reads the fields in the order writeToParcel writes them; any null string
                        // read here throws.
                        override fun createFromParcel(parcel: Parcel): BankAccount =
                                BankAccount(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
                        override fun newArray(size: Int): Array<BankAccount?> = arrayOfNulls(size)
                }
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * This order must stay in step with createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(this.accountName)
                out.writeString(this.accountNumber)
                out.writeString(this.bankName)
        }

}
