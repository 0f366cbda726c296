/*
 * Models an order consult request that Gson maps to JSON keys through the SerializedName
 * annotations and that Android can pass between components as a Parcelable. writeToParcel flattens
 * every field in one fixed order. The private Parcel constructor, reached only through
 * CREATOR.createFromParcel, reads the fields back in that same order using the companion's read
 * helpers. Nullable ints, booleans, nested objects and lists all share one encoding: a presence
 * flag, then the value. This keeps null and present values distinct after a round trip.
 */
package com.ixvadex.data.model.consult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.donation.DonationOrderConsult
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.SelectedWasteType
import com.ixvadex.data.model.parcelableCreator

/**
 * Every property is a nullable var that defaults to null, so a request can be created empty and
 * filled in field by field.
 */
data class OrderConsultRequest(
    @SerializedName("additional_coverage")
    var additionalCoverage: Int? = null,
    @SerializedName("batch_number")
    var batchNumber: String? = null,
    @SerializedName("is_auto_apply")
    var isAutoApply: Boolean? = null,
    @SerializedName("channel_source")
    var channelSource: String? = null,
    @SerializedName("cost_type")
    var costType: String? = null,
    @SerializedName("payment_method")
    var paymentMethod: String? = null,
    @SerializedName("ewallet_phone_number")
    var ewalletPhoneNumber: String? = null,
    @SerializedName("gopay_method")
    var gopayMethod: String? = null,
    @SerializedName("session_id")
    var sessionId: String? = null,
    @SerializedName("order_consult_id")
    var orderConsultId: String? = null,
    @SerializedName("delivery")
    var delivery: OrderConsultLocation? = null,
    @SerializedName("multi_delivery")
    var multiDelivery: List<OrderConsultLocation>? = null,
    @SerializedName("package_detail")
    var packageDetail: List<OrderConsultPackageDetail>? = null,
    @SerializedName("paid_by")
    var paidBy: String? = null,
    @SerializedName("pickup")
    var pickup: OrderConsultLocation? = null,
    @SerializedName("service_type")
    var serviceType: String? = null,
    @SerializedName("shipment_note")
    var shipmentNote: String? = null,
    @SerializedName("log_status_code")
    var logStatusCode: String? = null,
    @SerializedName("is_custom_delivery_time")
    var isCustomDeliveryTime: Boolean? = null,
    @SerializedName("promo_code")
    var promoCode: String? = null,
    @SerializedName("promo_provider")
    var promoProvider: String? = null,
    @SerializedName("delivery_instruction")
    var deliveryInstruction: DeliveryInstruction? = null,
    @SerializedName("donation_data")
    var donationData: List<DonationOrderConsult>? = null,
    @SerializedName("is_drop_shipper")
    var isDropShipper: Boolean? = null,
    @SerializedName("drop_shipper")
    var dropShipper: Dropshipper? = null,
    @SerializedName("is_high_value_shipment")
    var isHighValueShipment: Boolean? = null,
    @SerializedName("transaction_type")
    var transactionType: String? = null,
    @SerializedName("is_pickup_locker")
    var isPickupLocker: Boolean? = null,
    @SerializedName("is_emergency")
    var isEmergency: Boolean? = null,
    @SerializedName("transaction_code")
    var transactionCode: String? = null,
    @SerializedName("user_language")
    var userLanguage: String? = null,
    @SerializedName("waste_type_item")
    var wasteTypeItem: List<SelectedWasteType>? = null
): Parcelable {
    // Reads must follow writeToParcel exactly, field by field, because the parcel holds no keys.
    // If one read is moved, or a field is added on only one side, every later field reads from the
    // wrong offset. Nested types are rebuilt with their own creators; the companion object of
    // OrderConsultLocation and Dropshipper is passed directly as that creator.
    private constructor(parcel: Parcel) : this(
        readNullableInt(parcel),
        parcel.readString(),
        readNullableBoolean(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readNullable(parcel, OrderConsultLocation),
        readNullableList(parcel, OrderConsultLocation),
        readNullableList(parcel, OrderConsultPackageDetail),
        parcel.readString(),
        readNullable(parcel, OrderConsultLocation),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readNullableBoolean(parcel),
        parcel.readString(),
        parcel.readString(),
        readNullable(parcel, DeliveryInstruction.CREATOR),
        readNullableList(parcel, DonationOrderConsult.CREATOR),
        readNullableBoolean(parcel),
        readNullable(parcel, Dropshipper),
        readNullableBoolean(parcel),
        parcel.readString(),
        readNullableBoolean(parcel),
        readNullableBoolean(parcel),
        parcel.readString(),
        parcel.readString(),
        readNullableList(parcel, parcelableCreator<SelectedWasteType>())
    ) {
    }

    // A new field must be written here and read in the constructor at the same position. For
    // example, with additionalCoverage = 5 and batchNumber = null, the stream starts 1, 5 (the
    // flag, then the value) and is followed by the null-string encoding from writeString.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeNullableInt(parcel, additionalCoverage)
        parcel.writeString(batchNumber)
        writeNullableBoolean(parcel, isAutoApply)
        parcel.writeString(channelSource)
        parcel.writeString(costType)
        parcel.writeString(paymentMethod)
        parcel.writeString(ewalletPhoneNumber)
        parcel.writeString(gopayMethod)
        parcel.writeString(sessionId)
        parcel.writeString(orderConsultId)
        writeNullable(parcel, delivery, flags)
        writeNullableList(parcel, multiDelivery, flags)
        writeNullableList(parcel, packageDetail, flags)
        parcel.writeString(paidBy)
        writeNullable(parcel, pickup, flags)
        parcel.writeString(serviceType)
        parcel.writeString(shipmentNote)
        parcel.writeString(logStatusCode)
        writeNullableBoolean(parcel, isCustomDeliveryTime)
        parcel.writeString(promoCode)
        parcel.writeString(promoProvider)
        writeNullable(parcel, deliveryInstruction, flags)
        writeNullableList(parcel, donationData, flags)
        writeNullableBoolean(parcel, isDropShipper)
        writeNullable(parcel, dropShipper, flags)
        writeNullableBoolean(parcel, isHighValueShipment)
        parcel.writeString(transactionType)
        writeNullableBoolean(parcel, isPickupLocker)
        writeNullableBoolean(parcel, isEmergency)
        parcel.writeString(transactionCode)
        parcel.writeString(userLanguage)
        writeNullableList(parcel, wasteTypeItem, flags)
    }

    // Returns 0 because no field carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag (0 or 1) followed by the value itself.
    private fun writeNullableInt(parcel: Parcel, value: Int?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    // true is written as 1, 1; false as 1, 0; and null as a single 0, so false and null stay
    // distinct.
    private fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        }
    }

    // The nested object writes itself in place, without its class name, so the reader must already
    // know which creator to use.
    private fun writeNullable(parcel: Parcel, value: Parcelable?, flags: Int) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, flags)
        }
    }

    // Items carry no presence flag of their own, only the count that precedes them. Two locations
    // are written as 1, 2, then each location's fields. An empty list is written as 1, 0.
    private fun writeNullableList(parcel: Parcel, value: List<Parcelable>?, flags: Int) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value.size)
            for (item in value) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    // Because the companion is named CREATOR, it is exposed as the static CREATOR field that
    // Android's Parcel machinery looks up on Parcelable classes.
    companion object CREATOR : Parcelable.Creator<OrderConsultRequest> {
        override fun createFromParcel(parcel: Parcel): OrderConsultRequest {
            return OrderConsultRequest(parcel)
        }

        /**
         * The array holds only nulls; callers fill in the slots.
         */
        override fun newArray(size: Int): Array<OrderConsultRequest?> {
            return arrayOfNulls(size)
        }

        private fun readNullableInt(parcel: Parcel): Int? {
            // A 0 flag consumes one int and returns null. Otherwise the next int is the value.
            return if (parcel.readInt() == 0) null else parcel.readInt()
        }

        private fun readNullableBoolean(parcel: Parcel): Boolean? {
            // Any nonzero stored value reads as true, which matches the 1 or 0 that
            // writeNullableBoolean stores.
            return if (parcel.readInt() == 0) null else parcel.readInt() != 0
        }

        private fun <T> readNullable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
            // The creator consumes exactly what that type's writeToParcel wrote, so the position
            // after this call lands on the next field.
            return if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
        }

        private fun <T> readNullableList(parcel: Parcel, creator: Parcelable.Creator<T>): List<T>? {
            if (parcel.readInt() == 0) {
                return null
            }
            // The count written by writeNullableList sets both the capacity and how many items are
            // read. A size of 0 yields an empty list rather than null, so an empty list
            // round-trips as empty.
            val size = parcel.readInt()
            val list = ArrayList<T>(size)
            for (i in 0 until size) {
                list.add(creator.createFromParcel(parcel))
            }
            return list
        }
    }

}
