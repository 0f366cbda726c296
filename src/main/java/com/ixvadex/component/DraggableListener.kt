/*
 * Callback given the view and motion event when its position changes.
 */
package com.ixvadex.component

import android.view.MotionEvent
import android.view.View

interface DraggableListener {
    fun onPositionChanged(view: View, event: MotionEvent)
}
