// Stand-in for Google Places SDK's AutocompletePrediction.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

/**
 * Returns unstyled text; the SDK applies matchStyle.
 */
class AutocompletePrediction(val placeId: String, private val primaryText: String, private val fullText: String) {
    fun getPrimaryText(matchStyle: CharacterStyle?) = SpannableString(primaryText)

    fun getFullText(matchStyle: CharacterStyle?) = SpannableString(fullText)
}
