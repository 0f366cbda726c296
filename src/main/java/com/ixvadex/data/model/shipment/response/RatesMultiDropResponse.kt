/*
 * A multi-drop rate reply parsed by Gson, holding one user entry plus distance and weight limits.
 */
package com.ixvadex.data.model.shipment.response

import com.google.gson.annotations.SerializedName

data class RatesMultiDropResponse (

  val user         : RatesMultiDropUser?,
  @SerializedName("max_distance") val maxDistance : Int?,
  @SerializedName("max_weight") val maxWeight : Int?

)
