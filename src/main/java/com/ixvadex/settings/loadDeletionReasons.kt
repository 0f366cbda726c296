/*
 * Returns settingRepository.getDeletionReason() as is, so callers must handle a null list
 * themselves.
 */
package com.ixvadex.settings

import com.ixvadex.data.model.settings.DeletiontionReason

suspend fun loadDeletionReasons(viewModel: SettingsViewModel): List<DeletiontionReason>? {
    return viewModel.settingRepository.getDeletionReason()
}
