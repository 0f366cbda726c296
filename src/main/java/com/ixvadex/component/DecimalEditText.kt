/*
 * Edit text that reformats its content on every change. The text is cleaned with
 * NumberUtils.cleanFormat, parsed, checked against maxValue, formatted as IDR or German style,
 * given the extra suffix, and written back with the cursor placed before the suffix.
 */
package com.ixvadex.component

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.R
import com.ixvadex.utils.NumberUtils

class DecimalEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    var showCurrency: Boolean = false
    private var current = ""
    var maxValue: Double? = null
    var extra = ""

    override fun onTextChanged(s: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // setText below re-enters onTextChanged, and matching current ends that loop.
        if (s.toString() != current) {
            // Cleared input returns early and leaves current unchanged.
            if (s.toString().isEmpty()) return
            val cleanString = NumberUtils.cleanFormat(s.toString(), extra)
            var parsed:Double? = cleanString.toDoubleOrNull()
            if(parsed?.isNaN() == true) parsed = null
            var formatted = ""
            maxValue?.let { max ->
                parsed?.let {numeric ->
                    // Values above maxValue fall back to the previously shown value
                    if(numeric > max) {
                        // With maxValue 100, typing 150 makes parsed the number from the
                        // previously shown text, so the old value is restored.
                        parsed = NumberUtils.cleanFormat(current, extra).toDoubleOrNull()
                    }
                    if(parsed?.isNaN() == true) {
                        current = ""
                        setText(current)
                        if (current.isNotEmpty() && extra.isNotEmpty()) {
                            setSelection(current.length - extra.length)
                        } else {
                            setSelection(current.length)
                        }
                        return
                    }
                }
            }
            parsed?.let {
                formatted = if (showCurrency) NumberUtils.toIDR(it) else NumberUtils.toGermanFormat(it)
            }
            // The suffix is appended only when something was formatted, so unparseable input
            // clears the field.
            current = if (formatted.isNotEmpty()) formatted + extra else formatted
            setText(current)
            // The cursor goes before the suffix, e.g. "12 m" with extra " m" gives selection 2.
            if (current.isNotEmpty() && extra.isNotEmpty()) {
                setSelection(current.length - extra.length)
            } else {
                setSelection(current.length)
            }
        }
    }
}
