/*
 * Returns the setting repository's home-page icons, substituting an empty list for null.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.HomePageIcon

suspend fun MainViewModel.getHomePageIcons(): List<HomePageIcon> {
    return settingRepository.getHomePageIcons().orEmpty()
}
