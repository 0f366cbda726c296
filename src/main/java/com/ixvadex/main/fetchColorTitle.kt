/*
 * Fetches color titles, turning a null repository answer into an empty list.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.ColorTitle

suspend fun fetchColorTitle(model: MainViewModel): List<ColorTitle> {
    return model.settingRepository.getColorTitle().orEmpty()
}
