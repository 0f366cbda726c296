package com.ixvadex.settings.deleteAccount

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixvadex.account.R

/**
 * A titled row for one camera Option. Its host gets the chosen value through Callback and answers
 * whether it was applied.
 */
class OptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Callback {
        fun <T> onValueChanged(option: Option<T>, value: T, name: String): Boolean
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.activity_camera_option_view, this)
    }
}
