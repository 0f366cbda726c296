/*
 * Centers one view over another by reading the target's on-screen position and shifting it into
 * the content root's coordinates.
 */
package com.ixvadex.extension

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

fun Activity.moveToCenterOfView(viewToMove: View, to: View){
    val location = IntArray(2)
    val display = DisplayMetrics()
    this.windowManager.defaultDisplay.getMetrics(display)

    val parentView: ViewGroup = findViewById(android.R.id.content)
    val rootView = parentView.getChildAt(0) as ViewGroup

    val rootHeight = rootView.measuredHeight
    val deviceHeight = display.heightPixels
    // The display height minus the root height is taken off the screen y, e.g. a 2000 px display
    // with a 1920 px root gives 80.
    val marginFromScreen = deviceHeight - rootHeight

    to.getLocationOnScreen(location)
    val x: Int = location[0]
    val y: Int = location[1] - marginFromScreen

    viewToMove.x = (x - (viewToMove.width - to.width) / 2).toFloat()
    viewToMove.y = (y - (viewToMove.height - to.height) / 2).toFloat()
}
