/*
 * Fills a location's administrative fields from the first address lookup result, then updates and
 * saves it through the fragment's view model. An empty result list leaves the location untouched
 * and saves nothing.
 */
package com.ixvadex.pages.paxelBrowser

import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.shipment.Location

internal class PostSelectedAddressCallback(private val location: Location, private val fragment: PaxelBrowserFragment): (List<IntegrasiaResponse>) -> Unit {
    override fun invoke(result: List<IntegrasiaResponse>) {
        result.firstOrNull()?.let {
            location.province = it.provinsi ?: ""
            location.regency = it.kabkot ?: ""
            location.district = it.kecamatan ?: ""
            location.village = it.desa ?: ""
            location.zipCode = it.post_code ?: ""
            // administrativeArea reuses the province value, and each null field becomes an empty
            // string.
            location.administrativeArea = it.provinsi ?: ""
            location.phCode = it.ph_code ?: ""
            location.clusterAreaCode = it.cluster_area_code ?: ""
            fragment.viewModel.updateAddress(location)
            fragment.viewModel.saveLocation()
        }
    }
}
