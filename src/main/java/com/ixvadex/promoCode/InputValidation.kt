package com.ixvadex.promoCode

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvadex.R

/**
 * Shows whether a typed voucher code stands: a grey outline around the input when it does, a red
 * one with the error text under it when it was rejected.
 */
object InputValidation {

    fun outlineOnly(context: Context, layout: View, isValid: Boolean) {
        val density = context.resources.displayMetrics.density
        layout.background = GradientDrawable().apply {
            cornerRadius = 8 * density
            setStroke(density.toInt().coerceAtLeast(1), ContextCompat.getColor(context, if (isValid) R.color.coolGrey else R.color.red))
        }
    }

    fun editTextValidation(layout: View, errorText: TextView, editText: EditText, isValid: Boolean) {
        outlineOnly(editText.context, layout, isValid)
        errorText.visibility = if (isValid) View.GONE else View.VISIBLE
    }
}
