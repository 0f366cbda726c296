/*
 * Describes an API error body parsed by Gson, keeping the error mapping and data as raw JSON
 * elements for later inspection.
 */
package com.ixvadex.data.model.common

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("code_type")
    val codeType: String?,
    @SerializedName("code_message")
    val codeMessage: String?,
    @SerializedName("code_message_bahasa")
    val codeMessageBahasa: String? = null,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("error_mapping")
    val errorMapping: List<JsonElement>? = null,
    @SerializedName("show_error_message")
    val showErrorMessage: Boolean? = null,
    var data: JsonElement? = null
)  {
    /**
     * True only when showErrorMessage is explicitly true and codeMessage is non-empty, so a null
     * flag counts as false.
     */
    fun showMessage(): Boolean {
        return showErrorMessage == true && !codeMessage.isNullOrEmpty()
    }
}
