/*
 * Wraps Koin's shared view model lookup as a function with no arguments. Each call returns the
 * CreateShipmentViewModel shared through the fragment's activity, and the optional qualifier and
 * parameters are passed through unchanged.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import androidx.fragment.app.Fragment

import com.ixvadex.create_shipment.CreateShipmentViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CreateShipmentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : (() -> CreateShipmentViewModel){
    override fun invoke(): CreateShipmentViewModel {
        // The lookup happens on every invoke rather than once at construction, so the fragment has
        // to be in a state where its shared view model can be resolved when this is called.
        return fragment.getSharedViewModel<CreateShipmentViewModel>(qualifier,parameters)
    }
}
