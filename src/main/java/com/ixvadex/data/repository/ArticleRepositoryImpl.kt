/*
 * Fetches articles by passing each filter straight to the cloud data source and returning its
 * resource unchanged, with no caching or local fallback.
 */
package com.ixvadex.data.repository

import com.ixvadex.data.Resource
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.source.article.ArticleCloudDataSource
import com.ixvadex.data.source.article.ArticleRepository

class ArticleRepositoryImpl(private val cloud: ArticleCloudDataSource) : ArticleRepository {

    override suspend fun getArticle(filterArticle: FilterArticle): Resource<ArticleResponse> {
        return cloud.getArticle(filterArticle)
    }
}
