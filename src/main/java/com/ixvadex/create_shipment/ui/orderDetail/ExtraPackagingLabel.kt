/*
 * Builds a "code | quantity | price" label for one selected extra-packaging entry, with no
 * trailing space.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import com.ixvadex.data.model.shipment.SelectedExtraPackaging

internal object ExtraPackagingLabel : Function1<SelectedExtraPackaging, CharSequence> {

  override fun invoke(it: SelectedExtraPackaging) = "${it.code} | ${it.quantity} | ${it.price}"

}
