/*
 * Holds article query options; defaults request page 1 of five items, sorted by created_at
 * descending.
 */
package com.ixvadex.data.model.common

data class FilterArticle(
    var search_param: String = "",
    var limit: Int = 5,
    var page: Int = 1,
    var categories : List<String> = listOf(),
    var status : List<String> = listOf(),
    var sort_by : String = "created_at",
    var sort_type : String = "desc"
)
