// Stand-in for Google Places SDK's Place (only the coordinates are asked for).
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(val latLng: LatLng?) {
    enum class Field { LAT_LNG }
}
