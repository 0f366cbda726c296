/*
 * Wraps one non-null phone string in a request object.
 */
package com.ixvadex.data.model.common

data class PhoneRequest(
    val phone: String
)
