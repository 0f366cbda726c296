/*
 * Wraps a result as either SUCCESS with data or ERROR with an ErrorResponse; success and error
 * build new instances.
 */
package com.ixvadex.data

import com.ixvadex.data.model.common.ErrorResponse

open class Resource<T>(val status: ResourceState, val data: T?, val error: ErrorResponse?) {

    fun <T> success(data: T?): Resource<T> {
        return Resource(ResourceState.SUCCESS, data, null)
    }

    fun <T> error(error: ErrorResponse, data: T?): Resource<T> {
        return Resource(ResourceState.ERROR, null, error)
    }

}
