package com.ixvadex.create_shipment.ui.createShipment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.ixvadex.create_shipment.CreateShipmentActivity

/**
 * Clickable terms text that opens the in-app page keyed "tnc".
 */
internal class TncSpan(private val fragment: CreateShipmentFragment) : ClickableSpan() {
    /**
     * The host activity must be CreateShipmentActivity, or the cast throws.
     */
    override fun onClick(widget: View) {
        (fragment.activity as CreateShipmentActivity).navigateToInApp("tnc")
    }

    override fun updateDrawState(ds: TextPaint) {
        // Left empty so the text gets no link color or underline
    }
}
