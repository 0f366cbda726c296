/*
 * Returns the content-text settings for InboxViewModel by delegating to settingRepository.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.model.settings.ContentText

suspend fun InboxViewModel.fetchContentText(): List<ContentText> = settingRepository.getContentText()
