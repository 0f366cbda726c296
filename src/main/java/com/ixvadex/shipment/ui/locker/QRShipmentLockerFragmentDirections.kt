/*
 * Gives an argument-free navigation action from the QR locker screen to the transaction detail
 * screen. The class itself cannot be instantiated.
 */
package com.ixvadex.shipment.ui.locker

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.shipment.R

class QRShipmentLockerFragmentDirections private constructor() {
    companion object {
        fun actionQrShipmentLockerFragmentToTransactionDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_qrShipmentLockerFragment_to_transactionDetailFragment)
    }
}
