package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.extension.getRealAdditionalCostToInt

/** Maps an item type to its value and its additional cost for the service type. */
private class ServiceItemTypeLabelMapper(
        private val serviceType: String,
        private val fragment: PackageDetailFragment
) : (ItemTypes) -> CharSequence {
    /**
     * Reads the package size on each call; a null size passes "". Example: value "A", cost 5000
     * gives "A-5000".
     */
    override fun invoke(it: ItemTypes) = "${it.value}-" +
            it.getRealAdditionalCostToInt(serviceType, fragment.viewModel.packageSize?.value ?: "")
}
