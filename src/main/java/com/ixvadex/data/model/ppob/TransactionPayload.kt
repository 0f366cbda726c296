package com.ixvadex.data.model.ppob

/**
 * The query of the digital-product transaction history; unset fields are left out of the query.
 */
data class TransactionPayload(
    val brand: String? = null,
    val language: String? = null,
    val order: String? = null,
    val limit: String? = null,
    val bill_type: String? = null
)
