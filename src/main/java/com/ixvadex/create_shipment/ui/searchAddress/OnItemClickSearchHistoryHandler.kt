/*
 * Handles a tap on a search-history entry. The view model is first asked to update the history,
 * and then the chosen location is set on the LiveData for its observers. Setting value directly
 * means this must run on the main thread.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import androidx.lifecycle.MutableLiveData

import com.ixvadex.data.model.shipment.Location

class OnItemClickSearchHistoryHandler(
        private val fragment: SearchAddressFragment,
        private val data: MutableLiveData<Location>
) : (Location) -> Unit {
    override fun invoke(res: Location) {
        fragment.viewModel.updateSearchHistory(res)
        data.value = res
    }
}
