/*
 * Gson address record; latitude and longitude are written under the JSON keys "y" and "x", and
 * every field defaults to an empty string.
 */
package com.ixvadex.data.model.integrasia

import com.google.gson.annotations.SerializedName

data class IntegrasiaPayload(
    val address: String = "",
    val displayaddress: String = "",
    @SerializedName("y")
    val latitude: String = "",
    @SerializedName("x")
    val longitude: String = "",
    val city: String = "",
    val kecamatan: String = "",
    val kelurahan: String = "",
    val postal_code: String = ""
)
