/*
 * Supplies WaitingPaymentViewModel lazily: each invoke asks Koin for it from the given owner's
 * store, passing the optional qualifier and parameters.
 */
package com.ixvadex.pages.waitingPayment

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WaitingPaymentViewModelFactory(private val thisViewModel: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<WaitingPaymentViewModel> {
    override fun invoke(): WaitingPaymentViewModel = thisViewModel.getViewModel(WaitingPaymentViewModel::class, qualifier, parameters)
}
