/*
 * Function0 that asks Koin for the MarketCheckoutViewModel shared at the fragment's activity scope
 * on each invoke, passing the stored qualifier and parameters. It fits anywhere a () ->
 * MarketCheckoutViewModel is expected, such as lazy.
 */
package com.ixvadex.market.checkout.ui.checkout

import androidx.fragment.app.Fragment
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MarketCheckoutViewModel> {
    override operator fun invoke() =
        fragment.getSharedViewModel(MarketCheckoutViewModel::class, qualifier, parameters)
}
