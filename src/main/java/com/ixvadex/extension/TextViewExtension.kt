package com.ixvadex.extension

import android.graphics.Paint
import android.widget.TextView

/**
 * Give strike through for the text view
 */
fun TextView.strikeThrough(enable: Boolean) {
    // Only the strike-through bit changes; other paint flags are kept.
    paintFlags = if (enable) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}
