package com.ixvadex.data.model

/**
 * One article as the article detail endpoint returns it, in the same shape as the article list
 * entries.
 */
typealias ArticleDetail = Article
