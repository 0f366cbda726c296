/*
 * Callback the host activity implements to receive the chosen parcel size.
 */
package com.ixvadex.create_shipment.dialog.packageSize

import com.ixvadex.data.model.settings.ParcelSize

interface ParcelSizeDialogListener {
    fun onParcelSizeDialogSelected(parcelSize: ParcelSize)
}
