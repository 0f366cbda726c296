package com.ixvadex.extension

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.utils.NumberUtils

/**
 * Renders HTML markup (bold, links, line breaks) into styled text for a TextView.
 */
fun String.toHtmlSpan(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Formats an amount in rupiah, e.g. 15000 gives "Rp. 15.000".
 */
fun Int.toCurrencyFormat(): String = NumberUtils.toIDR(this)

/**
 * The text to show for an error: the error's own message when it carries one, else this text.
 */
fun String?.errorFromObject(error: Any?): String {
    val fallback = this.orEmpty()
    return when (error) {
        is ErrorResponse -> error.message.ifEmpty { error.codeMessage ?: fallback }
        is Throwable -> error.message ?: fallback
        else -> fallback
    }
}
