/*
 * Holds a fixed catalogue of four locker slot sizes as Gson JsonObjects. Each object has an id, a
 * title string resource, an icon drawable resource, a dimension text and an availability count.
 * The list lives in a singleton and its objects are mutable, so any change to one object is seen
 * by every reader.
 */
package com.ixvadex.locker

import com.google.gson.JsonObject
import com.ixvadex.R

object Locker {
    val listSlot = listOf(
        JsonObject().apply {
            addProperty("id", "S")
            // The title and icon are stored as numeric resource ids, so they must be resolved
            // through a Context before they are displayed.
            addProperty("title", R.string.small)
            addProperty("icon", R.drawable.img_locker_small)
            // The dimension is plain text in the form "AxBxC". Across the sizes only the middle
            // value changes (12, 24, 36, 59).
            addProperty("dimension", "47.5x12x47.5")
            // Every slot starts with availability 0, and nothing in this object changes it.
            addProperty("availability", 0)
        },
        JsonObject().apply {
            addProperty("id", "M")
            addProperty("title", R.string.medium)
            addProperty("icon", R.drawable.img_locker_medium)
            addProperty("dimension", "47.5x24x47.5")
            addProperty("availability", 0)
        },
        JsonObject().apply {
            addProperty("id", "L")
            addProperty("title", R.string.large)
            addProperty("icon", R.drawable.img_locker_large)
            addProperty("dimension", "47.5x36x47.5")
            addProperty("availability", 0)
        },
        JsonObject().apply {
            addProperty("id", "XL")
            addProperty("title", R.string.extra_large)
            addProperty("icon", R.drawable.img_locker_xl)
            addProperty("dimension", "47.5x59x47.5")
            addProperty("availability", 0)
        })
}
