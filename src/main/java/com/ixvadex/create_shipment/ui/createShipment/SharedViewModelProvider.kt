/*
 * On every call, fetches through Koin the CreateShipmentViewModel shared with the fragment's
 * activity, applying the optional qualifier and parameters. It returns the result typed only as
 * ViewModel, so callers must cast it to reach its members.
 */
package com.ixvadex.create_shipment.ui.createShipment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.ixvadex.create_shipment.CreateShipmentViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SharedViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> ViewModel {
    override operator fun invoke(): ViewModel = fragment.getSharedViewModel<CreateShipmentViewModel>(clazz = CreateShipmentViewModel::class,  qualifier = qualifier, parameters = parameters)
}
