package com.ixvadex.extension

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The element under the key, or null when the key is absent or holds JSON null.
 */
private fun JsonObject.valueOf(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

fun JsonObject.isNotNull(key: String): Boolean = valueOf(key) != null

/**
 * The value under the key as text; an absent or null value gives "".
 */
fun JsonObject.getString(key: String): String = valueOf(key)?.let {
    if (it.isJsonPrimitive) it.asString else it.toString()
} ?: ""

/**
 * The value under the key as a number; an absent or null value gives 0.
 */
fun JsonObject.getInt(key: String): Int = valueOf(key)?.asInt ?: 0

fun JsonObject.getLong(key: String): Long = valueOf(key)?.asLong ?: 0L

fun JsonObject.getDouble(key: String): Double = valueOf(key)?.asDouble ?: 0.0

/**
 * An absent or null value counts as false.
 */
fun JsonObject.getBoolean(key: String): Boolean = valueOf(key)?.asBoolean ?: false

/**
 * An absent, null or non-array value gives an empty array.
 */
fun JsonObject.getJsonArray(key: String): JsonArray =
    valueOf(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/**
 * Copies every entry of the bundle into a JSONObject under the same key.
 */
fun Bundle.getJsonFromBundle(): JSONObject {
    val json = JSONObject()
    for (key in keySet()) {
        json.put(key, JSONObject.wrap(get(key)))
    }
    return json
}

/**
 * Copies every entry of the JSONObject into the bundle as a string under the same key, replacing
 * entries of the same key; JSON null is left out.
 */
fun JSONObject.toUrlParameter(parameters: Bundle = Bundle()): Bundle {
    for (key in keys()) {
        if (!isNull(key)) parameters.putString(key, get(key).toString())
    }
    return parameters
}

/**
 * Turns an object into a map of its JSON fields (by their serialized names); null fields are left
 * out.
 */
fun <T> T.serializeToMap(): Map<String, Any> {
    val gson = Gson()
    return gson.fromJson(gson.toJson(this), object : TypeToken<Map<String, Any>>() {}.type)
}

/**
 * The Gson the app stores its own JSON with; it keeps characters such as '=' and '&' in links
 * unescaped.
 */
fun CustomGson(): Gson = GsonBuilder().disableHtmlEscaping().create()
