package com.ixvadex.main.inbox

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.google.gson.JsonObject

/**
 * Makes part of the text clickable, reporting the row position and item to the inbox adapter's
 * listener.
 */
class ContactUsSpan internal constructor(private val adapter: InboxAdapter, private val position: Int, private val item: JsonObject) : ClickableSpan() {
    override fun onClick(widget: View) {
        adapter.listener?.onContactUsClicked(position, item)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Don't do anything here in order to avoid changing the default formatting of the part of the string.
    }
}
