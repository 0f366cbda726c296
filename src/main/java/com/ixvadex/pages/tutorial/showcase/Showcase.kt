/*
 * Holds a showcase's title and body text; withText sets both and returns the same instance so
 * calls can chain.
 */
package com.ixvadex.pages.tutorial.showcase

class Showcase {
    private var mText: CharSequence? = null
    private var mBody: CharSequence? = null

    fun withText(text: CharSequence, body: CharSequence) : Showcase{
        mText = text
        mBody = body

        return this
    }

    fun getText() = mText

    fun getBody() = mBody
}
