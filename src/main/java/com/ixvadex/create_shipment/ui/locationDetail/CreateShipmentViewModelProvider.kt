/*
 * Zero-argument factory that resolves the CreateShipmentViewModel shared with the fragment's host
 * through Koin's getSharedViewModel, passing the optional qualifier and parameters along
 * unchanged.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.ixvadex.create_shipment.CreateShipmentViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateShipmentViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Each call asks Koin again, so nothing is cached in this object.
     */
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel(CreateShipmentViewModel::class, qualifier, parameters)
    }
}
