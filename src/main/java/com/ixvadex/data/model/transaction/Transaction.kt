/*
 * Picks a transaction's display sender: a non-empty dropshipper name when isDropshipper is set,
 * else senderName (or empty) for type "other", else name.
 */
package com.ixvadex.data.model.transaction

fun Transactions.getValidFromNameByType(): String? {
    return if (isDropshipper && dropshipper != null && !dropshipper?.name.isNullOrEmpty()) {
        dropshipper?.name
    } else {
        if (type == "other") senderName ?: "" else name
    }
}
