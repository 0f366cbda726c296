/*
 * Converts a thrown error into an ErrorResponse. An HTTP error body is first parsed as
 * ErrorResponse JSON, then as a JSON object whose code_message holds per-field messages, and
 * otherwise becomes a generic message. The generic message comes from content text stored in
 * Prefs, which is read on each call and chosen by the stored language.
 */
package com.ixvadex.handler

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.source.Prefs
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import retrofit2.HttpException

object HttpErrorHandler : KoinComponent {

    private val pref: Prefs = get()

    fun toErrorResponse(throwable: Throwable, shouldReturnGenericError: Boolean = true): ErrorResponse {
        return when (throwable) {
            is HttpException -> {
                // A missing response or body becomes an empty string, and Gson parses that to
                // null, which leads to the IllegalStateException branch below.
                val body = throwable.response()?.errorBody()?.string() ?: ""
                try {
                    Gson().fromJson(body, ErrorResponse::class.java)
                        ?: throw IllegalStateException("Empty error body")
                } catch (e: JsonSyntaxException) {
                    // A body that is not a JSON object, such as plain text, ends here with either
                    // the generic error or the raw body plus the HTTP status.
                    val json = try {
                        JSONObject(body)
                    } catch (e: Exception) {
                        null
                    } ?: return if (shouldReturnGenericError) {
                            getGenericError(throwable, body)
                        } else {
                            ErrorResponse(throwable.code(), null, body)
                        }

                    val errorJson = try {
                        JSONObject(json.getString("code_message"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (errorJson != null) {
                        var errorMsg = ""
                        // Each value in code_message is appended with a trailing newline, in the
                        // keys' iteration order; for example {"a":"taken","b":"short"} gives
                        // "taken\nshort\n".
                        for (key in errorJson.keys()) {
                            errorMsg += "${errorJson.getString(key)}\n"
                        }
                        // A code field in the body takes precedence over the HTTP status when
                        // present.
                        ErrorResponse(json.optInt("code", throwable.code()), null, errorMsg)
                    } else if (shouldReturnGenericError) {
                        getGenericError(throwable, body)
                    } else {
                        ErrorResponse(json.optInt("code", throwable.code()), null, json.optString("code_message", body))
                    }
                } catch (e: IllegalStateException) {
                    if (shouldReturnGenericError) {
                        getGenericError(throwable, body)
                    } else {
                        ErrorResponse(throwable.code(), null, throwable.message())
                    }
                } catch (e: Exception) {
                    ErrorResponse(throwable.code(), null, throwable.message())
                }
            }

            is JsonSyntaxException -> {
                // Those errors are caused by error response changed
                getGenericError(null, "Response changed")
            }

            else -> {
                // Any other throwable gives no code and an empty message.
                ErrorResponse(null, null, "")
            }
        }
    }

    /**
     * Uses the first stored ContentText whose value is generic_error, or an empty one if none
     * exists. Language "id" selects descriptionBahasa, and any other or unset language selects
     * description. An empty result falls back to str. The code is the HTTP status if there is one,
     * else the code argument, which defaults to 0.
     */
    private fun getGenericError(httpError: HttpException?, str: String, code: Int = 0): ErrorResponse {
        val contentText = pref.contentText ?.let {
            Gson().fromJson<List<ContentText>>(pref.contentText, object: TypeToken<List<ContentText>>() {}.type)
            .filter { it.value == "generic_error" }.firstOrNull()
        } ?: ContentText("", "","")

        val error = if ((pref.language ?: "en") == "id") {
            contentText.descriptionBahasa
        } else {
            contentText.description
        } ?: ""

        return ErrorResponse(
            httpError?.code() ?: code,
            null,
            error.ifEmpty {
                str
            }
        )
    }
}
