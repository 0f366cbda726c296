/*
 * Wraps a Koin view model lookup as a no-argument function, so callers can fetch the shipment view
 * model when they need it.
 */
package com.ixvadex.create_shipment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateShipmentViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Resolves through Koin in the owner's ViewModelStore, using the given qualifier and
     * parameters.
     */
    override fun invoke(): ViewModel = owner.getViewModel(CreateShipmentViewModel::class, qualifier, parameters)
}
