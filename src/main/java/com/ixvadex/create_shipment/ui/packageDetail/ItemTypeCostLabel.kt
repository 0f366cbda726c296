/*
 * Builds a label that joins an item type's value and its additional cost for the given service
 * type and the current package size.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.extension.getRealAdditionalCostToInt

internal class ItemTypeCostLabel(
    private val serviceType: String,
    private val fragment: PackageDetailFragment

) : Function1<ItemTypes, CharSequence> {
    override fun invoke(itemTypes: ItemTypes): CharSequence {

        // A missing package size is passed as an empty string.
        val realPrice =
            itemTypes.getRealAdditionalCostToInt(serviceType, fragment.viewModel.packageSize?.value?:"")
        // A value of "Fragile" with a cost of 5000 gives "Fragile-5000".
        return "${itemTypes.value}-$realPrice"
    }

}
