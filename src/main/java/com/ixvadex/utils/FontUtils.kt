/*
 * Maps each FONT value to a bundled font resource and loads it with ResourcesCompat.getFont, so
 * callers choose a weight or style by enum instead of by resource id.
 */
package com.ixvadex.utils

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import com.ixvadex.R

object FontUtils {

    enum class FONT {
        BOOK, MEDIUM, BOLD, ITALIC
    }

    /**
     * The when is the expression body, so it must cover every FONT value; adding an enum value
     * without a mapping here fails to compile.
     */
    fun getFont(context: Context, font: FONT) =
        when (font) {
            FONT.BOOK -> ResourcesCompat.getFont(context, R.font.gotham_book)
            FONT.MEDIUM -> ResourcesCompat.getFont(context, R.font.gotham_medium)
            FONT.BOLD -> ResourcesCompat.getFont(context, R.font.gotham_bold)
            FONT.ITALIC -> ResourcesCompat.getFont(context, R.font.gotham_book_italic)
        }
}
