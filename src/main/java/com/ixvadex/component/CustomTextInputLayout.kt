/*
 * Text input layout that reloads the gotham_book font and assigns it as its typeface on every
 * onDraw call.
 */
package com.ixvadex.component

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import com.ixvadex.R

class CustomTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextInputLayout(context, attrs, defStyle) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The font is set after super.onDraw, so it affects later draws, not the current one.
        typeface = ResourcesCompat.getFont(context, R.font.gotham_book)
    }
}
