/*
 * Wraps a list of Product objects in a single results field.
 */
package com.ixvadex.data.model.product

data class ProductResults(val results: List<Product>)
