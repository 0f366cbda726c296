/*
 * Zero-argument factory that returns the LocationSelectorViewModel shared with the fragment's
 * host, resolved by Koin's getSharedViewModel with the stored optional qualifier and parameters.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.ixvadex.pages.locationSelector.LocationSelectorViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LocationSelectorViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Koin resolves on every invocation, so any caching is left to the caller.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(LocationSelectorViewModel::class, qualifier, parameters)
}
