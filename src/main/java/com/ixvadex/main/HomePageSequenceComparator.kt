/*
 * Orders home page icons by ascending sequence value, for use wherever a Comparator is accepted.
 */
package com.ixvadex.main

import com.ixvadex.data.model.settings.HomePageIcon

import kotlin.comparisons.compareValues

class HomePageSequenceComparator<T> : Comparator<HomePageIcon> {
    override fun compare(o1: HomePageIcon, o2: HomePageIcon): Int {
        return compareValues(o1.sequence, o2.sequence)
    }

}
