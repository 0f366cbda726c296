/*
 * Sorts JSON objects so that larger createdAt values come first.
 */
package com.ixvadex.locker.detailBooked

import com.google.gson.JsonObject
import com.ixvadex.extension.getString

class CreatedAtDescendingComparator: Comparator<JsonObject> {
    override fun compare(o: JsonObject, o1: JsonObject): Int {
        // The arguments are swapped in compareValues, which reverses the natural order into a
        // descending one.
        return compareValues(o1.getString("createdAt"), o.getString("createdAt"))
    }

}
