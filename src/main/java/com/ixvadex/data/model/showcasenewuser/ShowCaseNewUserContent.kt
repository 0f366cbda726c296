/*
 * Holds one new-user showcase item: localized title and content, image, status and publish period.
 */
package com.ixvadex.data.model.showcasenewuser

import com.ixvadex.data.model.common.Language

data class ShowCaseNewUserContent(
    val content: Language,
    val id: String,
    val image: String,
    val priode: PriodePublish,
    val status: String,
    val title: Language
)
