package com.ixvadex.pages.tutorial.tooltip

/**
 * Builder-style holder for a tooltip's text. The text stays null until withText is called, and
 * ToolTipView then shows nothing.
 */
class ToolTip {
    private var mText: CharSequence? = null

    fun withText(text: CharSequence): ToolTip {
        mText = text

        return this
    }

    fun getText() = mText
}
