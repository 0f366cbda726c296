/*
 * Holds the details of one PPOB transaction, filled from JSON through the Gson key on each
 * property, and lets them be passed between Android components as a Parcelable. To send one,
 * writeToParcel flattens every field into a Parcel in a fixed sequence. The Parcel constructor
 * reads them back in that same sequence, and Android reaches it through the CREATOR companion. The
 * two Language fields and the optional AdminFee store their own contents through their own parcel
 * code, and the AdminFee is preceded by an int flag saying whether it is present.
 */
package com.ixvadex.data.model.ppob

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.shipment.AdminFee

/**
 * productDesc and productName are the only properties without defaults, so Kotlin code must always
 * pass them, while every other value may be left out. Money-like values such as amount, baseRate,
 * publishRate and specialRate are whole Ints, with no fractional part.
 */
data class DetailTransactionPpob(
        @SerializedName("adjustment_amount")
        val adjustmentAmount: Int = 0,
        @SerializedName("adjustment_as")
        val adjustmentAs: String = "",
        @SerializedName("adjustment_type")
        val adjustmentType: String = "",
        val amount: Int = 0,
        @SerializedName("base_rate")
        val baseRate: Int = 0,
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("customer_id")
        val customerId: String = "",
        @SerializedName("invoice_url")
        val invoiceUrl: String = "",
        @SerializedName("invoice_number")
        val invoiceNumber: String = "",
        @SerializedName("is_adjustment")
        val isAdjustment: Boolean = false,
        @SerializedName("is_cross_out_publish_rate")
        val isCrossOutPublishRate: Boolean = false,
        @SerializedName("member_code")
        val memberCode: String = "",
        @SerializedName("paid_at")
        val paidAt: String = "",
        @SerializedName("ppob_type")
        val ppobType: String = "",
        @SerializedName("product_desc")
        val productDesc: Language,
        @SerializedName("product_id")
        val productId: String = "",
        @SerializedName("product_name")
        val productName: Language,
        @SerializedName("product_type")
        val productType: String = "",
        @SerializedName("provider_id")
        val providerId: String = "",
        @SerializedName("provider_product_code")
        val providerProductCode: String = "",
        @SerializedName("provider_transaction_id")
        val providerTransactioId: String = "",
        @SerializedName("publish_rate")
        val publishRate: Int = 0,
        val sn: String = "",
        @SerializedName("special_rate")
        val specialRate: Int = 0,
        val status: String = "",
        @SerializedName("transaction_code")
        val transactionCode: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = "",
        @SerializedName("is_cross_publish_rate")
        val isCrossPublisRate: Boolean = false,
        @SerializedName("payment_method")
        val paymentMethod: String = "",
        @SerializedName("bill_type")
        val billType: String = "",
        @SerializedName("brand_name")
        val brandName: String = "",
        @SerializedName("check_bill_id")
        val checkBillId: String = "",
        val id: String = "",
        @SerializedName("provider_gateway")
        val providerGateway: String = "",
        @SerializedName("provider_request")
        val providerRequest: String = "",
        @SerializedName("provider_response")
        val providerResponse: String = "",
        @SerializedName("admin_fee")
        val adminFee: AdminFee? = null
): Parcelable {
    // Reads fields in exactly the order writeToParcel writes them, since a parcel has no field
    // names. Adding, removing or reordering a field in one method without the other shifts every
    // later read onto the wrong value. A string written as null, which Gson can leave in a
    // string property, reads back as an empty string.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            Language.CREATOR.createFromParcel(parcel),
            parcel.readString() ?: "",
            Language.CREATOR.createFromParcel(parcel),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            // a leading 0 marks a missing admin fee
            if (parcel.readInt() == 0) null else AdminFee.CREATOR.createFromParcel(parcel))

    // Mirrors the Parcel constructor slot for slot, so any field change here must be matched
    // there. Flags are passed on unchanged to the nested Language and AdminFee writers.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adjustmentAmount)
        parcel.writeString(adjustmentAs)
        parcel.writeString(adjustmentType)
        parcel.writeInt(amount)
        parcel.writeInt(baseRate)
        parcel.writeString(createdAt)
        parcel.writeString(customerId)
        parcel.writeString(invoiceUrl)
        parcel.writeString(invoiceNumber)
        // Booleans go in as 1 or 0. The constructor decodes them with != 0, so a true value
        // round-trips as 1 and false as 0.
        parcel.writeInt(if (isAdjustment) 1 else 0)
        parcel.writeInt(if (isCrossOutPublishRate) 1 else 0)
        parcel.writeString(memberCode)
        parcel.writeString(paidAt)
        parcel.writeString(ppobType)
        // Written with no presence marker because productDesc is non-null. The constructor reads
        // it back through Language.CREATOR at this same position, which only lines up if Language
        // reads exactly as much as it writes.
        productDesc.writeToParcel(parcel, flags)
        parcel.writeString(productId)
        // Sits between productId and productType, so the constructor must also call
        // Language.CREATOR right after reading productId.
        productName.writeToParcel(parcel, flags)
        parcel.writeString(productType)
        parcel.writeString(providerId)
        parcel.writeString(providerProductCode)
        parcel.writeString(providerTransactioId)
        parcel.writeInt(publishRate)
        parcel.writeString(sn)
        parcel.writeInt(specialRate)
        parcel.writeString(status)
        parcel.writeString(transactionCode)
        parcel.writeString(updatedAt)
        // A separate flag from isCrossOutPublishRate, coming from the JSON key
        // is_cross_publish_rate. It takes its own int slot after updatedAt, which makes it the
        // third boolean in the parcel.
        parcel.writeInt(if (isCrossPublisRate) 1 else 0)
        parcel.writeString(paymentMethod)
        parcel.writeString(billType)
        parcel.writeString(brandName)
        parcel.writeString(checkBillId)
        parcel.writeString(id)
        parcel.writeString(providerGateway)
        parcel.writeString(providerRequest)
        parcel.writeString(providerResponse)
        // For example, a null adminFee adds a single int 0. A present one adds 1 followed by
        // AdminFee's own data. On reading, any nonzero flag counts as present.
        if (adminFee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // adminFee is a val, so the null check above lets Kotlin smart-cast it to non-null
            // here.
            adminFee.writeToParcel(parcel, flags)
        }
    }

    // Returning 0 means no CONTENTS_FILE_DESCRIPTOR bit is reported for this object.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when it rebuilds a Parcelable.
    companion object CREATOR : Parcelable.Creator<DetailTransactionPpob> {
        override fun createFromParcel(parcel: Parcel): DetailTransactionPpob {
            return DetailTransactionPpob(parcel)
        }

        /**
         * Returns an all-null array of the requested size, which the framework fills when it
         * unparcels typed arrays.
         */
        override fun newArray(size: Int): Array<DetailTransactionPpob?> {
            return arrayOfNulls(size)
        }
    }

}
