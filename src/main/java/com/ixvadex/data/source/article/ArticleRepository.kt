/*
 * Declares the contract for loading an article response by FilterArticle, returned as a Resource
 * with success or error state.
 */
package com.ixvadex.data.source.article

import com.ixvadex.data.Resource
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle

interface ArticleRepository {
    suspend fun getArticle(filterArticle: FilterArticle): Resource<ArticleResponse>
}
