package com.ixvadex.component

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Lets the user drag a view around inside its parent. In a sticky mode the view springs to the
 * nearest parent edge on that axis when released. Every touch event is passed to the listener.
 */
class DraggableView<T : View> private constructor(
    private val view: T,
    private val stickyMode: Mode,
    private val animated: Boolean,
    private val listener: DraggableListener?
) {

    enum class Mode {
        NON_STICKY,
        STICKY_X,
        STICKY_Y,
        STICKY_XY
    }

    private var offsetX = 0f
    private var offsetY = 0f

    init {
        attach()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        view.setOnTouchListener { v, event ->
            val parent = v.parent as? View
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().cancel()
                    offsetX = v.x - event.rawX
                    offsetY = v.y - event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val maxX = ((parent?.width ?: 0) - v.width).toFloat().coerceAtLeast(0f)
                    val maxY = ((parent?.height ?: 0) - v.height).toFloat().coerceAtLeast(0f)
                    v.x = (event.rawX + offsetX).coerceIn(0f, maxX)
                    v.y = (event.rawY + offsetY).coerceIn(0f, maxY)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stick(v, parent)
            }
            listener?.onPositionChanged(v, event)
            true
        }
    }

    private fun stick(v: View, parent: View?) {
        parent ?: return
        var targetX = v.x
        var targetY = v.y
        if (stickyMode == Mode.STICKY_X || stickyMode == Mode.STICKY_XY) {
            targetX = if (v.x + v.width / 2f < parent.width / 2f) 0f else (parent.width - v.width).toFloat()
        }
        if (stickyMode == Mode.STICKY_Y || stickyMode == Mode.STICKY_XY) {
            targetY = if (v.y + v.height / 2f < parent.height / 2f) 0f else (parent.height - v.height).toFloat()
        }
        if (animated) {
            v.animate().x(targetX).y(targetY).setDuration(ANIMATION_DURATION).start()
        } else {
            v.x = targetX
            v.y = targetY
        }
    }

    /**
     * Removes the view from the screen; it no longer takes drags.
     */
    fun hide() {
        view.setOnTouchListener(null)
        if (animated) {
            view.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
            }.start()
        } else {
            view.visibility = View.GONE
        }
    }

    class Builder<T : View>(private val view: T) {
        private var stickyMode = Mode.NON_STICKY
        private var animated = true
        private var listener: DraggableListener? = null

        fun setStickyMode(mode: Mode) = apply { stickyMode = mode }

        fun setAnimated(animated: Boolean) = apply { this.animated = animated }

        fun setListener(listener: DraggableListener) = apply { this.listener = listener }

        fun build(): DraggableView<T> = DraggableView(view, stickyMode, animated, listener)
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
