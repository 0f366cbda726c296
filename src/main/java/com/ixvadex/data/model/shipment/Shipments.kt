package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

/**
 * Represents the shipments sent from and to the member.
 */
data class Shipments(
    @SerializedName("from_me") var fromMe: List<Shipment>,
    @SerializedName("to_me") var toMe: List<Shipment>
)
