// Stand-in for Google Places SDK's FetchPlaceResponse.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.Place

class FetchPlaceResponse(val place: Place)
