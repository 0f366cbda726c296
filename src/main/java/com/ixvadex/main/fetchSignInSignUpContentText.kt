package com.ixvadex.main

import com.ixvadex.data.model.settings.ContentText

/**
 * To fetch SignIn, Sign Up bottom sheet text
 * */
suspend fun MainViewModel.fetchSignInSignUpContentText(): List<ContentText> {
    // Same call as fetchStringContentText, so both get one unfiltered list.
    return settingRepository.getContentText()
}
