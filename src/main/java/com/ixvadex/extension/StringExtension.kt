package com.ixvadex.extension

import android.os.Bundle
import android.util.Patterns
import android.webkit.URLUtil
import org.json.JSONException
import org.json.JSONObject
import java.net.URL
import java.net.URLDecoder
import java.util.Locale

/**
 * Converts a string to person full name format
 */
fun String.toPersonFormat(): String {
    return this.split(" ").joinToString(" ") {
        it.toLowerCase().capitalize()
    }
}

/**
 * Converts a string url parameter to a Bundle
 *
 * @param parameters Optional, if you already have a Bundle, you can append the params to that one.
 *
 * @return The Bundle with the given params
 */
fun String.toUrlParameter(parameters: Bundle = Bundle()): Bundle {
    val keys = hashMapOf(Pair("deep_link_uri", this))

    try {
        // The custom scheme is swapped for http so java.net.URL accepts it; an unknown protocol
        // makes URL throw.
        val url = URL(this.replace("paxel://", "http://"))
        keys["appType"] = url.host ?: ""
        keys["path"] = url.path ?: ""
        url.query?.split("&")?.let {
            for (index in it) {
                val idx = index.indexOf("=")
                // A segment with no '=' or with '=' first is kept whole and undecoded as the key.
                val key = if (idx > 0) URLDecoder.decode(index.substring(0, idx), "UTF-8") else index
                // The first occurrence of a key wins, and query keys never override deep_link_uri,
                // appType or path.
                if (!keys.containsKey(key)) {
                    // A key with nothing after '=' maps to an empty string.
                    val value = if (idx > 0 && index.length > idx + 1) URLDecoder.decode(index.substring(idx + 1), "UTF-8") else ""
                    keys.put(key, value)
                }
            }
        }
    } catch (e: Exception) {
        // If parsing fails, only the keys stored so far are written, at least deep_link_uri.
        e.printStackTrace()
    }
    // Existing entries in parameters with the same keys are overwritten.
    keys.forEach {
        val (key, value) = it
        parameters.putString(key, value)
    }
    return parameters
}

/**
 * Helper to test if given string is a valid HTTP/HTTPS URL
 *
 * @return boolean for result
 */
fun String.isValidUrl(): Boolean {

    var isValidUrl = false

    try {

        // Both checks must pass; any exception counts as invalid.
        if (URLUtil.isValidUrl(this) && Patterns.WEB_URL.matcher(this).matches()) {
            isValidUrl = true
        }

    } catch (e: Exception) {
    }

    return isValidUrl
}

/**
 * Transform locker size to the universal size
 */
fun String.lockerSizeTransform(): String {
    return when (this) {
        "S" -> "Small"
        "M" -> "Medium"
        "L" -> "Large"
        "XL" -> "Extra Large"
        else -> this
    }
}

/**
 * Transform the OTP activity name to a readable label
 */
fun String.toOTPActivity(): String {
    return when (this) {
        "setupPin" -> "Setup pin"
        "forgotPin" -> "Forgot pin"
        "changePhoneNumber" -> "Change phone number"
        else -> "Registration"
    }
}

/**
 * Transform the OTP type to a readable label
 */
fun String.toOTPType(): String {
    return when (this) {
        "call" -> "Citcall"
        else -> "sms"
    }
}

/**
 * Transform the login method to a readable label
 */
fun String.toLoginMethod(): String {
    return when (this) {
        "gmail", "facebook" -> this.capitalize()
        else -> "Phone Number"
    }
}

/**
 * Change lang parameter of input URL
 * @param language if it is "id" then performs replace "/en/" with "/id/",
 *                 if it is "en" then performs replace "/id/" with "/en/",
 *                 if it is null then it is treated as "id"
 */
fun String.changeLanguage(language: String? = null): String {
    return when (language ?: "id") {
        "id" -> this.replace("/en/", "/id/")
        "en" -> this.replace("/id/", "/en/")
        else -> this
    }
}

/**
 * Truncate the string from the head with given limit
 * @param limit Optional limit of string, returns the inputted string if it is null
 * @return return truncated string
 */
fun String.truncateHead(limit: Int? = null): String {
    return if (limit == null) {
        this
    } else {
        // Result length equals limit, e.g. "abcdefghij" with limit 6 gives "...hij"; limit must be
        // at least 3.
        if (this.length > limit) {
            "...${this.substring(this.length - limit + 3, this.length)}"
        } else {
            this
        }
    }
}

/**
 * Truncate the string from the tail with given limit
 * @param limit Optional limit of string, returns the inputted string if it is null
 * @return return truncated string
 */
fun String.truncateTail(limit: Int? = null): String {
    return if (limit == null) {
        this
    } else {
        // Result length equals limit, e.g. "abcdefghij" with limit 6 gives "abc..."; limit must be
        // at least 3.
        if (this.length > limit) {
            "${this.substring(0, limit - 3)}..."
        } else {
            this
        }
    }
}

/**
 * Transform string to title case
 */
fun String.toTitleCase() = this.toLowerCase().split(" ").joinToString(" ") { it.capitalize() }

/**
 * Transform string to upper case with underscore
 */
fun String.toUpperCaseWithUnderScore() = this.toUpperCase(Locale.ROOT).replace (" ", "_")

/**
 * Transform string to lower case with underscore
 */
fun String.toLowerCaseWithUnderScore() = this.toLowerCase(Locale.ROOT).replace (" ", "_")

/**
 * Transform string to JSONObject, null if it is null or not valid JSON
 */
fun String?.toJSONObject() = try {
    this?.let {
        JSONObject(it)
    }
} catch (e: JSONException) {
    null
}

/**
 * Removes the leading '+' when the next character is a digit 0-9
 */
fun String.cleanPhoneNumber(): String {
    val emptyChars = "\\s".toRegex()
    // Whitespace counts only for this length check; indexing below uses the raw string.
    return if (this.replace(emptyChars, "").length < 2) {
        this
    } else if ((this[0] == '+' && this[1] in '0'..'9')) {
        this.substring(1)
    } else {
        this
    }
}

/**
 * Check if the url contains common protocol at its beginning
 */
fun String.containUrlProtocol(): String {
    val protocols = listOf("http://", "https://", "ftp://", "paxel://")
    var notContain = true
    protocols.forEach {
        if (startsWith(it)) {
            notContain = false
        }
    }
    return if (notContain) {
        "http://$this"
    } else {
        this
    }
}
