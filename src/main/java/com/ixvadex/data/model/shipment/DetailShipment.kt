/*
 * Defines the shipment detail record that the app fills from JSON through Gson and passes between
 * Android components as a Parcelable. Gson fills the primary constructor's properties, matching by
 * @SerializedName or else by property name. The secondary constructor rebuilds an instance from a
 * Parcel, and writeToParcel flattens one. Those two must read and write the same fields in the
 * same order, because the constructor's arguments are positional and each Parcel read simply
 * consumes the next value. Nullable numbers, booleans, nested objects and lists are each preceded
 * by a presence flag, while strings carry their own null marker.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.shipment.request.ECODData
import com.ixvadex.data.model.parcelableCreator

data class DetailShipment(
    @SerializedName("additional_coverage") var additionalCoverage: Int? = null,
    @SerializedName("additional_item_type_cost") var additionalItemTypeCost: Int? = null,
    @SerializedName("total_coverage") var totalCoverage: Int? = null,
    @SerializedName("cancelation_reason_en") var cancelationReasonEn: String? = null,
    @SerializedName("cancelation_reason_id") var cancelationReasonId: String? = null,
    @SerializedName("cost_type") val costType: String? = null,
    @SerializedName("cost_type_list") var costTypeList: Map<String, Int>? = null,
    @SerializedName("courier_info_3pl") val courier3PL: Courier3PL? = null,
    @SerializedName("order_number_3pl") val orderNumber3PL: String? = null,
    @SerializedName("other_multidrop_receivers") val otherMultiDropReceivers: List<String>? = null,
    @SerializedName("courier_code") val courierCode: String? = null,
    @SerializedName("courier_name") val courierName: String? = null,
    @SerializedName("courier_phone") val courierPhone: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("credit_used") val creditUsed: Int? = null,
    @SerializedName("delivery_address") var deliveryAddress: DetailAddress? = null,
    @SerializedName("delivery_instruction") val deliveryInstruction: DeliveryInstruction? = null,
    @SerializedName("discount_percentage") val discountPercentage: Int? = null,
    @SerializedName("discount_price") val discountPrice: Int? = null,
    @SerializedName("max_discount") val maxDiscount: Int? = null,
    @SerializedName("earn_credit") val earnCredit: Int? = null,
    @SerializedName("e_cod") val eCOD: ECODData? = null,
    @SerializedName("estimated_shipping_cost") val estimatedShippingCost: Int? = null,
    @SerializedName("extra_packaging_cost") val extraPackagingCost: Int? = null,
    @SerializedName("extra_packaging_list") val extraPackagingList: List<DetailExtraPackaging>? = null,
    @SerializedName("fix_shipping_cost") var fixShippingCost: Int? = null,
    @SerializedName("food_safe_guarantee_cost") val fsgFee: Int? = null,
    @SerializedName("fragile_fee") var fragileFee: Int? = null,
    @SerializedName("free_shipment") val isFreeShipment: Boolean? = null,
    @SerializedName("is_high_value_shipment") val isHighValueShipment: Boolean? = null,
    @SerializedName("hvs_goods_value") val hvsGoodsValue: Int? = null,
    @SerializedName("hvs_criteria") val hvsCriteria: List<DetailHvsCriteria>? = null,
    val images: DetailImage? = null,
    @SerializedName("invoice_price") val invoicePrice: Int? = null,
    @SerializedName("is_custom_delivery_time") val isCustomDeliveryTime: Boolean? = null,
    @SerializedName("is_read") val isRead: Boolean? = null,
    @SerializedName("chat_read_by_user") val isChatReadByUser: Boolean? = null,
    @SerializedName("is_paxel_counter") val isPaxelCounter: Boolean? = null,
    @SerializedName("is_pickup_locker") val isPickupLocker: Boolean? = null,
    @SerializedName("latest_payment_status") val latestPaymentStatus: String? = null,
    @SerializedName("latest_status") val latestStatus: String? = null,
    val logs: List<DetailLogs>? = null,
    @SerializedName("package_detail") var packageDetail: List<DetailPackage>? = null,
    @SerializedName("paid_by") val paidBy: String? = null,
    @SerializedName("payment_detail") val paymentDetail: PaymentDetail? = null,
    @SerializedName("pickup_address") val pickupAddress: DetailAddress? = null,
    @SerializedName("price_list") val priceList: List<DetailPriceList>? = null,
    @SerializedName("receiver_code") val receiverCode: String? = null,
    @SerializedName("sender_code") val senderCode: String? = null,
    @SerializedName("shipment_code") val shipmentCode: String? = null,
    @SerializedName("shipment_note") val shipmentNote: String? = null,
    @SerializedName("transaction_code") val transactionCode: String? = null,
    @SerializedName("rate") val rate: RateShipment? = null,
    var viewType: String? = null,
    var extraPackagingDisplay: String? = null,
    var extraPackagingDisplays: List<DetailExtraPackaging>? = null,
    var notificationCode: String? = null,
    var inboxCode: String? = null,
    @SerializedName("is_rate") var isRate: Boolean? = null,
    @SerializedName("is_drop_shipper")  var isDropshipper: Boolean? = null,
    @SerializedName("drop_shipper")  var dropshipper: Dropshipper? = null,
    var channel: String? = null,
    var donation: List<DonationRequest>? = null,
    @SerializedName("promo_code")  var promoCode: String? = null,
    @SerializedName("promo_type")  var promoType: String? = null,
    @SerializedName("service_type")  var serviceType: String? = null,
    @SerializedName("temperature")  var temperature: Temperature? = null,
    @SerializedName("live_tracking_latlon")  var liveTrackingLatlon: LiveTrackingLatlon? = null,
    @SerializedName("drop_at_locker") var dropAtLocker: DropAtLocker? = null,
    @SerializedName("waste_type_item") var wasteType: List<SelectedWasteType>? = null,
    var orderId: String? = null,
    var order: MarketOrder? = null,
    @SerializedName("is_emergency") var isEmergency: Boolean? = null,
    @SerializedName("cop_fee") var copFee: Int? = null,
    @SerializedName("atm_agent_code") var atmAgentCode: String? = null,
    @SerializedName("is_agent_tanpa_modal") var isAgentTanpaModal: Boolean? = false,
    @SerializedName("admin_fee") var adminFee: AdminFee? = null


) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.run {
            // The map layout is a presence flag, then the entry count, then one key string and one
            // int per entry. For example, {"a"→1, "b"→2} is written as 1, 2, "a", 1, "b", 2, and a
            // null map is just 0.
            when (readInt()) {
                0 -> null
                else -> {
                    // The count sizes the map up front and drives the repeat loop. An empty but
                    // present map reads as 1, 0 and comes back as an empty map, not null.
                    val size = readInt()
                    // LinkedHashMap keeps entries in the order they are read, which is the order
                    // forEach emitted them in writeToParcel. The map is built with String? keys
                    // because readString may return null. The unchecked cast, silenced by the
                    // Suppress annotation, relabels it as Map<String, Int> without checking the
                    // keys.
                    LinkedHashMap<String?, Int>(size).also { map ->
                        repeat(size) { map[readString()] = readInt() }
                    } as Map<String, Int>
                }
            }
        },
        if (parcel.readInt() == 0) null else Courier3PL.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else DetailAddress.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DeliveryInstruction.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ECODData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.run {
            // Each nested list uses the layout flag, size, then every element's own parcel form
            // back to back. Two packaging items therefore read as 1, 2, item0 fields, item1
            // fields. Each element's CREATOR must consume exactly what that element's
            // writeToParcel produced, or every later field in this constructor shifts.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DetailExtraPackaging>(size).also { list ->
                    repeat(size) { list.add(DetailExtraPackaging.CREATOR.createFromParcel(this)) }
                }
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.run {
            // Same flag, size and elements layout as the other lists. This one pairs with the
            // hvsCriteria block in writeToParcel.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DetailHvsCriteria>(size).also { list ->
                    repeat(size) { list.add(DetailHvsCriteria.CREATOR.createFromParcel(this)) }
                }
            }
        },
        if (parcel.readInt() == 0) null else DetailImage.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.run {
            // Reads the logs list. A present but empty list (1, 0) yields an empty ArrayList, and
            // a missing one (0) yields null.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DetailLogs>(size).also { list ->
                    repeat(size) { list.add(DetailLogs.CREATOR.createFromParcel(this)) }
                }
            }
        },
        parcel.run {
            // Reads packageDetail with the same layout. The result is an ArrayList even though the
            // property is typed as List.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DetailPackage>(size).also { list ->
                    repeat(size) { list.add(DetailPackage.CREATOR.createFromParcel(this)) }
                }
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else PaymentDetail.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DetailAddress.CREATOR.createFromParcel(parcel),
        parcel.run {
            // Reads priceList, mirroring the priceList block written after pickupAddress.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DetailPriceList>(size).also { list ->
                    repeat(size) { list.add(DetailPriceList.CREATOR.createFromParcel(this)) }
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else RateShipment.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.run {
            // Reads extraPackagingDisplays. It uses the same element type and layout as
            // extraPackagingList but sits at a different position in the stream.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DetailExtraPackaging>(size).also { list ->
                    repeat(size) { list.add(DetailExtraPackaging.CREATOR.createFromParcel(this)) }
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else Dropshipper.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.run {
            // Reads the donation list, which pairs with the write that follows the channel string.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<DonationRequest>(size).also { list ->
                    repeat(size) { list.add(DonationRequest.CREATOR.createFromParcel(this)) }
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<Temperature>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else LiveTrackingLatlon.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DropAtLocker.CREATOR.createFromParcel(parcel),
        parcel.run {
            // Elements are created through the parcelableCreator helper rather than a CREATOR
            // reference. The helper must still yield a creator whose reads match
            // SelectedWasteType.writeToParcel.
            if (readInt() == 0) null else readInt().let { size ->
                ArrayList<SelectedWasteType>(size).also { list ->
                    repeat(size) { list.add(parcelableCreator<SelectedWasteType>().createFromParcel(this)) }
                }
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else MarketOrder.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else AdminFee.CREATOR.createFromParcel(parcel),
        ) {
    }

    // The write order here is the contract the Parcel constructor depends on. Adding, removing or
    // reordering a field on one side without the other misaligns every following read, and the
    // fault often surfaces far from its cause.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written as a flag followed by its value. For example,
        // additionalCoverage = 5 writes 1, 5, and null writes only 0. The elvis branch runs only
        // when the receiver is null, because let here returns Unit, which is never null.
        additionalCoverage?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        additionalItemTypeCost?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        totalCoverage?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Strings need no flag, since writeString accepts null and readString returns it.
        parcel.writeString(cancelationReasonEn)
        parcel.writeString(cancelationReasonId)
        parcel.writeString(costType)
        parcel.run {
            // The when subject only checks for null. Because costTypeList is a mutable property,
            // Kotlin cannot smart-cast it inside the branch, hence the !! on each later access.
            when (costTypeList) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    // The entry count must precede the pairs, because the reader uses it to know
                    // how many key/value reads to repeat.
                    writeInt(costTypeList!!.size)
                    costTypeList!!.forEach {
                        writeString(it.key)
                        writeInt(it.value)
                    }
                }
            }
        }
        // Nested Parcelables write a flag and then delegate to their own writeToParcel with the
        // same flags. The reader calls the matching CREATOR only when it sees 1.
        courier3PL?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(orderNumber3PL)
        // writeStringList records null or the element count itself, so no separate flag is
        // written. It pairs with createStringArrayList on the read side.
        parcel.writeStringList(otherMultiDropReceivers)
        parcel.writeString(courierCode)
        parcel.writeString(courierName)
        parcel.writeString(courierPhone)
        parcel.writeString(createdAt)
        // creditUsed follows createdAt here and in the constructor. Keep the pair adjacent to the
        // string fields that precede it.
        creditUsed?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        deliveryAddress?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        deliveryInstruction?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        discountPercentage?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        discountPrice?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        maxDiscount?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        earnCredit?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        eCOD?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        estimatedShippingCost?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        extraPackagingCost?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Lists are written as flag 1, the size, then each element in iteration order. This is the
        // layout the constructor's repeat loops consume.
        extraPackagingList?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        fixShippingCost?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        fsgFee?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        fragileFee?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Nullable booleans become a flag plus 1 or 0. So false writes 1, 0, true writes 1, 1, and
        // null writes 0. The reader treats any nonzero second int as true.
        isFreeShipment?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isHighValueShipment?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        hvsGoodsValue?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        hvsCriteria?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        // images has no @SerializedName but is still parceled between hvsCriteria and
        // invoicePrice, matching its constructor position.
        images?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        invoicePrice?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        isCustomDeliveryTime?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isRead?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isChatReadByUser?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isPaxelCounter?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isPickupLocker?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        // The two status strings are written after isPickupLocker and before logs. The constructor
        // reads them at the same point.
        parcel.writeString(latestPaymentStatus)
        parcel.writeString(latestStatus)
        logs?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        packageDetail?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(paidBy)
        // paymentDetail and pickupAddress each carry their own presence flag. A null in one does
        // not affect whether the other is read.
        paymentDetail?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        pickupAddress?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        priceList?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(receiverCode)
        parcel.writeString(senderCode)
        parcel.writeString(shipmentCode)
        parcel.writeString(shipmentNote)
        parcel.writeString(transactionCode)
        // rate follows the five code and note strings. It is the last Gson-named object before the
        // locally used fields begin.
        rate?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // From viewType onward, several fields have no @SerializedName. They are still written
        // here, so they round-trip with the rest.
        parcel.writeString(viewType)
        parcel.writeString(extraPackagingDisplay)
        extraPackagingDisplays?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(notificationCode)
        parcel.writeString(inboxCode)
        // isRate and isDropshipper are consecutive flagged booleans. Swapping them on only one
        // side would silently exchange their values rather than fail.
        isRate?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        isDropshipper?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        dropshipper?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(channel)
        donation?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(promoCode)
        parcel.writeString(promoType)
        parcel.writeString(serviceType)
        // The read side obtains Temperature's creator through parcelableCreator instead of a
        // CREATOR field. Both sides must still agree on Temperature's layout.
        temperature?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        liveTrackingLatlon?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        dropAtLocker?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // wasteType is read with parcelableCreator for each element. The write here calls each
        // element's writeToParcel directly.
        wasteType?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(orderId)
        // order writes a flag, then MarketOrder's own form. It is read back through
        // MarketOrder.CREATOR immediately after the orderId string.
        order?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        isEmergency?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        copFee?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(atmAgentCode)
        // isAgentTanpaModal defaults to false, but because it is nullable it still gets a presence
        // flag. A Gson-provided null therefore round-trips as null, not false.
        isAgentTanpaModal?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        // adminFee is the final value in the stream. Any new field should be appended after it on
        // both sides so that existing positions stay unchanged.
        adminFee?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    // Returning 0 declares that the flattened form contains no special objects, such as file
    // descriptors, that need the bitmask.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes a static CREATOR field on the class. The Android
    // runtime looks up that field when unparceling DetailShipment from a Bundle or Intent.
    companion object CREATOR : Parcelable.Creator<DetailShipment> {
        /**
         * Delegates to the Parcel constructor, which reads all fields in writeToParcel order
         * starting at the parcel's current position.
         */
        override fun createFromParcel(parcel: Parcel): DetailShipment {
            return DetailShipment(parcel)
        }

        /**
         * Supplies a typed array of nulls of the requested size for the framework to fill when
         * unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<DetailShipment?> {
            return arrayOfNulls(size)
        }
    }
}
