/*
 * Acts as a function that, when invoked, resolves MainViewModel through Koin for the given
 * ViewModelStoreOwner, with an optional qualifier and parameters.
 */
package com.ixvadex.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
        private val vsOwner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
): () -> ViewModel {
    /**
     * Each call goes through the owner's ViewModelStore, so repeated calls return the instance
     * already stored there.
     */
    override fun invoke(): ViewModel = vsOwner.getViewModel(
            MainViewModel::class,
            qualifier,
            parameters
    )
}
