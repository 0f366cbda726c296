package com.ixvadex.create_shipment.ui.packageDetail

import android.content.ComponentCallbacks
import com.ixvadex.data.source.Prefs
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [Prefs] from the Koin root scope for [PackageDetailFragment].
 */
internal class PackageDetailPrefsProvider(
    private val _callbacks: ComponentCallbacks,
    private val _qualifier: Qualifier? = null,
    private val _parameters: (() -> ParametersHolder)? = null
) : Function0<Prefs> {
    /**
     * Resolved anew on each call; the qualifier and parameters go unchanged to Koin's get.
     */
    override fun invoke(): Prefs = _callbacks.getKoin().get<Prefs>(_qualifier, _parameters)
}
