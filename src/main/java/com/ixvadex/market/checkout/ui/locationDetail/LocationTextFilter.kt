/*
 * Input filter that lets an edit through only if all of the inserted text comes from the allowed
 * character set.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.text.InputFilter
import android.text.Spanned

class LocationTextFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (source == "") {
            return source
        }

        // Only letters, digits, spaces and . , ' are accepted
        if (source?.toString()?.matches(Regex("[a-zA-Z0-9.,' ]*$")) == true) {
            return source
        }

        // One bad character rejects the whole insertion, e.g. pasting "A#1" adds nothing.
        return ""
    }
}
