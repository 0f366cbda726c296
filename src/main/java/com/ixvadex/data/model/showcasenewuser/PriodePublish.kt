/*
 * A publish window parsed by Gson, with start and end dates kept as raw strings.
 */
package com.ixvadex.data.model.showcasenewuser

import com.google.gson.annotations.SerializedName

data class PriodePublish (

    @SerializedName("end_date"   ) val endDate   : String,
    @SerializedName("start_date" ) val startDate : String

)
