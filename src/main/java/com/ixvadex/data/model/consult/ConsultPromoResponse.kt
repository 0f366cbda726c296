/*
 * Gson-mapped holder for a list of cost_type strings, empty by default.
 */
package com.ixvadex.data.model.consult

import com.google.gson.annotations.SerializedName

data class ConsultPromoResponse(
    @SerializedName("cost_type")
    val costType: List<String> = emptyList()
)
