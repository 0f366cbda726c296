/*
 * Holds one PPOB transaction record that Gson maps from the JSON keys named in the SerializedName
 * annotations. As a Parcelable, it can also be passed between Android components. writeToParcel
 * flattens every property in declaration order, and the secondary constructor reads them back in
 * that same order, so the two lists must be edited together. The CREATOR companion sends Android's
 * unparcelling through that constructor. Nested AdminFee and Language values are written and read
 * by their own writeToParcel and CREATOR, so their formats are embedded inside this one.
 */
package com.ixvadex.data.model.ppob

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.shipment.AdminFee

/**
 * Properties without SerializedName, such as amount, brand, sn, status, name, description and
 * type, are matched to JSON keys by their own property names. Every property has a default except
 * description and name, so code that builds an instance directly must pass those two Language
 * values.
 */
data class TransactionPpob(
    @SerializedName("adjustment_amount")
    val adjustmentAmount: Int = 0,
    @SerializedName("adjustment_as")
    val adjustmentAs: String = "",
    @SerializedName("adjustment_type")
    val adjustmentType: String = "",
    val amount: Int = 0,
    @SerializedName("base_rate")
    val baseRate: Int = 0,
    @SerializedName("bill_type")
    val billType: String = "",
    val brand: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("customer_id")
    val customerId: String = "",
    @SerializedName("invoice_url")
    val invoiceUrl: String = "",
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
    val productDesc: String = "",
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("product_name")
    val productName: String = "",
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
    @SerializedName("admin_fee")
    val adminFee: AdminFee? = null,
    @SerializedName("acquirement_id")
    val acquirementId: String = "",
    val description: Language,
    @SerializedName("ewallet_phone_number")
    val ewalletPhoneNumber: String = "",
    @SerializedName("gopay_method")
    val gopayMethod: String = "",
    @SerializedName("is_cross_publish_rate")
    val isCrossPublisRate: Boolean = false,
    @SerializedName("merchant_id")
    val merchantId: String = "",
    val name: Language,
    @SerializedName("payment_check_url")
    val paymentCheckUrl: String = "",
    @SerializedName("payment_gateway")
    val paymentGateway: String = "",
    @SerializedName("payment_method")
    val paymentMethod: String = "",
    @SerializedName("payment_url")
    val paymentUrl: String = "",
    @SerializedName("store_id")
    val storeId: String = "",
    @SerializedName("transaction_type")
    val transactionType: String = "",
    @SerializedName("invoice_number")
    val invoiceNumber: String = "",
    val type: String = ""
) : Parcelable {
    // Rebuilds an instance from a parcel written by writeToParcel by passing values positionally
    // to the primary constructor. Each read's type and position must match the corresponding write
    // and parameter, because one misplaced read shifts every later value. Booleans come back from
    // ints, where any nonzero value is true. The !! on each string read throws if the parcel holds
    // a null string at that position.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        // presence flag precedes the optional admin fee
        if (parcel.readInt() == 0) null else AdminFee.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        Language.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        Language.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    // Reports that this object's parcel contents need no special handling, such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes properties in primary-constructor order, which is the order the Parcel constructor
    // reads them. A new property needs a write here and a read at the matching position there.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adjustmentAmount)
        parcel.writeString(adjustmentAs)
        parcel.writeString(adjustmentType)
        parcel.writeInt(amount)
        parcel.writeInt(baseRate)
        parcel.writeString(billType)
        parcel.writeString(brand)
        parcel.writeString(createdAt)
        parcel.writeString(customerId)
        parcel.writeString(invoiceUrl)
        // Booleans are stored as ints, 1 for true and 0 for false, to match the readInt() != 0
        // reads in the constructor.
        parcel.writeInt(if (isAdjustment) 1 else 0)
        parcel.writeInt(if (isCrossOutPublishRate) 1 else 0)
        parcel.writeString(memberCode)
        parcel.writeString(paidAt)
        parcel.writeString(ppobType)
        parcel.writeString(productDesc)
        parcel.writeString(productId)
        parcel.writeString(productName)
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
        // A leading int tells the reader whether an AdminFee follows. For example, a null fee
        // writes a single 0, and acquirementId comes immediately after it. A present fee writes 1
        // followed by the fee's own fields.
        if (adminFee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            adminFee.writeToParcel(parcel, flags)
        }
        parcel.writeString(acquirementId)
        // description is non-null, so it is written directly with no presence flag, and the
        // constructor reads it unconditionally through Language.CREATOR.
        description.writeToParcel(parcel, flags)
        parcel.writeString(ewalletPhoneNumber)
        parcel.writeString(gopayMethod)
        parcel.writeInt(if (isCrossPublisRate) 1 else 0)
        parcel.writeString(merchantId)
        name.writeToParcel(parcel, flags)
        parcel.writeString(paymentCheckUrl)
        parcel.writeString(paymentGateway)
        parcel.writeString(paymentMethod)
        parcel.writeString(paymentUrl)
        parcel.writeString(storeId)
        parcel.writeString(transactionType)
        parcel.writeString(invoiceNumber)
        parcel.writeString(type)
    }


    // Named CREATOR because Android looks up a Parcelable's creator by that static field name when
    // unparcelling.
    companion object CREATOR : Parcelable.Creator<TransactionPpob> {
        override fun createFromParcel(parcel: Parcel): TransactionPpob {
            return TransactionPpob(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for Parcel code that reads
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<TransactionPpob?> {
            return arrayOfNulls(size)
        }
    }
}
