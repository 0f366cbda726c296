/*
 * Restricts text input to letters, digits, period, comma, apostrophe and space.
 */
package com.ixvadex.locker.booking

import android.text.InputFilter
import android.text.Spanned

class AlphanumericInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        if (source?.equals("") == true) { // for backspace
            return source
        }

        // A chunk holding any other character is dropped whole by returning an empty string, not
        // trimmed to its allowed part.
        return if (source != null && source.toString().matches("[a-zA-Z0-9.,' ]*$".toRegex())) {
            source
        } else {
            ""
        }
    }
}
