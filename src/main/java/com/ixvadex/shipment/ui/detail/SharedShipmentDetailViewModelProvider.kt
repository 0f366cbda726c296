/*
 * Serves as a factory function whose every invoke asks Koin for the ShipmentDetailViewModel scoped
 * to the fragment's host activity, passing the optional qualifier and parameters. Fragments within
 * the same activity therefore receive a single shared instance.
 */
package com.ixvadex.shipment.ui.detail

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the ShipmentDetailViewModel shared with the host activity through Koin.
 */
class SharedShipmentDetailViewModelProvider(val fragment: Fragment,
                                            val qualifier: Qualifier? = null,
                                            val parameters: ParametersDefinition? = null) : () -> ShipmentDetailViewModel {
    override fun invoke(): ShipmentDetailViewModel {
        return fragment.getSharedViewModel(ShipmentDetailViewModel::class, qualifier, parameters)
    }
}
