package com.ixvadex.settings

import com.ixvadex.data.model.settings.ContentText

/**
 * Returns the settingRepository list directly, with no filtering or reordering here.
 */
suspend fun loadContentText(viewModel: SettingsViewModel): List<ContentText> {
    return viewModel.settingRepository.getContentText()
}
