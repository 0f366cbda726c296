// Stand-in for Google Places SDK: plain; its client knows no places (no Google service is reached).
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {}

    /** Every search finds no prediction, and every place id is unknown. */
    @JvmStatic
    fun createClient(context: Context): PlacesClient = object : PlacesClient {
        override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
            Tasks.forResult(FindAutocompletePredictionsResponse(emptyList()))

        override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
            Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "Unknown place: ${request.placeId}")))
    }
}
