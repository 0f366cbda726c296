package com.ixvadex.main.inbox

import com.google.gson.JsonObject

import java.util.Comparator

// Orders inbox entries by their "date" string, newest first
val inboxDateDescendingComparator = Comparator<JsonObject> { o, o1 ->
    compareValues(
        o1.get("date").asString,
        o.get("date").asString
    )
}
