/*
 * Holds product query options with coordinates; defaults request page 1 of ten items, created_at
 * descending.
 */
package com.ixvadex.data.model.common

data class FilterPayload(
    var latitude  :Double = 0.0,
    var longitude :Double = 0.0,
    var product_status:List<String> = listOf(),
    var sort_type:String = "desc",
    var sort_by:String = "created_at",
    var page : Int = 1,
    var limit : Int = 10,
    var search_param : String = ""
)
