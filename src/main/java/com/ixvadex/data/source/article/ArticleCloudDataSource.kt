/*
 * Fetches an article from the injected Api for a FilterArticle and wraps the outcome in a
 * Resource. A successful call gives SUCCESS with the response's data field. A thrown Throwable
 * gives ERROR with an error response built by HttpErrorHandler.
 */
package com.ixvadex.data.source.article

import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.source.Api
import com.ixvadex.handler.HttpErrorHandler
import kotlin.coroutines.cancellation.CancellationException

class ArticleCloudDataSource(private val api: Api) {
    suspend fun getArticle(filterArticle: FilterArticle): Resource<ArticleResponse> {
        // Every Throwable except coroutine cancellation is caught here and returned as an
        // ERROR Resource instead of being rethrown.
        return try {
            val response = api.getArticle(filterArticle)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (t: Throwable) {
            // Rethrowing cancellation lets the calling coroutine stop normally, so a cancelled
            // request is not reported as an ERROR Resource.
            if (t is CancellationException) throw t
            t.printStackTrace()
            println(t.localizedMessage)
            Resource(
                ResourceState.ERROR,
                null,
                HttpErrorHandler.toErrorResponse(t)
            )
        }
    }
}
