package com.ixvadex.data.model

import com.google.gson.annotations.SerializedName

/**
 * The user's address book split into the home address and the other saved addresses.
 */
data class HomeOtherAddress(
    @SerializedName("home")
    val home: Address? = null,
    @SerializedName("other")
    val other: List<Address>? = null
)
