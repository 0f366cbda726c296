/*
 * Holds a product's rate figures parsed from JSON, and every field is nullable.
 */
package com.ixvadex.data.model.market.response

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case keys, while price matches its key directly.
 */
data class RatesByProductResponse(
    val price: Int?,
    @SerializedName("total_coli")
    val totalColi: Int?,
    @SerializedName("product_price")
    val productPrice: Int?,
    @SerializedName("product_qty")
    val productQty: Int?,
    @SerializedName("product_weight")
    val productWeight: Int?
)
