/*
 * A factory function that, when invoked, resolves DetailBookedLockerViewModel through Koin for the
 * given store owner and passes along the optional qualifier and parameters.
 */
package com.ixvadex.locker.detailBooked

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DetailBookedViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    /**
     * The lookup goes through the owner's ViewModelStore, so repeated calls for the same owner
     * return the retained instance.
     */
    override fun invoke(): ViewModel =
        owner.getViewModel(DetailBookedLockerViewModel::class, qualifier, parameters)

}
