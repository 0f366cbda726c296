/*
 * Declares a place-detail lookup that returns the raw JSON reply wrapped in Result.
 */
package com.ixvadex.data.repository.googleRepository

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

interface GoogleRepository {
    suspend fun getPlaceDetail(param :Map<String, String>): Result<JsonObject>

}
