/*
 * Supplies a BookingLockerViewModel on demand. Each invoke asks Koin for the view model tied to
 * the stored ViewModelStoreOwner and passes the optional qualifier and parameter factory through
 * unchanged.
 */
package com.ixvadex.locker.booking

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookingLockerViewModelProvider constructor(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
) : Function0<BookingLockerViewModel> {

    /**
     * The constructor values are kept in fields so that every later invoke resolves with the same
     * owner, qualifier and parameters.
     */
    private val owner: ViewModelStoreOwner = owner
    private val qualifier: Qualifier? = qualifier
    private val parameters: (() -> ParametersHolder)? = parameters

    override fun invoke(): BookingLockerViewModel {
        return this.owner.getViewModel(
            clazz = BookingLockerViewModel::class,
            qualifier = this.qualifier,
            parameters = this.parameters
        )
    }
}
