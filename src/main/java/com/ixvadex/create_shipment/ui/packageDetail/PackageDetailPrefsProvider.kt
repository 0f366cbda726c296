/*
 * Looks up Prefs through the Koin instance reachable from a component, passing the optional
 * qualifier and parameter factory on every invoke rather than caching the result here.
 */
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
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : Function0<Prefs> {
    override fun invoke(): Prefs = callbacks.getKoin().get<Prefs>(qualifier, parameters)
}
