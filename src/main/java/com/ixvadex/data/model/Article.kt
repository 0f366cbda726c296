/*
 * Describes one article whose title and content are Language values, with Gson mapping the
 * snake_case JSON keys onto camelCase properties.
 */
package com.ixvadex.data.model

import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language

/**
 * Unlike the other fields, content, title and isHighlight are declared non-null.
 */
data class Article(
    val category: String?,
    val content: Language,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("created_at_date_only") val createdAtDateOnly: String?,
    @SerializedName("deep_link") val deepLink: String?,
    val id: String?,
    val image: String?,
    @SerializedName("publish_date_end") val publishDateEnd: String?,
    @SerializedName("publish_date_start") val publishDateStart: String?,
    val slug: String?,
    @SerializedName("is_highlight") val isHighlight: Boolean,
    val title: Language
)
