/*
 * Holds one market order whose fields are filled from JSON by Gson under the snake_case keys, and
 * lets it travel between Android components as a Parcelable. The secondary constructor and
 * writeToParcel must handle the fields in the same order. toShipmentDetail then builds a
 * DetailShipment from the order. It takes package size and pickup address from the first order
 * line, and status and shipment code from one chosen shipping entry.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.shipment.DetailPackage
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.extension.calendarToString
import com.ixvadex.extension.toDate
import com.ixvadex.utils.DateUtils
import java.util.Calendar

data class MarketOrder(
        @SerializedName("client_order_id") val clientOrderId: String,
        @SerializedName("invoice_request_status") val invoiceRequestStatus: String,
        @SerializedName("invoice_status") val invoiceStatus: String,
        @SerializedName("order_id") val orderId: String,
        @SerializedName("payment_method") val paymentMethod: String,
        val price: Int,
        @SerializedName("shipping_cost") val shippingCost: Int,
        @SerializedName("shop_order_id") val shopOrderId: String,
        @SerializedName("request_invoice_at") val requestInvoiceAt: String,
        @SerializedName("request_proceed_at") val requestProceedAt: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("buyer_info") val buyerInfo: MarketOrderLocation,
        @SerializedName("order_line") val orderLine: List<MarketProductDetailResponse>?,
        val shipping:List<MarketOrderShipping>?

):Parcelable {
    // Lists are stored as a presence flag, then the size, then the items
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            MarketOrderLocation.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { MarketProductDetailResponse.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { MarketOrderShipping.CREATOR.createFromParcel(parcel) })

    /**
     * Writes each field in the order the Parcel constructor reads it back, so any reordering
     * breaks decoding. buyerInfo is written with no null flag, so it is always expected to be
     * present.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientOrderId)
        parcel.writeString(invoiceRequestStatus)
        parcel.writeString(invoiceStatus)
        parcel.writeString(orderId)
        parcel.writeString(paymentMethod)
        parcel.writeInt(price)
        parcel.writeInt(shippingCost)
        parcel.writeString(shopOrderId)
        parcel.writeString(requestInvoiceAt)
        parcel.writeString(requestProceedAt)
        parcel.writeString(updatedAt)
        buyerInfo.writeToParcel(parcel, flags)
        // An empty list writes flag 1 and size 0, so it is read back as an empty list rather than
        // as null.
        if (orderLine == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderLine.size)
            for (i in orderLine.indices) {
                orderLine?.get(i)?.writeToParcel(parcel, flags)
            }
        }
        if (shipping == null) { parcel.writeInt(0) }
        else{
            parcel.writeInt(1)
            parcel.writeInt(shipping.size)
            for(i in shipping.indices){
                shipping[i].writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returns 0, which flags no file descriptors in the parcel contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this companion to rebuild orders from a Parcel; newArray only allocates an
     * array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<MarketOrder> {
        override fun createFromParcel(parcel: Parcel): MarketOrder {
            return MarketOrder(parcel)
        }

        override fun newArray(size: Int): Array<MarketOrder?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * With the default empty awb the first shipping entry is used; otherwise the first entry whose
     * awb matches. If nothing matches, status and shipment code stay null.
     */
    fun toShipmentDetail(awb:String="") = let {
        // Only the first order line is used, so package size and pickup address ignore every other
        // product in the order.
        val orderLine = orderLine?.firstOrNull()
        val shipping = if (awb=="")  this.shipping?.firstOrNull() else this.shipping?.find { it.awb == awb}
        val orderID = shipping?.awb
        val status = shipping?.status
        // Missing dimensions fall back to 0; for example width 10, height 5 and no length give
        // "10x5x0".
        val pacel = DetailPackage(
                "${orderLine?.productDetail?.width?:0}" +
                        "x" +
                        "${orderLine?.productDetail?.height?:0}" +
                        "x" +
                        "${orderLine?.productDetail?.length?:0}"
        )
        // This is null when there is no order line or no merchant. The pickup date is copied as
        // the raw requestProceedAt string.
        val pickupLoc = orderLine?.merchant?.toDetailAddress()?.also {
            it.pickupDate = requestProceedAt }
        // Delivery is shown for the day after the order was proceeded
        val showDeliveryOn = Calendar.getInstance().apply {
            // If requestProceedAt does not parse, the calendar keeps the current time, so delivery
            // shows as tomorrow.
            val tempDate = requestProceedAt.toDate()
            if (tempDate != null){ time = tempDate}
            add(Calendar.DATE, 1)
        }

        // The buyer address is always produced, with a fixed evening delivery window.
        val destinationInfo = buyerInfo.toDetailAddress().apply {
            deliveryDate = showDeliveryOn.calendarToString(into = DateUtils().TIMESTAMPFORMAT )
            deliveryTimeRangeDisplay = "18:00 - 22:00"
        }

        // shipmentCode is the chosen shipping's awb, not an order id; transactionCode comes from
        // clientOrderId.
        DetailShipment(
                fixShippingCost = shippingCost,
                invoicePrice = price,
                latestStatus = status,
                packageDetail = mutableListOf(pacel),
                pickupAddress = pickupLoc,
                deliveryAddress = destinationInfo,
                shipmentCode = orderID,
                transactionCode = clientOrderId,
                orderId = orderId,
                order = this
        )
    }
}
