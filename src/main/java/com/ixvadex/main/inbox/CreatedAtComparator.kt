package com.ixvadex.main.inbox

import com.google.gson.JsonObject

/**
 * Items must be JsonObjects with a createdAt string; ordering compares those strings as text.
 */
class CreatedAtComparator<T> : Comparator<T> {
    // Newest first: compares the second item's createdAt against the first's
    override fun compare(t: T?, t1: T?): Int =
        compareValues(
            (t1 as JsonObject)["createdAt"].asString,
            (t as JsonObject)["createdAt"].asString
        )

}
