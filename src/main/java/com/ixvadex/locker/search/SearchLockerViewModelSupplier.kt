/*
 * Supplies the search screen's view model on demand by asking Koin for a SearchLockerViewModel
 * held by the given owner, passing through the optional qualifier and parameters.
 */
package com.ixvadex.locker.search

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SearchLockerViewModelSupplier(private val owner: ViewModelStoreOwner,
                                             private val qualifier: Qualifier?,
                                             private val parameters: ParametersDefinition?) : () -> SearchLockerViewModel {
    override fun invoke(): SearchLockerViewModel = owner.getViewModel(SearchLockerViewModel::class, qualifier, parameters)
}
