/*
 * Hands out a ShipmentDetailViewModel through a zero-argument function. Each invoke asks Koin for
 * the view model shared at activity scope by the given fragment.
 */
package com.ixvadex.shipment.ui.detail

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShipmentDetailViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ShipmentDetailViewModel> {
    override fun invoke(): ShipmentDetailViewModel {
        // A null qualifier or null parameters leave Koin to use its default definition with no
        // injected arguments.
        return fragment.getSharedViewModel(ShipmentDetailViewModel::class, qualifier, parameters)
    }
}
