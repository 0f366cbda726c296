/*
 * Suspends while fetching the content text list from the given settings repository, and returns it
 * unchanged.
 */
package com.ixvadex.shipment.ui.detail

import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository

suspend fun loadContentText(repo: SettingRepository): List<ContentText> = repo.getContentText()
