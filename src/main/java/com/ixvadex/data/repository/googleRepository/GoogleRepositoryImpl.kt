/*
 * Satisfies GoogleRepository by forwarding the parameter map to GoogleCloudDataSource and
 * returning its Result untouched, so threading and error mapping both happen in the data source.
 */
package com.ixvadex.data.repository.googleRepository

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

class GoogleRepositoryImpl(
    private val cloud: GoogleCloudDataSource
) : GoogleRepository {

    override suspend fun getPlaceDetail(param: Map<String, String>): Result<JsonObject> {
        return cloud.getPlaceDetail(param)
    }
}
