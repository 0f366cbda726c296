/*
 * Carries next and prev strings, either of which may be null.
 */
package com.ixvadex.data.model.common

data class Links (
    val next: String?,
    val prev: String?
)
