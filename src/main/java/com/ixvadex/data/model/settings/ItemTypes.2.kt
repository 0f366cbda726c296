package com.ixvadex.data.model.settings

import android.content.Context
import com.ixvadex.data.source.Prefs

/**
 * Prefs is read again for every element. A missing language falls back to "en", and any other code
 * gives an empty label, so the result is only separators.
 */
fun List<ItemTypes>.selectedString(context: Context,
                                   separator: String): String {
    return this.joinToString(separator = separator) {
        val lang = Prefs(context).language?:"en"
        when(lang){
            "en" -> it.lang.en
            "id" -> it.lang.indo
            else -> ""
        }
    }
}
/**
 * Same mapping, but the language code is passed in instead of read from Prefs.
 */
fun List<ItemTypes>.selectedString(language: String,
                                   separator: String): String {
    return this.joinToString(separator = separator) {
        when(language){
            "en" -> it.lang.en
            "id" -> it.lang.indo
            else -> ""
        }
    }
}
