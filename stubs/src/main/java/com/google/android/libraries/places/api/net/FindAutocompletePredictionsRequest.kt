// Stand-in for Google Places SDK's FindAutocompletePredictionsRequest and its builder.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val country: String?,
    val sessionToken: AutocompleteSessionToken?,
    val locationBias: RectangularBounds?
) {
    class Builder internal constructor() {
        private var query: String? = null
        private var country: String? = null
        private var sessionToken: AutocompleteSessionToken? = null
        private var locationBias: RectangularBounds? = null

        fun setQuery(query: String?) = apply { this.query = query }
        fun setCountry(country: String?) = apply { this.country = country }
        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }
        fun setLocationBias(locationBias: RectangularBounds?) = apply { this.locationBias = locationBias }
        fun build() = FindAutocompletePredictionsRequest(query, country, sessionToken, locationBias)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
