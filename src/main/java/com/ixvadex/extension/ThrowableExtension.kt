/*
 * Turns a failed call's Throwable into an ErrorResponse and reports the request URL. For a
 * Retrofit HttpException, the error body is read once and parsed with Gson into ErrorResponse. If
 * that fails, the body is read as a plain JSON object, whose code_message may hold nested messages
 * that get joined. Any other Throwable gives a null code and an empty message.
 */
package com.ixvadex.extension

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixvadex.data.model.common.ErrorResponse
import org.json.JSONObject
import retrofit2.HttpException

fun Throwable.toErrorResponse(): ErrorResponse {
    if (this is HttpException) {
        // OkHttp lets a response body be read only once, so the text is kept here for every
        // fallback below; an absent body becomes "".
        val rawErrorBody = this.response()?.errorBody()?.string() ?: ""
        try {
            val data = Gson().fromJson(rawErrorBody, ErrorResponse::class.java)
            // Gson gives null for an empty body, so the HTTP status code and message stand in.
            return data ?: ErrorResponse(
                code = this.code(),
                codeType = null,
                codeMessage = this.message()
            )
        } catch (e : JsonSyntaxException) {
            // Body does not match ErrorResponse; read it as a plain JSON object instead
            val errorObject = try {
                JSONObject(rawErrorBody)
            } catch (e: Exception) {
                null
            }
            if (errorObject != null) {

                // code_message may itself hold a JSON object of messages
                val errorMessageObject = try {
                    // Throws, and is caught, when code_message is a plain string rather than a
                    // JSON object.
                    JSONObject(errorObject.getString("code_message"))
                } catch (e : Exception) {
                    e.printStackTrace()
                    null
                }

                val codeMessageBahasa = try {
                    errorObject.getString("code_message_bahasa")
                } catch (e : Exception) {
                    e.printStackTrace()
                    null
                }

                if (errorMessageObject != null) {
                    val iterator = errorMessageObject.keys()
                    var errorMessage = ""
                    // Values are joined in key order, each with a trailing newline, so
                    // {"a":"x","b":"y"} gives "x\ny\n".
                    while (iterator.hasNext()) {
                        errorMessage += errorMessageObject.getString(iterator.next()) + "\n"
                    }

                    return ErrorResponse(
                        code = errorObject.getInt("code"),
                        codeType = null,
                        codeMessage = errorMessage,
                        codeMessageBahasa = codeMessageBahasa
                    )
                } else {
                    return ErrorResponse(
                        code = errorObject.getInt("code"),
                        codeType = null,
                        codeMessage = errorObject.getString("code_message"),
                        codeMessageBahasa = codeMessageBahasa
                    )
                }
            } else {
                // The body is not JSON at all, so its raw text becomes the message.
                return ErrorResponse(
                    code = this.code(),
                    codeType = null,
                    codeMessage = rawErrorBody
                )
            }
        } catch (e : IllegalStateException) {
            return ErrorResponse(
                code = this.code(),
                codeType = null,
                codeMessage = this.message()
            )
        }
    } else return ErrorResponse(code = null, codeType = null, codeMessage = "")
}

fun Throwable.getErrorResponseUrl(): String {
    // A missing link in the chain gives "null url"; other throwables give a fixed text.
    return if (this is HttpException) this.response()
        ?.raw()
        ?.request
        ?.url
        ?.toUrl()
        ?.toString()
        ?: "null url" else "unable to parse exception for url"
}

val Throwable.errorResponseUrl: String
    /**
     * The JVM name keeps this getter from clashing with getErrorResponseUrl, which has the same
     * signature.
     */
    @JvmName("errorResponseUrl") get() = getErrorResponseUrl()
