/*
 * Looks up the content text whose name is "error_clear_notification" and returns the first match,
 * or null if none matches.
 */
package com.ixvadex.main.inbox

import com.ixvadex.data.model.settings.ContentText

suspend fun InboxViewModel.clearNotificationsContentText(): ContentText? {
    settingRepository.getContentText().forEach { contentText ->
        if (contentText.name == "error_clear_notification") {
            return contentText
        }
    }
    return null
}
