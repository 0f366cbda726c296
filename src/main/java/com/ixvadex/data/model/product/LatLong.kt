package com.ixvadex.data.model.product

/**
 * A map point; two points are equal when both coordinates are equal.
 */
data class LatLong(
    val latitude: Double,
    val longitude: Double
)
