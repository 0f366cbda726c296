/*
 * When invoked, supplies the LocationSelectorViewModel shared through the fragment's host
 * activity, resolved by Koin.
 */
package com.ixvadex.pages.locationSelector

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SharedLocationViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {

  override fun invoke(): ViewModel {
    // Each invoke asks Koin again and passes the optional qualifier and parameter supplier on
    // unchanged.
    return fragment.getSharedViewModel(
        LocationSelectorViewModel::class,
        qualifier,
        parameters
    )
  }
}
