/*
 * Each touch event goes from onTouch into a GestureDetector, whose listener classifies a finished
 * fling and calls one of four open callbacks that a subclass overrides.
 */
package com.ixvadex.interfaces

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns flings on a view into swipe callbacks. A fling counts when it travels at least
 * SWIPE_DISTANCE pixels at SWIPE_VELOCITY pixels a second or more; the longer axis decides its
 * direction.
 */
open class OnSwipeTouchListener(context: Context?) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Claiming the down event keeps the rest of the gesture coming to the detector; without it
        // no fling would be reported.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling with no recorded start event is ignored.
            val start = e1 ?: return false
            val diffX = e2.x - start.x
            val diffY = e2.y - start.y
            // Example: diffX 150, diffY -40 and velocityX 800 count as horizontal, pass both
            // strict thresholds and call onSwipeRight.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > SWIPE_DISTANCE && abs(velocityX) > SWIPE_VELOCITY) {
                    if (diffX > 0) onSwipeRight() else onSwipeLeft()
                    return true
                }
            } else if (abs(diffY) > SWIPE_DISTANCE && abs(velocityY) > SWIPE_VELOCITY) {
                if (diffY > 0) onSwipeDown() else onSwipeUp()
                return true
            }
            // A fling that is too short or too slow is left unconsumed.
            return false
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    open fun onSwipeUp() {}

    open fun onSwipeDown() {}

    companion object {
        private const val SWIPE_DISTANCE = 100
        private const val SWIPE_VELOCITY = 100
    }
}
