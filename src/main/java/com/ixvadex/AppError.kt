package com.ixvadex

import com.google.gson.JsonObject

/**
 * Model for app level error
 *
 * @property type ErrorType
 * @property message String?
 * @property messageId Int?
 * @property data JsonObject?
 */
data class AppError(
    val type: ErrorType,
    val message: String? = null,
    val messageId: Int? = null,
    var data: JsonObject? = null
)
