package com.ixvadex

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language the user chose in the app to a context, so that resources load in it.
 */
object LocaleManager {

    fun updateLocale(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
