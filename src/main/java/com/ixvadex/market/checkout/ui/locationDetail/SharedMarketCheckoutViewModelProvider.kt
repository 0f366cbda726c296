/*
 * Fetches MarketCheckoutViewModel through Koin's getSharedViewModel, so the fragment gets the
 * instance shared at activity scope rather than its own, passing the optional qualifier and
 * parameters through.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedMarketCheckoutViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel(MarketCheckoutViewModel::class, qualifier, parameters)
    }
}
