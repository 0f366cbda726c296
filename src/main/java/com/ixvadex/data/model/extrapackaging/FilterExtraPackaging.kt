/*
 * Bundles search text, paging, sorting and a required coordinate for a filtered query.
 */
package com.ixvadex.data.model.extrapackaging

data class FilterExtraPackaging(
    val search_param: String = "",
    val limit: Int = 10,
    val page: Int = 1,
    val latitude: Double,
    val longitude: Double,
    val sort_by: String = "created_at",
    val sort_type: String = "asc"
)
