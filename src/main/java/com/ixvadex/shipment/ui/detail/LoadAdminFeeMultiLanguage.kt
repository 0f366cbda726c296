/*
 * Suspends the caller while fetching the multi-language admin fee list from the given settings
 * repository, and returns that list unchanged.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.repository.settingRepository.SettingRepository

suspend fun loadAdminFeeMultiLanguage(repo: SettingRepository): List<AdminFeeMultiLanguage> = repo.getAdminFeeMultiLanguage()
