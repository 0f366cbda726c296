/*
 * Describes a new-user promotion parsed by Gson. It links a promo code to a product, its discount,
 * credit and referral amounts, and publish dates kept as unparsed strings.
 */
package com.ixvadex.data.model.showcasenewuser

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.product.Product

/**
 * Gson fills these fields by reflection, not through this constructor, so a key missing from the
 * JSON can leave a non-null field such as productMaster null.
 */
data class PromoNewUser
    (
    val content: Language?,
    val title: Language?,
    val image: String?,
    @SerializedName("credit_amount") val creditAmount: Int,
    @SerializedName("discount_type") val discountType: String,
    @SerializedName("discount_value") val discountValue: Int,
    val id: String,
    @SerializedName("product_master") val productMaster: Product,
    @SerializedName("product_master_id") val productMasterId: String,
    @SerializedName("promo_code") val promoCode: String,
    @SerializedName("publish_date_end") val publishDateEnd: String,
    @SerializedName("publish_date_start") val publishDateStart: String,
    @SerializedName("qty_product_per_promo") val qtyProductPerPromo: Int,
    @SerializedName("quota_promo_per_user") val quotaPromoPerUser: Int,
    val slug: String,
    val status: String,
    @SerializedName("referral_amount") val referralAmount: Int
    )
