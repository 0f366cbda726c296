/*
 * Loads the animation icon list from the setting repository of the given MainViewModel.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.AnimationIcon

suspend fun fetchAnimationIcons(model: MainViewModel): List<AnimationIcon> {
    return model.settingRepository.getAnimationIcon()
}
