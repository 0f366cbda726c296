/*
 * Supplies the two argument-free navigation actions that leave the waste type screen, one to
 * create shipment and one to order detail. The private constructor leaves the companion as the
 * only entry.
 */
package com.ixvadex.create_shipment.ui.wasteType

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

class WasteTypeFragmentDirections private constructor() {
  companion object {
    fun actionWastesTypeFragmentToCreateShipmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_wastesTypeFragment_to_createShipmentFragment)

    fun actionWastesTypeFragmentToOrderDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_wastesTypeFragment_to_orderDetailFragment)
  }
}
