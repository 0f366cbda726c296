/*
 * One page of packaging results, plus the page numbers and limit that describe its position.
 */
package com.ixvadex.data.model.extrapackaging

data class ExtraPackagingResults(
    val results: List<ExtraPackaging>?,
    val total_page: Int?,
    val current_page: Int?,
    val first_page: Int?,
    val previous_page: Int?,
    val last_page: Int?,
    val next_page: Int?,
    val limit: Int?
)
