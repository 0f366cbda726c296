/*
 * Suspends until the view model's enabledFeatureHandler reports whether the "delete_account" key
 * is enabled.
 */
package com.ixvadex.settings

suspend fun isDeleteAccountEnabled(viewModel: SettingsViewModel): Boolean {
    return viewModel.enabledFeatureHandler.isEnabled("delete_account")
}
