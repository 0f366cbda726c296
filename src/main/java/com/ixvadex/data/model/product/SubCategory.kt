/*
 * Groups a subcategory's code and id with its Language-typed name and description.
 */
package com.ixvadex.data.model.product

import com.ixvadex.data.model.common.Language

data class SubCategory(
    val code: String,
    val description: Language,
    val id: String,
    val name: Language
)
