/*
 * Forwards an article filter to the article repository and returns its Resource-wrapped response
 * unchanged.
 */
package com.ixvadex.main

import com.ixvadex.data.Resource
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle

suspend fun MainViewModel.getArticle(filterArticle: FilterArticle): Resource<ArticleResponse> {
    return articleRepository.getArticle(filterArticle)
}
