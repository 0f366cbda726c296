/*
 * Forwards a package size tap from the list adapter, first to the fragment's view model and then
 * to the fragment's size display.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.create_shipment.dialog.packageSize.PackageListAdapter
import com.ixvadex.data.model.settings.ParcelSize

/** Handler for package size clicks. */
internal class PackageSizeClickHandler(private val fragment: PackageDetailFragment) :
        PackageListAdapter.OnPackageSizeClickListener {
    override fun onPackageSizeClicked(parcelSize: ParcelSize) {
        fragment.viewModel.updateParcelSize(parcelSize)
        fragment.setSizeDetail(parcelSize)
    }
}
