/*
 * Holds a user's contact and member profile around a nullable Address; every string field defaults
 * to empty when omitted.
 */
package com.ixvadex.data.model

data class AddressWrapper(
    val address: Address?,
    val email: String? = "",
    val first_name: String? = "",
    val last_name: String? = "",
    val member_code: String? = "",
    val phone: String? = "",
    val status: String? = "",
    val username: String? = "",
    val fullname: String? = ""
)
