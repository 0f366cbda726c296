/*
 * Writes one selected item type into a consult package detail and resets the options that depend
 * on it.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.data.model.consult.OrderConsultPackageDetail
import com.ixvadex.data.model.settings.ItemTypes

/** Updates consult model for changes in item type selection. */
private class ItemTypeConsultUpdater(private val itemType: ItemTypes) :
        (OrderConsultPackageDetail) -> Unit {
    override fun invoke(detail: OrderConsultPackageDetail) {
        detail.itemTypes = itemType.value
        // Insurance, food guarantee, goods value and extra packaging are cleared so choices made
        // for the previous item type do not carry over.
        detail.isInsurance = false
        detail.foodSafeGuarantee = false
        detail.hvsGoodsValue = null
        detail.extraPackaging = false

    }
}
