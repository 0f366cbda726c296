package com.ixvadex.extension

import android.graphics.Point
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setVisible() = visible()

fun View.setGone() = gone()

fun View.visibleOrGone(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

/**
 * Shows the view by fading it in from transparent over the given duration in milliseconds.
 */
fun View.visibleAnimate(duration: Long = 300) {
    animate().cancel()
    alpha = 0f
    visible()
    animate().alpha(1f).setDuration(duration)
}

/**
 * Fades the view out over the given duration in milliseconds, then makes it invisible, or gone
 * when shouldGone is set.
 */
fun View.invisibleAnimate(duration: Long = 300, shouldGone: Boolean = false) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction {
        if (shouldGone) gone() else invisible()
        alpha = 1f
    }
}

/**
 * Hides this view and shows the other one in its place.
 */
fun View.switchWithView(other: View) {
    gone()
    other.visible()
}

/**
 * The top-left corner of the view in screen coordinates.
 */
val View.locationOnScreen: Point
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

fun TextView.drawableLeft(@DrawableRes drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
}

/**
 * Taps that come within this many milliseconds of the last handled one are ignored.
 */
private const val SINGLE_CLICK_INTERVAL = 1000L

/**
 * Sets a click listener that runs once per tap burst: a second tap within
 * [SINGLE_CLICK_INTERVAL] of the last handled one is dropped, so an action cannot run twice.
 */
fun View.setOnSingleClickListener(listener: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= SINGLE_CLICK_INTERVAL) {
            lastClickTime = now
            listener(view)
        }
    }
}

fun View.setOnSingleClickListener(listener: View.OnClickListener) {
    setOnSingleClickListener { view: View -> listener.onClick(view) }
}
