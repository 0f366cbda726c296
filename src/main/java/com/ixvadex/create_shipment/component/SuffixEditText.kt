/*
 * Edit text that draws a fixed suffix string, taken from the view's tag, at the right edge of its
 * first line. On the first measure it widens the right padding by the suffix's pixel width, so
 * typed text stops before the suffix. onDraw then paints the suffix into that reserved space with
 * the same text paint.
 */
package com.ixvadex.create_shipment.component

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class SuffixEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    /**
     * -1 marks that the suffix has not been measured yet; calculateSuffix runs its body only while
     * this holds.
     */
    var mOriginalRightPadding: Float = -1f
    var mMeasureSuffix: Int = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateSuffix()
    }

    /**
     * Example: compoundPaddingRight 24 and suffix glyph widths 10 and 12 give mMeasureSuffix 46,
     * so the right padding becomes 46. The tag must be a non-null String or the cast throws, and a
     * tag changed later is not measured again.
     */
    private fun calculateSuffix() {
        if (mOriginalRightPadding == -1f) {
            val suffix = tag as String
            val widths = FloatArray(suffix.length)
            paint.getTextWidths(suffix, widths)
            var textWidth = 0f
            for (w in widths) {
                textWidth += w
            }
            mOriginalRightPadding = compoundPaddingRight.toFloat()
            mMeasureSuffix = (mOriginalRightPadding + textWidth).toInt()
            setPadding(paddingLeft, paddingTop, mMeasureSuffix, paddingBottom)
        }
    }

    /**
     * The x position width - mMeasureSuffix starts the suffix at the padding edge; with the 46
     * above on a 300-pixel-wide view, x is 254. getLineBounds returns the first line's baseline,
     * so the suffix and the text share one baseline.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val suffix = tag as String
        canvas?.drawText(suffix, (width - mMeasureSuffix).toFloat(), getLineBounds(0, null).toFloat(), paint)
    }


}
