/*
 * Serves as a no-argument function that fetches the FormClaimViewModel for its owner through Koin,
 * passing the optional qualifier and parameters along.
 */
package com.ixvadex.formClaim

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FormClaimViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FormClaimViewModel {
    /**
     * Each call asks the owner's ViewModelStore, so repeated calls for one owner get the same
     * instance.
     */
    override fun invoke(): FormClaimViewModel =
        owner.getViewModel(FormClaimViewModel::class, qualifier, parameters)
}
