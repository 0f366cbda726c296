package com.ixvadex.main.inbox

import com.google.gson.JsonObject
import com.ixvadex.data.source.Result

/**
 * InboxViewModel's releaseLocker extracted as callable class
 *
 * @property viewModel InboxViewModel
 * @property id String
 */
internal class InboxViewModelReleaseLocker(
    private val viewModel: InboxViewModel,
    private val id: String
) {
    /**
     * Delegates directly to lockerRepository. No local list changes here; the caller handles the
     * Result.
     */
    suspend operator fun invoke(): Result<JsonObject> = viewModel.lockerRepository.releaseLocker(id)
}
