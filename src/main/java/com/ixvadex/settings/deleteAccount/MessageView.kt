/*
 * A vertical LinearLayout that shows a title above a message. It is built from two inflated
 * layouts, and its setters only replace their text.
 */
package com.ixvadex.settings.deleteAccount

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvadex.account.R
import kotlinx.android.synthetic.main.activity_camera_option_view.view.*

class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val message: TextView
    private val title: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.activity_camera_option_view, this)
        // Depends on the first inflate, which supplies content. The message view is then taken as
        // content's first child and cast to TextView.
        inflate(context, R.layout.camera_spinner_text, content)
        message = content.getChildAt(0) as TextView
        title = findViewById(R.id.title)

    }

    fun setMessage(message: String) {
        this.message.text = message
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setTitleAndMessage(title: String, message: String) {
        setTitle(title)
        setMessage(message)
    }
}
