/*
 * Returns the settings repository's content text list without filtering or changing it.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.ContentText

suspend fun MainViewModel.fetchStringContentText(): List<ContentText> {
    return settingRepository.getContentText()
}
