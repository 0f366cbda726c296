/*
 * Describes one pending shipment record as a single flat Kotlin data class that Gson fills from
 * JSON: its addresses, time window, pricing and discounts, payment links, product details and
 * adjustment details. Each @SerializedName maps a snake_case JSON key to a camelCase property.
 * Properties without the annotation, such as donation_data, drop_shipper, buyer, payment and
 * isDummy, are matched by their own names. Nested values such as pickup, delivery, multiDelivery,
 * packageDetail and productDetail are other model types that are parsed in the same pass.
 * Properties declared var can be reassigned after parsing, while val properties keep the value
 * they were built with.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.ImageShipment
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.donation.DonationRequest

/**
 * Not every parameter has a default, so the class has no no-argument constructor, and Gson then
 * creates instances without running this constructor. The defaults below, such as viewType = "fm"
 * or estimatedShippingCost = 0, therefore apply only when Kotlin code calls the constructor.
 * During parsing, a missing key leaves the field at the JVM default of null, false or 0, even for
 * non-null types. Key matching is exact and case-sensitive, so isCreatorOnly reads only the key
 * spelled Is_creator_only. productName, productDescription, productDesc and description are read
 * from four separate keys.
 */
data class ShipmentPending(
        val address: String,
        @SerializedName("cost_type")
        val costType: String?,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("displayed_address")
        val displayedAddress: String,
        @SerializedName("is_read")
        val isRead: Boolean,
        @SerializedName("max_time")
        val maxTime: Int,
        @SerializedName("min_time")
        val minTime: Int,
        val name: Language? = null,
        val phone: String,
        @SerializedName("pickup_date")
        val pickupDate: String,
        @SerializedName("shipment_code")
        val shipmentCode: String,
        val status: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        val username: String,
        @SerializedName("Is_creator_only")
        val isCreatorOnly: Boolean = false,
        var viewType: String = "fm",
        @SerializedName("transaction_code")
        val transactionCode: String? = "",
        @SerializedName("service_type")
        var serviceType: String? = "",
        val isDummy: Boolean = false,
        @SerializedName("package_detail")
        var packageDetail: List<PackageDetail>? = null,
        var pickup: PendingLocation? = null,
        var delivery: PendingLocation? = null,
        @SerializedName("multi_delivery")
        var multiDelivery: List<PendingLocation>? = null,
        @SerializedName("estimated_shipping_cost")
        var estimatedShippingCost: Int? = 0,
        @SerializedName("fix_shipping_cost")
        var fixShippingCost: Int? = 0,
        @SerializedName("paid_by")
        var paidBy: String = "",
        @SerializedName("extra_packaging_cost")
        var extraPackagingCost: Int? = 0,
        @SerializedName("earn_credit")
        var earnCredit: Int = 0,
        @SerializedName("shipment_note")
        var shipmentNote: String = "",
        @SerializedName("promo_code")
        var promoCode: String? = "",
        @SerializedName("discount_percentage")
        var discountPercentage: Int = 0,
        @SerializedName("discount_price")
        var discountPrice: Int = 0,
        @SerializedName("free_shipment")
        var freeShipment: Boolean = false,
        var donation_data: List<DonationRequest>? = null,
        var is_drop_shipper: Boolean = false,
        var drop_shipper: Dropshipper? = null,
        @SerializedName("additional_coverage")
        var additionalCoverage: Int = 0,
        @SerializedName("credit_used")
        var creditUsed: Int = 0,
        @SerializedName("delivery_instruction")
        var deliveryInstruction: DeliveryInstruction? = null,
        @SerializedName("is_custom_delivery_time")
        var isCustomDeliveryTime: Boolean = false,
        @SerializedName("is_pickup_locker")
        val isPickupLocker: Boolean?,
        @SerializedName("waste_type_item")
        var wasteTypeItem: List<SelectedWasteType>? = null,
        @SerializedName("is_high_value_shipment")
        var isHighValueShipment: Boolean? = null,
        @SerializedName("payment_url")
        var paymentUrl: String? = "",
        @SerializedName("payment_check_url")
        var paymentCheckUrl: String? = "",
        var images: ImageShipment? = null,
        @SerializedName("transaction_type")
        var transactionType: String? = "",
        @SerializedName("pxl_club_membership")
        var paxelClubMembership: String? = "",
        var buyer:PendingLocation?=null,
        var payment: PendingPayment?= null,
        @SerializedName("product_detail")
        var productDetail: PendingProduct?=null,
        @SerializedName("product_id")
        var productId: String?="",
        @SerializedName("qty")
        var productQuantity: String?="",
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
        @SerializedName("customer_id")
        val customerId: String = "",
        @SerializedName("product_name")
        val productName: Language? = null,
        @SerializedName("product_description")
        val productDescription: Language? = null,
        @SerializedName("product_desc")
        val productDesc: Language? = null,
        val description: Language? = null,
        @SerializedName("ewallet_phone_number")
        val ewalletPhoneNumber: String = "",
        val isAdjustment: Boolean = false,
        @SerializedName("is_cross_publish_rate")
        val isCrossPublisRate: Boolean = false,
        @SerializedName("member_code")
        val memberCode: String = "",
        @SerializedName("payment_method")
        val paymentMethod: String = "",
        @SerializedName("provider_id")
        val providerId: String = "",
        @SerializedName("provider_product_code")
        val providerProductCode: String = "",
        @SerializedName("publish_rate")
        val publishRate: Int = 0,
        @SerializedName("special_rate")
        val specialRate: Int = 0,
        val type: String = "")
