package com.ixvadex.data.model.product

/**
 * Wraps the category list in one object, like ProductResults does for products.
 */
data class CategoryResults(val results: List<Category>)
