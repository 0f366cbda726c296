/*
 * Wraps a Koin lookup as a no-argument function, so each call asks the owner's ViewModel store for
 * a ShipmentsViewModel using the stored qualifier and parameters.
 */
package com.ixvadex.main.shipment

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShipmentsViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ShipmentsViewModel {

    override fun invoke(): ShipmentsViewModel =
        owner.getViewModel(ShipmentsViewModel::class, qualifier, parameters)
}
