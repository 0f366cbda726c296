/*
 * Wraps a Koin view-model lookup as a no-argument function, so the register view model is resolved
 * from the stored owner, qualifier and parameters only when invoked.
 */
package com.ixvadex.auth.register

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class RegisterViewModelLambda(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<RegisterViewModel> {
    override fun invoke(): RegisterViewModel {
        return owner.getViewModel(qualifier, parameters)
    }

}
