/*
 * Callback through which benefit list adapters report a tapped ItemBenefit.
 */
package com.ixvadex.pages.paxelinClub

import com.ixvadex.data.model.ItemBenefit

interface AdapterListener {
    fun onItemClicked(item: ItemBenefit)

}
