/*
 * Produces a CreateShipmentViewModel on demand; because it is a no-argument function, an instance
 * can be used wherever a lazy creator is expected.
 */
package com.ixvadex.create_shipment.paymentMethod

import androidx.lifecycle.ViewModelStoreOwner

import com.ixvadex.create_shipment.CreateShipmentViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CreateShipmentViewModelFactory(private val owner: ViewModelStoreOwner,
                                              private val qualifier: Qualifier?,
                                              private val parameters: (() -> ParametersHolder)?
) : () -> CreateShipmentViewModel {
    override fun invoke(): CreateShipmentViewModel {
        // Koin reuses the instance held in the owner's ViewModelStore and creates one only when
        // none exists yet.
        return owner.getViewModel(CreateShipmentViewModel::class, qualifier, parameters)
    }
}
