/*
 * Holds the request body for applying a promo code to a shipment. Gson takes JSON keys from the
 * @SerializedName annotations, and sender and receiver keep their own property names as keys.
 */
package com.ixvadex.data.model.promo

import com.google.gson.annotations.SerializedName

/**
 * Every field must be given at construction except the last three, which are mutable and nullable
 * and default to an empty string, so they can be set later; shippingCost is the only numeric
 * field.
 */
data class PromoCodeApplyPayload(
    @SerializedName("member_code")
    val memberCode: String,
    @SerializedName("promo_code")
    val promoCode: String,
    val sender: String,
    @SerializedName("sender_phone")
    val senderPhone: String,
    val receiver: String,
    @SerializedName("receiver_phone")
    val receiverPhone: String,
    @SerializedName("package_size")
    val packageSize: String,
    @SerializedName("origin_location")
    val originLocation: String,
    @SerializedName("destination_location")
    val destinationLocation: String,
    @SerializedName("product_category")
    val productCategory: String,
    @SerializedName("cost_type")
    val costType: String,
    @SerializedName("pickup_time")
    val pickupTime: String,
    @SerializedName("pickup_date")
    val pickupDate: String,
    @SerializedName("shipping_cost")
    val shippingCost: Int,
    @SerializedName("service_type")
    val serviceType: String,
    @SerializedName("session_id")
    var sessionId: String? = "",
    @SerializedName("origin_cluster_area_code")
    var originClusterAreaCode: String? = "",
    @SerializedName("destination_cluster_area_code")
    var destinationClusterAreaCode: String? = "",
)
