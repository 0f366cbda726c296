/*
 * Groups several IntegrasiaPayload addresses into one object whose single list field is named
 * addresses.
 */
package com.ixvadex.data.model.integrasia

data class ZipcodeByAddressPayload(
    val addresses: List<IntegrasiaPayload>
)
