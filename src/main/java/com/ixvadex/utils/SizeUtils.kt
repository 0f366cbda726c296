/*
 * Scales an integer by the screen's density factor and rounds to a whole number.
 */
package com.ixvadex.utils

import android.content.Context

object SizeUtils {

    fun setPxToDp(context: Context, pixel: Int): Int {
        val metrics = context.resources.displayMetrics
        val dp = pixel * metrics.density
        // Adding 0.5 before truncating rounds positive values, so 10 at density 2.75 gives 27.5,
        // which becomes 28.
        return (dp + 0.5f).toInt()
    }
}
