/*
 * Holds a locker barcode record that Gson maps from JSON, with the store and take values taken
 * from the qrcode_customer keys. It is a plain data class, not Parcelable.
 */
package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

data class DropOffLockerBarcode(val id: String?,
                                @SerializedName("qrcode_customer_store")
                                val store: String?,
                                @SerializedName("qrcode_customer_take")
                                val take: String?
)
