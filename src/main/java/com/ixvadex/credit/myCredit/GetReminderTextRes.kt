/*
 * Returns settingRepository's content text list unchanged, for MyCreditViewModel.
 */
package com.ixvadex.credit.myCredit

import com.ixvadex.data.model.settings.ContentText

suspend fun MyCreditViewModel.getReminderTextRes(): List<ContentText> = settingRepository.getContentText()
