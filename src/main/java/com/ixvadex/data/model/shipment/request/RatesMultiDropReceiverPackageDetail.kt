/*
 * Package detail nested inside a receiver stop; all three fields are nullable strings.
 */
package com.ixvadex.data.model.shipment.request

data class RatesMultiDropReceiverPackageDetail(
        val item_types :String?,
        val item_name :String?,
        val dimension :String?
)
