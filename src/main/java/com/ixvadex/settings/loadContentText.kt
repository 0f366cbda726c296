package com.ixvadex.settings

import com.ixvadex.data.model.settings.ContentText

/**
 * Returns the settingRepository list directly, with no filtering or reordering here. Every call
 * goes to settingRepository, and this function keeps no copy of the text.
 */
suspend fun loadContentText(viewModel: SettingsViewModel): List<ContentText> {
    return viewModel.settingRepository.getContentText()
}
