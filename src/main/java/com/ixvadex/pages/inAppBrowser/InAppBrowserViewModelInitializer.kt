/*
 * Acts as a no-argument view model factory: each invoke asks Koin for an InAppBrowserViewModel
 * bound to the given owner, passing the optional qualifier and parameters through.
 */
package com.ixvadex.pages.inAppBrowser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InAppBrowserViewModelInitializer(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(clazz = InAppBrowserViewModel::class, qualifier = qualifier, parameters = parameters)
    }

}
