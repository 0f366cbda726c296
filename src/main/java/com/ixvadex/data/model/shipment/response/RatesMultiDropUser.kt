/*
 * Holds per-drop price and time entries plus route totals, read by Gson from snake_case keys.
 */
package com.ixvadex.data.model.shipment.response

import com.google.gson.annotations.SerializedName

data class RatesMultiDropUser (

  @SerializedName("pricetime_list") val priceTimeList : List<RatesByZipcodeResponse>?,
  @SerializedName("total_distance") val totalDistance : Double?,
  @SerializedName("total_price") val totalPrice : Int?,
    @SerializedName("is_ood") val isOOD : Boolean?

)
