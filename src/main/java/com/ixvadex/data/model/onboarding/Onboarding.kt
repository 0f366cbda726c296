/*
 * Describes one onboarding slide parsed from JSON, with title and content as Language values plus
 * publish-window and audit fields.
 */
package com.ixvadex.data.model.onboarding

import com.ixvadex.data.model.common.Language

/**
 * Property names must match the JSON keys verbatim because none use SerializedName.
 */
data class Onboarding(

    val content: Language,
    val created_at: String,
    val created_at_date_only: String,
    val created_by_id: String,
    val created_by_username: String,
    val id: String,
    val image: String,
    val publish_date_end: String,
    val publish_date_start: String,
    val slide_screen: String,
    val status: String,
    val title: Language,
    val updated_at: String,
    val updated_at_date_only: String,
    val updated_by_id: String,
    val updated_by_username: String

)
