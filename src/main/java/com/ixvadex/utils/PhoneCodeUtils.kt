/*
 * Looks up a country record, an object with dial_code and code fields, in the countries.json
 * asset, either by dial code or by country code. A failed lookup, a missing asset or no query at
 * all returns the fixed default record.
 */
package com.ixvadex.utils

import android.content.Context
import com.ixvadex.extension.addPlus
import org.json.JSONArray
import org.json.JSONObject

class PhoneCodeUtils(private val context: Context? = null) {

    fun loadCountriesFromAsset(): String? {
        return try {
            // With a null context the open is skipped and the function returns null, so
            // findCountriesBy falls back to the default.
            val inputStream = context?.assets?.open("countries.json")
            inputStream?.bufferedReader()?.use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun findCountriesBy(
        phoneCode: String? = null,
        country: String? = null
    ): JSONObject {
        val jsonString = loadCountriesFromAsset() ?: return defaultCountry()
        val jsonArray = JSONArray(jsonString)

        val countryList = (0 until jsonArray.length()).map { jsonArray.getJSONObject(it) }

        return when {
            // When both arguments are given, the dial code wins. The input goes through addPlus
            // before it is compared with dial_code, and the first matching record is returned.
            phoneCode != null -> {
                countryList.find { it.optString("dial_code", "") == phoneCode.addPlus() }
                    ?: defaultCountry()
            }

            country != null -> {
                countryList.find { it.optString("code", "") == country }
                    ?: defaultCountry()
            }

            else -> defaultCountry()
        }
    }

    fun defaultCountry(): JSONObject {
        return JSONObject(
            """
            {"dial_code": "+62", "code": "ID"}
        """.trimIndent()
        )
    }
}
