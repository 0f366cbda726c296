/*
 * Builds the navigation action from transaction detail to the QR shipment locker screen, with no
 * arguments.
 */
package com.ixvadex.shipment.ui.detail

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.shipment.R

class TransactionDetailFragmentDirections private constructor() {
    companion object {
        /**
         * Each call wraps the same resource action id in new directions.
         */
        fun actionTransactionDetailFragmentToQrShipmentLockerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_transactionDetailFragment_to_qrShipmentLockerFragment)
    }
}
