/*
 * Wraps Koin's shared view model lookup as a function with no arguments. Each call yields the
 * LocationSelectorViewModel shared through the fragment's activity, passing the optional qualifier
 * and parameters through as given.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import androidx.fragment.app.Fragment

import com.ixvadex.pages.locationSelector.LocationSelectorViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocationSelectorViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
) : (() -> LocationSelectorViewModel) {
    override fun invoke(): LocationSelectorViewModel {
        // Nothing is cached here, so each invoke repeats the lookup against the fragment at call
        // time.
        return fragment.getSharedViewModel<LocationSelectorViewModel>(qualifier, parameters)
    }
}
