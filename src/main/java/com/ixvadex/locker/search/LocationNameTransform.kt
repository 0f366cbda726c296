/*
 * Maps an address string to its display text, returning it unchanged.
 */
package com.ixvadex.locker.search

internal object LocationNameTransform: (String) -> CharSequence {
    override fun invoke(address: String): CharSequence = address
}
