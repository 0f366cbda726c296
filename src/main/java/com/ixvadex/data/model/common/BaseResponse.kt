/*
 * Generic envelope for an API reply, where M types the code message and D the payload, next to a
 * numeric code, code type, raw error mapping and links.
 */
package com.ixvadex.data.model.common

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BaseResponse<M,D>(
    @SerializedName("code_message")
    val codeMessage: M,
    @SerializedName("code_message_bahasa")
    val codeMessageBahasa: String?,
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val data: D,
    @SerializedName("code_type")
    val codeType: String?,
    @SerializedName("error_mapping")
    val errorMapping: List<JsonObject>?,
    val links: Links?
)
