/*
 * Contract through which a host activity receives a promo's use-button click by id.
 */
package com.ixvadex.promo

interface OnPromoFragmentInteractionListener {
    fun onUseButtonClick(promoId: Int)
}
