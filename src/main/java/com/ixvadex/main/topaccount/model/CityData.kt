/*
 * Holds two integer ids: a fixed string id and an image source id that can be reassigned.
 */
package com.ixvadex.main.topaccount.model

data class CityData(
    val stringId: Int,
    var imageSrc: Int
)
