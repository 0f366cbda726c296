/*
 * Wraps the addresses found under the "address_list" JSON key; Gson leaves the list null when that
 * key is absent.
 */
package com.ixvadex.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddressList(
    @SerializedName("address_list")
    val addressList: List<Address>?
)
