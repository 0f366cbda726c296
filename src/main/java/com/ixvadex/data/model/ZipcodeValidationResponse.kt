/*
 * Pairs a zip code with its active flag; the property names match the JSON keys directly.
 */
package com.ixvadex.data.model

data class ZipcodeValidationResponse(
    val is_active: Boolean,
    val zip_code: String
)
