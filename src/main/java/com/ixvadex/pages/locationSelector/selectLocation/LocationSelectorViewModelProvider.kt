/*
 * Supplies LocationSelectorViewModel through Koin's getSharedViewModel. Fragments using it get one
 * instance scoped to their activity, resolved with the optional qualifier and parameters.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import androidx.fragment.app.Fragment
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocationSelectorViewModelProvider(
	private val fragment: Fragment,
	private val qualifier: Qualifier?,
	private val parameters: (() -> ParametersHolder)?
) : () -> LocationSelectorViewModel {
	override fun invoke(): LocationSelectorViewModel {
		return fragment.getSharedViewModel(
			LocationSelectorViewModel::class,
			qualifier,
			parameters
		)
	}

}
