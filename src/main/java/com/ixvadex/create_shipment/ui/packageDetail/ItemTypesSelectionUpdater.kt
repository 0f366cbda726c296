/*
 * Writes several selected item types into a consult package detail as one string and clears the
 * add-on options that depend on them.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import com.ixvadex.data.model.consult.OrderConsultPackageDetail

/** Updates the selected item types in the consult model. */
private class ItemTypesSelectionUpdater(private val selectedTypes: SelectedItemTypes) :
        (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        // Values are joined with commas in list order, so types A and B give "A,B", and an empty
        // selection gives an empty string.
        detail.itemTypes = selectedTypes.types.joinToString(",") { it.value }
        detail.isInsurance = false
        detail.foodSafeGuarantee = false
        detail.hvsGoodsValue = null
        detail.extraPackaging = false
    }
}
