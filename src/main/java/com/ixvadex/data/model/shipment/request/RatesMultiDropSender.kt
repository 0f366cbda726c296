/*
 * Sender location for a multi-drop rates request, with every field a nullable string.
 */
package com.ixvadex.data.model.shipment.request

data class RatesMultiDropSender(
        val latitude: String?,
        val longitude: String?,
        val zipCode: String?
)
