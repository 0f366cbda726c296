// Stand-in for Google Places SDK: its client asks the Google Places REST API (autocomplete, place details) at the place API address set by the "placesApiUrl" setting.
package com.google.android.libraries.places.api

import android.content.Context
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import org.json.JSONObject
import java.net.URL
import java.util.concurrent.Executors

object Places {
    private var apiKey: String? = null
    private val executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        // The context is ignored and nothing else is set up. createClient works without this call
        // and sends an empty key, whereas the SDK throws IllegalStateException when a client is
        // created before initialization.
        this.apiKey = apiKey
    }

    /** Predictions and place details come from the Places REST API; its answers that are not OK fail the task with their status. */
    @JvmStatic
    fun createClient(context: Context): PlacesClient = object : PlacesClient {
        override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
            Tasks.call(executor) {
                val answer = get("place/autocomplete/json", "input" to request.query, "sessiontoken" to request.sessionToken?.toString(),
                    "components" to request.country?.let { "country:${it.lowercase()}" },
                    "locationbias" to request.locationBias?.let { "rectangle:${it.southwest.latitude},${it.southwest.longitude}|${it.northeast.latitude},${it.northeast.longitude}" })
                val predictions = answer.optJSONArray("predictions")
                FindAutocompletePredictionsResponse((0 until (predictions?.length() ?: 0)).map {
                    val p = predictions!!.getJSONObject(it)
                    AutocompletePrediction(p.getString("place_id"), p.optJSONObject("structured_formatting")?.optString("main_text") ?: p.getString("description"), p.getString("description"))
                })
            }

        override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
            Tasks.call(executor) {
                // The request's place fields are ignored: only geometry is asked for, so the
                // returned Place carries just a location.
                val answer = get("place/details/json", "place_id" to request.placeId, "sessiontoken" to request.sessionToken?.toString(), "fields" to "geometry")
                val location = answer.getJSONObject("result").optJSONObject("geometry")?.optJSONObject("location")
                FetchPlaceResponse(Place(location?.let { LatLng(it.getDouble("lat"), it.getDouble("lng")) }))
            }
    }

    private fun get(path: String, vararg params: Pair<String, String?>): JSONObject {
        val uri = Uri.parse(System.getProperty("placesApiUrl", "https://maps.googleapis.com/maps/api/") + path).buildUpon()
        params.forEach { (k, v) -> if (v != null) uri.appendQueryParameter(k, v) }
        uri.appendQueryParameter("key", apiKey ?: "")
        val answer = JSONObject(URL(uri.build().toString()).readText())
        val status = answer.optString("status")
        if (status != "OK" && status != "ZERO_RESULTS")
            throw ApiException(Status(CommonStatusCodes.ERROR, status))
        return answer
    }
}
