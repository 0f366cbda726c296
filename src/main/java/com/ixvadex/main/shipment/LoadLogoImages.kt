/*
 * Fetches logo images from settingRepository, giving an empty list on null.
 */
package com.ixvadex.main.shipment

import com.ixvadex.data.model.settings.LogoImages

suspend fun ShipmentsViewModel.loadLogoImages(): List<LogoImages> = settingRepository.getLogoImages().orEmpty()
