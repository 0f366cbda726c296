/*
 * Answers feature-flag questions by matching names against the enabled-feature list from the
 * settings repository. Each call fetches the list again on the default dispatcher, so nothing is
 * cached between calls.
 */
package com.ixvadex.handler

import com.ixvadex.DefaultDispatcherProvider
import com.ixvadex.DispatcherProvider
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.repository.settingRepository.SettingRepository
import kotlinx.coroutines.withContext

class EnabledFeatureHandler(
    private val settingRepository: SettingRepository,
    private val contextProvider: DispatcherProvider = DefaultDispatcherProvider()
) {
    /**
     * True only if some entry's name matches type ignoring case and its value is exactly
     * "enabled"; a null list counts as empty and gives false.
     */
    suspend fun isEnabled(type: String): Boolean = withContext(contextProvider.default()) {
        settingRepository
            .getEnabledFeatures()
            .orEmpty().any {
                it.name.equals(type, true) &&
                        it.value == "enabled"
            }
    }

    suspend fun isExist(type: String): Boolean = withContext(contextProvider.default()) {
        settingRepository
            .getEnabledFeatures()
            .orEmpty().any {
                it.name.equals(type, true)
            }
    }

    suspend fun description(type: String): String = withContext(contextProvider.default()) {
        // Unlike the other two queries, this name match is case-sensitive, and a missing list,
        // entry or description gives an empty string.
        val value = settingRepository.getEnabledFeatures()?.find { it.name == type }
        value?.description ?: ""
    }
}
