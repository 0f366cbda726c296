/*
 * Wraps one page of articles with its paging counters.
 */
package com.ixvadex.data.model

data class ArticleResponse(
        val results : List<Article>?,
        val total_page : Int,
        val current_page : Int
)
