/*
 * Lets a fragment obtain CreateShipmentViewModel lazily as a plain function value, resolved
 * through Koin's shared view model lookup.
 */
package com.ixvadex.create_shipment.ui.paymentSummary

import androidx.fragment.app.Fragment

import com.ixvadex.create_shipment.CreateShipmentViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<CreateShipmentViewModel> {
    /**
     * Each invoke repeats the lookup with the stored qualifier and parameters, so fragments of the
     * same activity share one instance.
     */
    override fun invoke(): CreateShipmentViewModel = fragment.getSharedViewModel(CreateShipmentViewModel::class, qualifier, parameters)
}
