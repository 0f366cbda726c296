/*
 * Holds one order consultation exchanged as JSON, with each property bound by Gson's
 * SerializedName to a snake_case key such as order_consult_id. Pickup and delivery locations,
 * pricing, package details and promo data are nested model objects. Other code fills or reads the
 * mutable properties before or after serialization.
 */
package com.ixvadex.data.model.consult

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.shipment.ConsultWasteBank
import com.ixvadex.data.model.shipment.DeliveryInstruction
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.PackageDetail
import com.ixvadex.data.model.shipment.request.Redemption

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and Gson can use it; a key missing from the JSON then keeps its default instead of becoming
 * null. Nested objects such as delivery, pickup, orderPricing, deliveryInstruction, redemption and
 * dropShipper start as fresh empty instances, lists start empty, and scalar flags and strings
 * start null, so null means "not sent". wasteBankList is the only val, so it can be set only
 * through the constructor or by deserialization.
 */
data class OrderConsult(
    @SerializedName("batch_number")
    var batchNumber: String? = null,
    @SerializedName("channel_source")
    var channelSource: String? = null,
    @SerializedName("cost_type")
    var costType: String? = null,
    @SerializedName("gopay_method")
    var gopayMethod: String? = null,
    @SerializedName("session_id")
    var sessionId: String? = null,
    @SerializedName("is_ready_create_order")
    var isReadyCreateOrder: Boolean? = null,
    @SerializedName("order_token")
    var orderToken: String? = null,
    @SerializedName("order_consult_id")
    var orderConsultId: String? = null,
    @SerializedName("delivery")
    var delivery: Location? = Location(),
    @SerializedName("multi_delivery")
    var multiDelivery: List<Location>? = null,
    @SerializedName("order_pricing")
    var orderPricing: OrderPricing? = OrderPricing(),
    @SerializedName("order_calculation_detail")
    var orderCalculationDetail: List<OrderCalculationDetail> = listOf(),
    @SerializedName("package_detail")
    var packageDetail: List<PackageDetail> = listOf(),
    @SerializedName("paid_by")
    var paidBy: String? = null,
    @SerializedName("pickup")
    var pickup: Location? = Location(),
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
    @SerializedName("promo_response")
    var promoResponse: ConsultPromoResponse? = null,
    @SerializedName("delivery_instruction")
    var deliveryInstruction: DeliveryInstruction? = DeliveryInstruction(),
    @SerializedName("redemption")
    var redemption: Redemption? = Redemption(),
    @SerializedName("donation_data")
    var donationData: List<DonationRequest> = listOf(),
    @SerializedName("is_drop_shipper")
    var isDropShipper: Boolean? = null,
    @SerializedName("drop_shipper")
    var dropShipper: Dropshipper? = Dropshipper(),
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
    @SerializedName("waste_bank_list")
    val wasteBankList: List<ConsultWasteBank>? = listOf(),

    )
