/*
 * A function object that, on every call, looks up Prefs in the Koin root scope reached through the
 * given component, passing the optional qualifier and parameter supplier. It caches nothing, so a
 * caller that wants a single instance must keep it.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.content.ComponentCallbacks

import com.ixvadex.data.source.Prefs

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PrefsProvider(private val callbacks: ComponentCallbacks,
                             private val qualifier: Qualifier?,
                             private val parameters: (() -> ParametersHolder)?) : () -> Prefs {
    override operator fun invoke(): Prefs = callbacks.getKoin()._scopeRegistry.rootScope.get<Prefs>(clazz = Prefs::class,  qualifier = qualifier, parameters = parameters)
}
