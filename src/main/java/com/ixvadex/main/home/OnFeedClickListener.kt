/*
 * Callback for a clicked feed entry, receiving the entry's url string.
 */
package com.ixvadex.main.home

interface OnFeedClickListener {
    fun onFeedClicked(url: String)
}
