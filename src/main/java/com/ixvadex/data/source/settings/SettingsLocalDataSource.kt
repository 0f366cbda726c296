package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.source.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsLocalDataSource(private val pref: Prefs) {

    // Loads the stored settings JSON from preferences on the IO dispatcher and turns it
    // into a Resource, with an error result when nothing is stored.
    suspend fun getSettings(): Resource<Settings> {
        val settingsJson = withContext(Dispatchers.IO) {
            pref.getSetting()
        }
        // Only a missing value counts as not found; any stored string is parsed.
        return if (settingsJson == null) {
            Resource(
                ResourceState.ERROR,
                null,
                ErrorResponse(null, null, "Settings not found")
            )
        } else {
            // Parsing runs after withContext returns, so it uses the caller's dispatcher;
            // malformed JSON makes Gson throw here instead of giving an ERROR result.
            Resource(
                ResourceState.SUCCESS,
                Gson().fromJson(settingsJson, Settings::class.java),
                null
            )
        }
    }
}
