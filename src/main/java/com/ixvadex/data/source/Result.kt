package com.ixvadex.data.source

import com.ixvadex.data.model.common.ErrorResponse

/**
 * A sealed class which represents a generic result of `T` and may represent [Success], [Error] or [Loading].
 */
sealed class Result<out R> {

    /**
     * Wraps successful data.
     */
    data class Success<out T>(val data: T) : Result<T>()

    /**
     * Wraps the [ErrorResponse] of a failed request.
     */
    data class Error(val exception: ErrorResponse) : Result<Nothing>()

    /**
     * Represents a loading state.
     */
    object Loading : Result<Nothing>()

    override fun toString(): String {

        /**
         * The when covers every subclass of the sealed Result, so adding a new subclass breaks
         * compilation here until it gets a case.
         */
        return when (this) {
            is Success -> "Success[data=$data]"

            is Error -> "Error[exception=$exception]"

            Loading -> "Loading"
        }
    }
}
