/*
 * Reads the content text entries from the settings repository.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.data.model.settings.ContentText

suspend fun MyCreditViewModel.fetchContentText(): List<ContentText> {
    return settingRepository.getContentText()
}
