/*
 * Each call to invoke resolves HistoryShipmentViewModel through Koin's getViewModel, using the
 * given owner, optional qualifier and parameters. Because it is a no-argument Function0, it can be
 * passed wherever a () -> HistoryShipmentViewModel is expected, such as lazy.
 */
package com.ixvadex.shipment.history

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HistoryShipmentViewModelLambda(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<HistoryShipmentViewModel>(
    0
), Function0<HistoryShipmentViewModel> {
    override fun invoke(): HistoryShipmentViewModel {
        return owner.getViewModel(HistoryShipmentViewModel::class, qualifier, parameters)
    }
}
