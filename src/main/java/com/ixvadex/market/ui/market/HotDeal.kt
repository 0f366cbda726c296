/*
 * Holds one banner's title and image URL for HotDealAdapter.
 */
package com.ixvadex.market.ui.market

data class HotDeal(val name: String, val image: String)
