/*
 * Lets MainViewModel read the settings repository's content texts from a coroutine.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.ContentText

suspend fun MainViewModel.getResContentText(): List<ContentText> {
    return settingRepository.getContentText()
}
