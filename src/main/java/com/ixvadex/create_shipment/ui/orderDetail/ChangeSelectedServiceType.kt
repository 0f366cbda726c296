/*
 * Callback that applies the fragment's pending service choice to its multi-service adapter.
 */
package com.ixvadex.create_shipment.ui.orderDetail

internal class ChangeSelectedServiceType(
  private val fragment: OrderDetailFragment
) : Function0<Unit> {

  override fun invoke() {
    fragment.multiServiceAdapter.changeSelectedType(fragment.tempServiceSelected)
  }

}
